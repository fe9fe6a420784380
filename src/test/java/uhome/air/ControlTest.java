/*
 * Tests the main screen's controls: on/off, lower and raise within 16 to 30, dial touches under
 * three screen layouts, pushed device reports, switching units, and the help and device-state
 * dialogs. Screen changes are checked right after each click. The daemon's attributes and
 * operations list are polled through waitFor because commands reach it on their own schedule.
 */
package uhome.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import start.Phone;
import uhome.air.util.SoundManager;

public class ControlTest extends AirTest
{
	@Test
	public void onOffFlipsTheScreenAtOnceAndTheDeviceAfter() throws Exception {
		// The living-room unit starts off, with target 25, current 27 and Mode Cool.
		startOn(1, null);
		assertEquals("开机", phone.text(R.id.textview_boot).trim());
		assertTrue(phone.click("on_off"));
		assertEquals("运行中", phone.text(R.id.textview_boot).trim());
		assertEquals(View.INVISIBLE, phone.activity.findViewById(R.id.close_air_bg).getVisibility());
		assertTrue(phone.activity.findViewById(R.id.reduce).isEnabled());
		// the device's Mode was Cool: turning on also sets Auto
		assertTrue(Phone.waitFor(() -> "On".equals(attribute(LIVING, "TurnO/F")) && "Auto".equals(attribute(LIVING, "Mode")), 5000));
		assertTrue(phone.click("on_off"));
		assertEquals("开机", phone.text(R.id.textview_boot).trim());
		assertEquals(View.VISIBLE, phone.activity.findViewById(R.id.close_air_bg).getVisibility());
		assertFalse(phone.activity.findViewById(R.id.increase).isEnabled());
		assertTrue(Phone.waitFor(() -> "Off".equals(attribute(LIVING, "TurnO/F")), 5000));
	}

	@Test
	public void lowerAndRaiseStepTheTargetWithinSixteenToThirty() throws Exception {
		startOn(2, null);
		// From 22, one step down shows 21 with 5 segments lit, and touchSetsNineteen expects 3 lit
		// at 19.
		phone.click("reduce");
		assertEquals("21", phone.text(R.id.targetTemp));
		assertEquals(5, phone.lit());
		assertTrue(Phone.waitFor(() -> "21".equals(attribute(MAIN_BD, "Temp")), 5000));
		phone.click("increase");
		phone.click("increase");
		assertEquals("23", phone.text(R.id.targetTemp));
		assertTrue(Phone.waitFor(() -> "23".equals(attribute(MAIN_BD, "Temp")), 5000));
		// Each click sent exactly one operation, Temp 21 and then Temp 23.
		assertEquals(2, phone.daemon.operations.size());

		for (String[] edge : new String[][] {{"16", "reduce", "已是最低温度！"}, {"30", "increase", "已是最高温度！"}}) {
			// The 9 s idle lets the device's pushed target show even though the last local change
			// was recent; reportsFromTheDeviceShowUnlessALocalChangeIsFresh relies on the same
			// wait.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
			phone.daemon.setAttribute(MAIN_BD, "Temp", edge[0]);
			assertTrue(Phone.waitFor(() -> phone.text(R.id.targetTemp).equals(edge[0]), 5000));
			phone.click(edge[1]);
			// At a bound the click only toasts and leaves the target as it was.
			assertEquals(edge[2], ShadowToast.getTextOfLatestToast());
			assertEquals(edge[0], phone.text(R.id.targetTemp));
		}
		phone.click("on_off");
		// With the unit off, lowering leaves the 30 shown.
		phone.click("reduce");
		assertEquals("30", phone.text(R.id.targetTemp));
		Phone.pump(1000);
		// Only three operations appear because the daemon records EXE_OPER alone. The edge clicks,
		// the lowering while off and setAttribute from the test add none.
		assertEquals("[" + MAIN_BD + " Temp=21, " + MAIN_BD + " Temp=23, " + MAIN_BD + " TurnO/F=Off]", phone.daemon.operations.toString());
	}

	@Test
	public void touchOnTheDialOfAirControl() throws Exception {
		touchSetsNineteen(null, 0, 50, 120);
	}

	@Test
	public void touchOnTheDialOfAirControlHaipad() throws Exception {
		touchSetsNineteen("w683dp-h400dp-hdpi", 1, 100, 194);
	}

	@Test
	public void touchOnTheDialOfAirControlFm() throws Exception {
		touchSetsNineteen("w533dp-h320dp-hdpi", 2, 50, 292);
	}

	/**
	 * x and y are coordinates inside the top dial segment. layoutType is the layout_type the app
	 * is expected to choose for each screen, 0, 1 or 2.
	 */
	private void touchSetsNineteen(String qualifiers, int layoutType, int x, int y) throws Exception {
		startOn(2, qualifiers);
		assertEquals(layoutType, UHOMEAppActivity.layout_type);
		// mSoundPool is private and static, so reflection reads the same pool the app played from.
		Field pool = SoundManager.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		phone.touch(x, y);
		assertEquals("19", phone.text(R.id.targetTemp));
		assertEquals(3, phone.lit());
		// touchsound is index 2 in SoundManager.loadSounds.
		assertTrue(shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(R.raw.touchsound));
		assertTrue(Phone.waitFor(() -> "19".equals(attribute(MAIN_BD, "Temp")), 5000));
	}

	@Test
	public void reportsFromTheDeviceShowUnlessALocalChangeIsFresh() throws Exception {
		startOn(1, null);
		phone.click("moving");
		// The moving control opens the chooser, and pick(2) switches to the bedroom unit.
		phone.pick(2);
		assertTrue(Phone.waitFor(() -> phone.text(R.id.currentTemp).equals("24"), 10000));
		Phone.pump(500);
		phone.daemon.setAttribute(MAIN_BD, "Temp", "27");
		phone.daemon.setAttribute(MAIN_BD, "CurrentTmp", "26");
		// a report for the other air conditioner is not shown
		phone.daemon.setAttribute(LIVING, "Temp", "18");
		assertTrue(Phone.waitFor(() -> phone.text(R.id.targetTemp).equals("27") && phone.text(R.id.currentTemp).equals("26"), 5000));
		Phone.pump(500);
		assertEquals("27", phone.text(R.id.targetTemp));
		phone.daemon.setAttribute(MAIN_BD, "TurnO/F", "Off");
		assertTrue(Phone.waitFor(() -> phone.text(R.id.textview_boot).trim().equals("开机"), 5000));

		// A device report of Off within about a second of a local switch-on is expected to be
		// ignored, while the same report after 9 s must show.
		phone.click("on_off");
		phone.daemon.setAttribute(MAIN_BD, "TurnO/F", "Off");
		Phone.pump(1000);
		assertEquals("运行中", phone.text(R.id.textview_boot).trim());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		phone.daemon.setAttribute(MAIN_BD, "TurnO/F", "Off");
		assertTrue(Phone.waitFor(() -> phone.text(R.id.textview_boot).trim().equals("开机"), 5000));
	}

	@Test
	public void choosingAnotherAirConditionerSwitchesTheScreen() throws Exception {
		startOn(2, null);
		assertTrue(phone.menu(UHOMEAppActivity.CHANGE_DEVICE));
		// The [x] marks the unit shown now.
		assertEquals(" 1)客厅空调[ ] 2)主卧空调[x]", Phone.entries(Phone.dialog()));
		phone.pick(1);
		assertTrue(Phone.waitFor(() -> phone.text(R.id.currentTemp).equals("27"), 10000));
		assertNull(Phone.dialog());
		assertEquals("客厅空调", phone.text(R.id.tv_dev_name));
		assertEquals(LIVING, Phone.shownDevice());
		assertEquals("25", phone.text(R.id.targetTemp));
		assertEquals("开机", phone.text(R.id.textview_boot).trim());
		phone.click("moving");
		phone.pick(2);
		assertTrue(Phone.waitFor(() -> phone.text(R.id.currentTemp).equals("24"), 10000));
		assertEquals("主卧空调", phone.text(R.id.tv_dev_name));
		assertEquals(MAIN_BD, Phone.shownDevice());
	}

	@Test
	public void helpOpensAndCloses() throws Exception {
		startOn(2, null);
		assertTrue(phone.menu(UHOMEAppActivity.HELP));
		assertTrue(Phone.entries(Phone.dialog()).contains("帮助"));
		assertTrue(phone.click("ibtn_dialog_close"));
		assertNull(Phone.dialog());
	}

	@Test
	public void deviceStateDialogWritesTheStates() throws Exception {
		startOn(2, null);
		assertTrue(phone.menu(UHOMEAppActivity.ADD_DEVICE));
		// The device-state dialog opens with both units checked, and picking the first unchecks
		// it. Yes must then write state 0 for it while the other rows keep 1.
		assertEquals(" 1)客厅空调[x] 2)主卧空调[x]", Phone.entries(Phone.dialog()));
		phone.pick(1);
		assertEquals(" 1)客厅空调[ ] 2)主卧空调[x]", Phone.entries(Phone.dialog()));
		assertTrue(phone.click("btn_dialog_yes"));
		assertNull(Phone.dialog());
		assertTrue(Phone.waitFor(() -> states().equals("{主卧空调=1, 客厅空调=0, 热水器=1}"), 5000));
	}
}
