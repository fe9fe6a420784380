/*
 * Tests how the app keeps, loses and regains its link with the daemon. The cases are a gateway
 * outage and its return, a reset socket, offline pushes, refused operations, a renewed session,
 * the back key, status retries and the jiatingxinxi provider rows. Every test except the
 * status-retry one first picks an air conditioner through startOn. Each then changes the daemon
 * from the test thread while Phone.waitFor pumps the main looper until the app's reaction shows.
 */
package uhome.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Phone;

public class ConnectionTest extends AirTest
{
	@Test
	public void lostGatewayShowsReconnectingUntilTheDeviceListComesAgain() throws Exception {
		startOn(2, null);
		phone.daemon.setGatewayOnline(false);
		// While the gateway is offline, the app is expected to raise the reconnecting dialog
		// within 15 s.
		assertTrue(Phone.waitFor(() -> Phone.dialog() != null && Phone.message(Phone.dialog()).equals("正在重连，请稍后..."), 15000));
		phone.daemon.setGatewayOnline(true);
		assertTrue(Phone.waitFor(() -> Phone.dialog() == null, 15000));
		// the device's status is asked again after the list; let it come
		Phone.pump(1000);
		// Lowering from the bedroom unit's target of 22 must reach the daemon as Temp 21, which
		// shows that commands flow again after the reconnect.
		phone.click("reduce");
		assertTrue(Phone.waitFor(() -> "21".equals(attribute(MAIN_BD, "Temp")), 5000));
	}

	@Test
	public void resetConnectionIsMadeAgain() throws Exception {
		startOn(2, null);
		phone.daemon.reset();
		// The daemon's serving loop clears its client once it sees the reset, so isConnected turns
		// true again only when the app opens a new connection.
		Phone.pump(500);
		assertTrue(Phone.waitFor(() -> phone.daemon.isConnected(), 10000));
		Phone.pump(1000);
		phone.click("reduce");
		assertTrue(Phone.waitFor(() -> "21".equals(attribute(MAIN_BD, "Temp")), 5000));
	}

	@Test
	public void offlinePushForTheShownDeviceShowsTheDialog() throws Exception {
		startOn(2, null);
		// LIVING is not the shown device, so its offline push must raise no dialog.
		phone.daemon.setOnline(LIVING, false);
		Phone.pump(500);
		assertNull(Phone.dialog());
		phone.daemon.setOnline(MAIN_BD, false);
		assertTrue(Phone.waitFor(() -> Phone.dialog() != null && Phone.title(Phone.dialog()).equals("设备离线，请检查电源!"), 5000));
		phone.ok();
		// Once the activity is finishing, Phone.pump destroys it, and that destruction is expected
		// to close the socket.
		assertTrue(phone.activity.isFinishing());
		assertTrue(Phone.waitFor(() -> phone.activity.isDestroyed() && !phone.daemon.isConnected(), 5000));
	}

	@Test
	public void refusedOperationsShowAToastAndALostSessionIsRenewed() throws Exception {
		startOn(2, null);
		// The flag is changed on the Device directly, so no push is sent, and the daemon answers
		// the next EXE_OPER with ERR_DEVICE.
		phone.daemon.device(MAIN_BD).online = false;
		phone.click("reduce");
		assertTrue(Phone.waitFor(() -> "电器操作失败，请重试！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		phone.daemon.device(MAIN_BD).online = true;

		String old = phone.activity.getSharedPreferences("UhomeAirsControl", 0).getString("0007a8100c19", "");
		// With no sessions left, EXE_OPER fails with ERR_SESSION_GONE. The app must show the same
		// toast and then store a new id, different from the old one, that the daemon knows.
		phone.daemon.sessions().clear();
		ShadowToast.reset();
		phone.click("reduce");
		assertTrue(Phone.waitFor(() -> "电器操作失败，请重试！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(Phone.waitFor(() -> !phone.daemon.sessions().isEmpty(), 5000));
		String sid = phone.activity.getSharedPreferences("UhomeAirsControl", 0).getString("0007a8100c19", "");
		assertNotEquals(old, sid);
		assertTrue(phone.daemon.sessions().contains(sid));
	}

	@Test
	public void backKeyClosesTheConnection() throws Exception {
		startOn(2, null);
		assertTrue(phone.daemon.isConnected());
		phone.back();
		assertTrue(Phone.waitFor(() -> !phone.daemon.isConnected(), 5000));
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void statusThatNeverComesStopsTheLoadingDialogAfterFiveRetries() throws Exception {
		phone = new Phone(Phone.HOME);
		phone.open(null);
		// the status asked before a choice names no device: the daemon refuses it each time
		assertTrue(Phone.waitFor(() -> Phone.dialog() != null && Phone.entries(Phone.dialog()).contains("主卧空调"), 20000));
		// The loading dialog is the first shown, and it must close within 5 s even though the
		// chooser stays open.
		Dialog loading = ShadowDialog.getShownDialogs().get(0);
		assertEquals("正在连接空调，请稍后...", Phone.message(loading));
		assertTrue(Phone.waitFor(() -> !loading.isShowing(), 5000));
	}

	@Test
	public void jiatingxinxiShowsTheTemperatureOfTheNamedDevice() throws Exception {
		startOn(2, null);
		Uri uri = Uri.parse("content://uhome.uhdb/jiatingxinxi");
		// The names cover a present air conditioner, an environment row and a device absent from
		// the home data.
		for (String name : new String[] {"客厅空调", "环境信息", "书房空调"}) {
			ContentValues v = new ContentValues();
			v.put("mingcheng", "");
			v.put("xianshishuju", "");
			v.put("tuxiang", "11");
			v.put("device_name", name);
			phone.activity.getContentResolver().insert(uri, v);
		}
		UHOMEAppActivity.cae_CmdProcess.update_jiatingxinxi("客厅空调", "26");
		Map<String, String> rows = new TreeMap<String, String>();
		try (Cursor c = phone.activity.getContentResolver().query(uri, null, null, null, null)) {
			while (c.moveToNext()) {
				rows.put(c.getString(c.getColumnIndex("device_name")), c.getString(c.getColumnIndex("xianshishuju")));
			}
		}
		// rows for the present air conditioners and water heater, none for the absent study's
		assertEquals("{主卧空调=, 卫生间热水器=, 客厅空调=26\u00B0C, 环境信息=}", rows.toString());
		assertFalse(rows.containsKey("书房空调"));
	}
}
