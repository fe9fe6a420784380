/*
 * Tests the app's start-up: the first screen and dial views, choosing among air conditioners,
 * renewal of a stale session, waiting for the provider app, and missing network or gateway. It
 * also covers the loading timeout and the idle timeout. Some tests narrow the home data with
 * home(...) to change how many air conditioners exist. Others change preferences, the provider or
 * the network before Phone.open, and idleFor advances the main looper's clock to reach timers
 * quickly.
 */
package uhome.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import start.Phone;
import uhome.context.provider.UhdbProvider;

public class StartTest extends AirTest
{
	@Test
	public void opensItsScreen() throws Exception {
		phone = new Phone(Phone.HOME);
		// With the gateway offline no device gets chosen, so the checks see the screen as it first
		// opens.
		phone.daemon.setGatewayOnline(false);
		UHOMEAppActivity a = phone.open(null);
		assertEquals(0, UHOMEAppActivity.layout_type);
		assertNotNull(a.findViewById(R.id.on_off));
		assertEquals("25", phone.text(R.id.targetTemp));
		for (int i = 0; i < 14; i++) {
			assertNotNull(phone.segment(i));
		}
	}

	@Test
	public void startsUpOnTheChosenAirConditioner() throws Exception {
		startOn(2, null);
		assertEquals("主卧空调", phone.text(R.id.tv_dev_name));
		assertEquals("22", phone.text(R.id.targetTemp));
		assertEquals("运行中", phone.text(R.id.textview_boot).trim());
		// The session id stored in preferences must be one that the daemon issued.
		String sid = phone.activity.getSharedPreferences("UhomeAirsControl", 0).getString("0007a8100c19", "");
		assertTrue(phone.daemon.sessions().contains(sid));
		assertEquals("{主卧空调=1, 客厅空调=1, 热水器=1}", states());
		// the loading timer was stopped when the device list came
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertNull(Phone.dialog());
	}

	@Test
	public void oneAirConditionerIsChosenWithoutAsking() throws Exception {
		// Only device lines containing main_bd or bath are kept, which leaves one air conditioner.
		phone = new Phone(home("main_bd", "bath"));
		phone.open(null);
		assertTrue(Phone.waitFor(() -> phone.text(R.id.currentTemp).equals("24"), 20000));
		assertEquals("主卧空调", phone.text(R.id.tv_dev_name));
		assertEquals(MAIN_BD, Phone.shownDevice());
	}

	@Test
	public void noAirConditionerEndsTheApp() throws Exception {
		// Keeping only the bath line leaves no air conditioner at all.
		phone = new Phone(home("bath"));
		phone.open(null);
		assertTrue(Phone.waitFor(() -> Phone.dialog() != null && Phone.title(Phone.dialog()).equals("无此空调，请检查空调连接状态！"), 20000));
		assertTrue(phone.ok());
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void storedSessionThatTheDaemonForgotIsRenewed() throws Exception {
		phone = new Phone(home("main_bd"));
		// This id was never issued by the daemon, so GET_DLIST answers ERR_NO_SESSION and the app
		// must get and store a fresh one.
		RuntimeEnvironment.getApplication().getSharedPreferences("UhomeAirsControl", 0).edit()
				.putString("0007a8100c19", "0123456789ABCDEF0123456789ABCDEF").commit();
		phone.open(null);
		assertTrue(Phone.waitFor(() -> phone.text(R.id.currentTemp).equals("24"), 20000));
		String sid = phone.activity.getSharedPreferences("UhomeAirsControl", 0).getString("0007a8100c19", "");
		assertTrue(phone.daemon.sessions().contains(sid));
	}

	@Test
	public void waitsForTheProviderAppWithTheScreenUpAndAsksToInstallItOnce() throws Exception {
		phone = new Phone(home("main_bd"));
		UhdbProvider provider = Robolectric.setupContentProvider(UhdbProvider.class, "uhome.uhdb");
		// Registering null removes the provider, so the app finds none at start.
		ShadowContentResolver.registerProviderInternal("uhome.uhdb", null);
		// installs the provider app after 10 s, should the app wait for it on its screen's thread
		Thread installer = new Thread(() -> {
			try {
				Thread.sleep(10000);
				ShadowContentResolver.registerProviderInternal("uhome.uhdb", provider);
			} catch (InterruptedException e) {
			}
		});
		installer.start();
		phone.open(null, folder.newFolder().getPath() + "/");
		// A live installer shows that open returned before the 10 s had passed, without waiting on
		// the main thread.
		assertTrue(installer.isAlive());
		installer.interrupt();
		assertEquals("正在连接空调，请稍后...", Phone.message(Phone.dialog()));
		Phone.pump(3000);
		// After 3 s exactly one package-install intent must have been started, and no second one.
		Intent install = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNull(shadowOf(phone.activity).getNextStartedActivity());
		// Registering the provider lets start-up go on to the device's status.
		ShadowContentResolver.registerProviderInternal("uhome.uhdb", provider);
		assertTrue(Phone.waitFor(() -> phone.text(R.id.currentTemp).equals("24"), 20000));
	}

	@Test
	public void noNetworkAtStart() throws Exception {
		phone = new Phone(Phone.HOME);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network is marked disconnected before the app opens.
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		phone.open(null);
		assertEquals("无法连接网关,请检查网络连接！", Phone.title(Phone.dialog()));
		Phone.pump(500);
		assertFalse(phone.daemon.isConnected());
		phone.ok();
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void loadingTimesOutWithoutAGateway() throws Exception {
		phone = new Phone(Phone.HOME);
		phone.daemon.setGatewayOnline(false);
		phone.open(null);
		Phone.pump(500);
		// After 0.5 s plus 59 s the loading dialog is still up, and 2 s more, 61.5 s in total,
		// must bring the timeout title.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals("正在连接空调，请稍后...", Phone.message(Phone.dialog()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("加载超时，请检查网络连接或重启本机。", Phone.title(Phone.dialog()));
		phone.ok();
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void idleForFiveMinutesEndsTheApp() throws Exception {
		startOn(2, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(290));
		// The click at 290 s restarts the idle count. A further 290 s, which makes 580 s in total,
		// must not end the app, and 11 s more, 301 s since the click, must end it.
		assertTrue(phone.click("reduce"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(290));
		assertFalse(phone.activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertTrue(phone.activity.isFinishing());
		assertEquals("程序使用超时", ShadowToast.getTextOfLatestToast());
	}
}
