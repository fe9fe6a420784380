/*
 * Plays the phone's part around the app under Robolectric, for the start (Start) and the tests:
 * starts the CAE-P daemon stand-in and registers the provider stand-in, opens UHOMEAppActivity,
 * runs the main looper with its clock in step with real time, does what a user does (click,
 * touch, menu, pick, ok, back), reads back what the screen shows, destroys the app once it has
 * finished or on stop, as Android does, and on stop clears the static state that only a new
 * process would clear, so that the next start begins anew.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import caep.CaePServer;
import uhome.air.R;
import uhome.air.UHOMEAppActivity;
import uhome.air.cae.Cae_CmdProcess;
import uhome.context.provider.UhdbProvider;

public class Phone
{
	public static final Path HOME = Paths.get("stubs/caep/home.txt");

	public final CaePServer daemon;
	public ActivityController<UHOMEAppActivity> controller;
	public UHOMEAppActivity activity;
	private static Phone opened;
	/** Real time (System.nanoTime) up to which the main looper's clock has been advanced. */
	private static long clock;

	/** Starts the daemon stand-in on the given data and registers the provider stand-in. */
	public Phone(Path data) throws Exception {
		daemon = CaePServer.start(data);
		Robolectric.setupContentProvider(UhdbProvider.class, "uhome.uhdb");
	}

	/** Opens the app, on the given screen qualifiers if any. */
	public UHOMEAppActivity open(String qualifiers) {
		return open(qualifiers, null);
	}

	/** Opens the app; dbPath, if given, is the folder where it copies the provider app's package. */
	public UHOMEAppActivity open(String qualifiers, String dbPath) {
		if (qualifiers != null) {
			RuntimeEnvironment.setQualifiers(qualifiers);
		}
		controller = Robolectric.buildActivity(UHOMEAppActivity.class);
		activity = controller.get();
		if (dbPath != null) {
			activity.dbPath = dbPath;
		}
		controller.setup();
		opened = this;
		clock = System.nanoTime();
		return activity;
	}

	/** Runs the main looper for ms of real time, its clock following all real time since the app opened; destroys the app once it has finished. */
	public static void pump(long ms) {
		long end = System.nanoTime() + ms * 1000000L;
		do {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
			// the looper's clock moves in whole milliseconds; the rest waits for the next turn
			long whole = (System.nanoTime() - clock) / 1000000L;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(whole));
			clock += whole * 1000000L;
			if (opened != null && opened.activity.isFinishing()) {
				opened.destroy();
			}
		} while (System.nanoTime() < end);
	}

	/** Pumps until cond holds; false after ms without it. */
	public static boolean waitFor(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			pump(20);
		}
		return true;
	}

	/** The dialog on top, or null. */
	public static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	public static String title(Dialog d) {
		CharSequence t = d instanceof AlertDialog ? shadowOf((AlertDialog) d).getTitle() : null;
		return t == null ? "" : t.toString();
	}

	public static String message(Dialog d) {
		CharSequence m = d instanceof ProgressDialog ? shadowOf((ProgressDialog) d).getMessage()
				: d instanceof AlertDialog ? shadowOf((AlertDialog) d).getMessage() : null;
		return m == null ? "" : m.toString();
	}

	/** The entries of the open dialog's radio group or list, each with its check. */
	public static String entries(Dialog d) {
		StringBuilder sb = new StringBuilder();
		RadioGroup rg = d.findViewById(R.id.rg_select_device);
		ListView lv = d.findViewById(R.id.lv_device);
		int n = rg != null ? rg.getChildCount() : lv != null ? lv.getCount() : 0;
		if (rg == null && lv == null && title(d).isEmpty() && message(d).isEmpty()) {
			texts(d.getWindow().getDecorView(), sb);
		}
		for (int i = 0; i < n; i++) {
			CompoundButton row = rg != null ? (RadioButton) rg.getChildAt(i) : (CheckBox) rowOf(lv, i).findViewById(R.id.multiple_checkbox);
			String text = rg != null ? row.getText().toString().trim() : ((TextView) rowOf(lv, i).findViewById(R.id.tv_device_name)).getText().toString();
			sb.append(' ').append(i + 1).append(')').append(text).append(row.isChecked() ? "[x]" : "[ ]");
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(' ').append(((TextView) v).getText());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	private static View rowOf(ListView lv, int i) {
		if (lv.getChildCount() == 0) {
			lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
			lv.layout(0, 0, 480, 800);
		}
		return lv.getChildAt(i);
	}

	public String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** What the screen shows: the main screen's texts, the open dialog, the latest toast. */
	public String screen() {
		StringBuilder sb = new StringBuilder("[屏幕] ").append(text(R.id.tv_dev_name)).append(" | ").append(text(R.id.textview_boot).trim())
				.append(" | 目标 ").append(text(R.id.targetTemp)).append(" | 当前 ").append(text(R.id.currentTemp))
				.append(" | 刻度 ").append(lit()).append("/14");
		Dialog d = dialog();
		if (d != null) {
			sb.append("\n[对话框] ").append(title(d)).append(' ').append(message(d)).append(entries(d));
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			sb.append("\n[提示] ").append(ShadowToast.getTextOfLatestToast());
		}
		if (activity.isFinishing()) {
			sb.append("\n[程序已退出]");
		}
		return sb.toString();
	}

	private static final int[] SEGMENTS = {R.id.light_condition_01, R.id.light_condition_02, R.id.light_condition_03, R.id.light_condition_04,
			R.id.light_condition_05, R.id.light_condition_06, R.id.light_condition_07, R.id.light_condition_08, R.id.light_condition_09,
			R.id.light_condition_10, R.id.light_condition_11, R.id.light_condition_12, R.id.light_condition_13, R.id.light_condition_14};

	public ImageView segment(int i) {
		return activity.findViewById(SEGMENTS[i]);
	}

	/** How many dial segments are lit. */
	public int lit() {
		int lit = 0;
		for (int i = 0; i < SEGMENTS.length; i++) {
			lit += segment(i).getImageAlpha() == 255 ? 1 : 0;
		}
		return lit;
	}

	/** Clicks the view of that id name, in the open dialog if there is one, else on the screen. */
	public boolean click(String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", "uhome.air");
		Dialog d = dialog();
		View v = id == 0 ? null : d != null ? d.findViewById(id) : activity.findViewById(id);
		return v != null && v.performClick();
	}

	/** Touches the top segment view at x,y: down, then up. */
	public void touch(int x, int y) {
		View top = segment(13);
		long t = SystemClock.uptimeMillis();
		top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		top.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The options menu's items, as "id title". */
	public String menu() {
		Menu menu = optionsMenu();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < menu.size(); i++) {
			sb.append(' ').append(menu.getItem(i).getItemId()).append(' ').append(menu.getItem(i).getTitle());
		}
		return sb.toString().trim();
	}

	/** Chooses the options menu's item of that id; false if the menu has none. */
	public boolean menu(int itemId) {
		MenuItem item = optionsMenu().findItem(itemId);
		if (item == null) {
			return false;
		}
		activity.onOptionsItemSelected(item);
		return true;
	}

	private Menu optionsMenu() {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Picks the nth (from 1) entry of the open dialog's radio group or list. */
	public boolean pick(int n) {
		Dialog d = dialog();
		if (d == null) {
			return false;
		}
		RadioGroup rg = d.findViewById(R.id.rg_select_device);
		ListView lv = d.findViewById(R.id.lv_device);
		if (rg != null && n >= 1 && n <= rg.getChildCount()) {
			return rg.getChildAt(n - 1).performClick();
		}
		if (lv != null && n >= 1 && n <= lv.getCount()) {
			return lv.performItemClick(rowOf(lv, n - 1), n - 1, n - 1);
		}
		return false;
	}

	/** The open AlertDialog's positive button. */
	public boolean ok() {
		Dialog d = dialog();
		View button = d instanceof AlertDialog ? ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE) : null;
		if (button == null || !button.performClick()) {
			return false;
		}
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** The back key, to the open dialog if there is one, else to the screen. */
	public void back() {
		Dialog d = dialog();
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (d != null) {
				d.dispatchKeyEvent(e);
			} else {
				activity.dispatchKeyEvent(e);
			}
		}
	}

	/** The id of the air conditioner the app controls now. */
	public static String shownDevice() {
		return UHOMEAppActivity.subValue(Cae_CmdProcess.deviceId);
	}

	/** Takes the app through pause, stop and destroy, as Android does; its onDestroy ends its threads and connection. */
	private void destroy() {
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/** Destroys the app and waits for its threads to end, stops the daemon, and clears the app's static state. */
	public void stop() throws Exception {
		try {
			end();
		} finally {
			daemon.close();
		}
	}

	private void end() throws Exception {
		if (activity != null) {
			if (activity.thread_onCreate != null) {
				activity.thread_onCreate.join(5000);
			}
			destroy();
			activity.thread_onDestroy.join(5000);
			for (String name : new String[] {"myONThread", "myUI_ControlThread", "reconnect_Thread"}) {
				Thread t = (Thread) field(UHOMEAppActivity.class, name).get(activity);
				if (t != null) {
					t.join(2000);
				}
			}
		}
		if (UHOMEAppActivity.cae_CmdProcess != null) {
			UHOMEAppActivity.cae_CmdProcess.join(5000);
		}
		shadowOf(Looper.getMainLooper()).idle();
		for (CountDownTimer timer : new CountDownTimer[] {UHOMEAppActivity.ctimer, UHOMEAppActivity.receive_timer, UHOMEAppActivity.nocontrol_timer}) {
			if (timer != null) {
				timer.cancel();
			}
		}
		UHOMEAppActivity.ctimer = UHOMEAppActivity.receive_timer = UHOMEAppActivity.nocontrol_timer = null;
		UHOMEAppActivity.cae_CmdProcess = null;
		UHOMEAppActivity.db = null;
		UHOMEAppActivity.cae_IsConnect = true;
		UHOMEAppActivity.cae_toUpdate = true;
		UHOMEAppActivity.msg = null;
		UHOMEAppActivity.status_TurnOn_OFF = UHOMEAppActivity.status_Temp = UHOMEAppActivity.status_CurrentTmp = null;
		UHOMEAppActivity.status_Mode = "";
		UHOMEAppActivity.appSID_back = new byte[32];
		field(UHOMEAppActivity.class, "start_check_reconnect").setBoolean(null, false);
		Cae_CmdProcess.gateIdbuffer = new byte[32];
		Cae_CmdProcess.appSIDbuffer = new byte[32];
		Cae_CmdProcess.deviceId = new byte[32];
		field(Cae_CmdProcess.class, "tryTOGetDivice_Count").setInt(null, 0);
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
