/*
 * Runs a one-screen air conditioner remote. It picks a layout from the screen size and waits until
 * a content provider answers. It then starts the command processor and three loop threads, and
 * sends a first command. Clicks and touches on the on/off button, the arrows and the 14
 * temperature segments update the screen at once, and MyONThread or MyUI_ControlThread sends the
 * matching command after a short quiet period. Status values stored in the status_ fields are
 * shown when MSG_UPDATE_STATUS messages reach the static handler, which applies on/off and target
 * temperature only while cae_toUpdate is true. The action column of the deviceonline table marks
 * the device to control, and a five-minute idle timer closes the activity.
 */
package uhome.air;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uhome.air.cae.Cae_CmdProcess;
import uhome.air.cae.Cae_CommandList;
import uhome.air.util.SoundManager;
import uhome.air.util.UHomeDeviceAdapter;
import uhome.air.util.UtilMethod;

/**
 * Implements OnTouchListener so that each temperature segment can send its touches to onTouch.
 * Much of the state is static and reached through instance, which the constructor sets. The
 * handler and the static helpers therefore always act on the most recently constructed activity.
 */
public class UHOMEAppActivity extends Activity implements View.OnTouchListener{
	
	/**
	 * Set by the background start-up thread, and only after the provider answers. It stays null
	 * until every other start-up step is done.
	 */
	public static ContentResolver db = null;
	/**
	 * Created once by the start-up thread. Every command goes through it, so the handler cases and
	 * the timing threads need it to be non-null before they run.
	 */
	public static Cae_CmdProcess cae_CmdProcess = null;

	/**
	 * Set when the first progress dialog is dismissed and cleared in onDestroy. Reconnect_Thread
	 * reads it from its own loop, which is why it is volatile.
	 */
	private static volatile boolean start_check_reconnect = false;
	
	public static boolean cae_IsConnect = true;
	/**
	 * Gate for incoming status. It is false during each tick of receive_timer and true when that
	 * timer finishes or the chosen device changes. While it is false, on/off and
	 * target-temperature updates are dropped, so a pending local change is not overwritten by an
	 * older report.
	 */
	public static boolean cae_toUpdate = true;

	/**
	 * Each flag is set once startCAE has started the matching child process. It is cleared only
	 * when that process exits with a non-zero code.
	 */
	public static boolean flag_uDiscovery = false;
	public static boolean flag_CAE_P = false;
	
	private View.OnClickListener on_off_listener = null;
	private View.OnClickListener reduce_listener = null;
	private View.OnClickListener increase_listener = null;
	private View.OnClickListener changedevice_listener = null;
	/**
	 * Local on/off state, changed by on_off_listener and by an "On" or "Off" status. MyONThread
	 * reads it to choose the command to send. Every temperature control does nothing while it is
	 * false.
	 */
	private boolean isOn = false;
	/**
	 * Text for the next MSG_INFO toast. It must be set before that message is posted.
	 */
	public static String msg;
	public static String gate = null;
    private static Uri caeUri= Uri.parse("content://uhome.uhdb/cae");
    private static ProgressDialog pd;
    private static ProgressDialog pd_connect;
    /**
     * Device name passed from the selection code to the MSG_SELECT case, which reads it on the
     * main thread.
     */
    private static String temp_name;
    private static boolean isshowSelectDialog = false;

	
	private ImageButton btn_on_off;
	private ImageButton btn_reduce;
	private ImageButton btn_increase;
    private static TextView textView_TargetTemp;
    private TextView textView_CurrentTemp;
	/**
	 * Filled in initUI in the same order as condid. shiftCondition(t-16) lights segments 0 to
	 * t-17, so 16 lights none of them and 30 lights all 14.
	 */
	private ImageView[] condition = new ImageView[14];
    private ImageView imageView_moving;
    private TextView textView_Boot;
	private ImageView imageView_Close_Air_Bg;
	private int[] condid = new int[]{R.id.light_condition_01,R.id.light_condition_02,R.id.light_condition_03,R.id.light_condition_04,R.id.light_condition_05,
			R.id.light_condition_06,R.id.light_condition_07,R.id.light_condition_08,R.id.light_condition_09,R.id.light_condition_10,R.id.light_condition_11,
			R.id.light_condition_12,R.id.light_condition_13,R.id.light_condition_14};

    /**
     * Values of Message.what handled by the static handler. Each case reads the status fields or
     * dialogs it needs at the moment it runs.
     */
    public static final int MSG_TURN_ON = 0;
    public static final int MSG_TURN_OFF = 1;
    public static final int MSG_CONTROL_TEMP = 2;
    public static final int MSG_INFO = 3;
    public static final int MSG_UPDATE_STATUS_TURNONOFF = 4;
    public static final int MSG_UPDATE_STATUS_TEMP = 5;
    public static final int MSG_UPDATE_STATUS_CURRENT_TEMP = 6;
    public static final int MSG_GET_DEVICE_ID_FROMDB = 7;
    public static final int MSG_DISMESS_PROGRESSDIALOG = 8;
    public static final int MSG_SHOW_CONNECTDIALOG = 9;
    public static final int MSG_DISMESS_CONNECTDIALOG = 10;
    public static final int MSG_START_COUNTDOWNTIMER = 11;
    public static final int MSG_STOP_COUNTDOWNTIMER = 12;
    public static final int MSG_SELECT = 13;
    public static final int MSG_UPDATE_STATUS_Mode = 14;
    public static final int MSG_EXCEPTION = 15;
    public static final int OFF_LINE = 16;
	
    /**
     * The handler reads these when it handles an update message. status_TurnOn_OFF has no default
     * and is compared with equals, so it must be set before MSG_UPDATE_STATUS_TURNONOFF is sent.
     */
    public static String status_TurnOn_OFF;
    public static String status_Temp;
    public static String status_CurrentTmp;
    
    /**
     * ctimer guards the first load for 60 s. receive_timer holds back incoming status for 8 s
     * after a local change. nocontrol_timer closes the activity after 5 minutes without input.
     */
    public static CountDownTimer ctimer;
    public static CountDownTimer receive_timer;
    public static CountDownTimer nocontrol_timer;
    
    public static byte[] gateId;
    public static byte[] appSID_back = new byte[32];
    
    /**
     * Starts as an empty string so that the Auto checks work before any mode has been reported.
     */
    public static String status_Mode = "";
    
    public static UHOMEAppActivity instance;
    /**
     * Default values that onCreate replaces with the real display metrics. layout_type records
     * which layout was loaded (0, 1 or 2) and selects the touch map in showTargetTempWithTouch.
     */
    public static int hight_p = 480;
    public static int width_p = 800;
    public static int dpi = 160;
    public static int layout_type = 0;
    
	/**
	 * The no-argument Handler binds to the looper of the thread that initializes this class. Its
	 * cases touch views and dialogs, so that thread must be the main thread.
	 */
	public static Handler handler = new Handler(){
		public void handleMessage(Message msg){
    		super.handleMessage(msg);
			switch(msg.what){
			// Turning on also forces Auto mode unless the last reported mode already is Auto, so
			// two commands can go out in a row.
			case MSG_TURN_ON:
				cae_CmdProcess.sendCmd_CMD_CAE_EXE_OPER(Cae_CommandList.ATTR_NAME_TurnOn_OFF, Cae_CommandList.ATTR_ARG_TurnOn);
				if(!status_Mode.equals("Auto")){
					cae_CmdProcess.sendCmd_CMD_CAE_EXE_OPER(Cae_CommandList.ATTR_NAME_Mode, Cae_CommandList.ATTR_ARG_Auto);
				}
				break;
			case MSG_TURN_OFF:
				cae_CmdProcess.sendCmd_CMD_CAE_EXE_OPER(Cae_CommandList.ATTR_NAME_TurnOn_OFF, Cae_CommandList.ATTR_ARG_TurnOFF);
				break;
			case MSG_CONTROL_TEMP:
                try {
                	// Sends whatever the target field shows at this moment. The catch also absorbs
                	// a failed cast of the text or a failed send.
                	controlTemp((String)textView_TargetTemp.getText());
                } catch (Exception e1) {
                   Log.d("testb", "温度获取有误！");
                   e1.printStackTrace();
                }
				break;
			case MSG_INFO:
				Toast.makeText(instance,UHOMEAppActivity.msg,Toast.LENGTH_SHORT).show();
				break;
			case MSG_UPDATE_STATUS_TURNONOFF:
				if(cae_toUpdate){
					// Any status other than "On" or "Off" leaves the button and text alone but
					// disables the temperature buttons. The "On" and "Off" branches must stay in
					// step with on_off_listener, because isOn decides what the next click does.
					if(status_TurnOn_OFF.equals("On")){
						instance.isOn=true;
				  	    instance.btn_on_off.setBackgroundResource(R.drawable.open_button);
					    instance.imageView_Close_Air_Bg.setVisibility(View.INVISIBLE);
					    instance.textView_Boot.setText("运行中  ");
					    instance.textView_Boot.setTextColor(Color.GREEN);
					    instance.btn_reduce.setEnabled(true);
					    instance.btn_increase.setEnabled(true);
					}else if(status_TurnOn_OFF.equals("Off")){
						instance.isOn=false;
						instance.btn_on_off.setBackgroundResource(R.drawable.closed_button);
					    instance.imageView_Close_Air_Bg.setVisibility(View.VISIBLE);
					    instance.textView_Boot.setText("开机  ");
					    instance.textView_Boot.setTextColor(Color.RED);
				        instance.btn_reduce.setEnabled(false);
					    instance.btn_increase.setEnabled(false);
					}else{
						 instance.btn_reduce.setEnabled(false);
						 instance.btn_increase.setEnabled(false);
					}
				}
				break;
			case MSG_UPDATE_STATUS_TEMP:
				if(cae_toUpdate){
					textView_TargetTemp.setText(status_Temp);
					try {
						// Maps degrees to segments. For example, "24" gives 8 and lights segments
						// 0 to 7. A non-numeric value still replaces the text but leaves the
						// segments as they were.
						int index = Integer.parseInt(status_Temp)-16;
						instance.shiftCondition(index);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				break;
			case MSG_UPDATE_STATUS_CURRENT_TEMP:
				// Current temperature is not gated by cae_toUpdate, because no local control
				// changes it.
				instance.textView_CurrentTemp.setText(status_CurrentTmp);
				break;
			case MSG_GET_DEVICE_ID_FROMDB:
				instance.getDeviceIdFromDB();
				Log.d("testb", "MSG_GET_DEVICE_ID_FROMDB");
				break;
			case MSG_DISMESS_PROGRESSDIALOG:
				// Dismissing the first connect dialog is what starts reconnect polling. Until
				// then, Reconnect_Thread spins without sending.
				pd.dismiss();
				start_check_reconnect = true;
				break;
			case MSG_SHOW_CONNECTDIALOG:
				pd_connect.show();
				pd_connect.setMessage("正在重连，请稍后...");
				break;
			case MSG_DISMESS_CONNECTDIALOG:
				pd_connect.dismiss();
				break;
			case MSG_START_COUNTDOWNTIMER:
				startCountDownTimer();
				break;
			case MSG_STOP_COUNTDOWNTIMER:
				stopCountDownTimer();
				break;
			case MSG_SELECT:
				// changeAction must come first. It sets action "1" on the chosen row, which is
				// what readAction in getDeviceIdFromDB looks for.
				changeAction(temp_name,"1","空调",instance.DEVICE_TYPE_AIR);
				instance.getDeviceIdFromDB();
				Log.d("testb", "MSG_SELECT");
				break;
			case MSG_UPDATE_STATUS_Mode:
				// Sends Auto again whenever the reported mode is anything else.
				if(!status_Mode.equals("Auto")){
					cae_CmdProcess.sendCmd_CMD_CAE_EXE_OPER(Cae_CommandList.ATTR_NAME_Mode, Cae_CommandList.ATTR_ARG_Auto);
				}
				break;
			case MSG_EXCEPTION:
				// pd may not exist yet if this message arrives before onCreate has built it.
				if(pd!=null){
        		    if(pd.isShowing()){
        		    	pd.dismiss();
        		    }
        		}
				Toast.makeText(instance,"网络异常，服务停止，请重启程序！",Toast.LENGTH_LONG).show();
				break;
			case OFF_LINE:
				showStateDialog("设备离线，请检查电源!");
				break;
			}
		};
	};
	
	/**
	 * Each construction overwrites instance, which every static method and the handler use.
	 */
	public UHOMEAppActivity() {
		instance = this;
	}

	/**
	 * Set by initListView. The confirm button's thread reads it to walk the rows.
	 */
	private UHomeDeviceAdapter adapter;
	private ImageButton ibtn_help_close;
	private ImageButton ibtn_dialog_yes;
	private ImageButton ibtn_dialog_no;
	private ListView listview;
	private RadioGroup rg;
	/**
	 * These thread fields also guard against repeats. Each is created on first need and never
	 * cleared, so its work runs at most once per activity.
	 */
	public Thread thread_onCreate;
	public Thread thread_onDestroy;
	public Thread thread_onKeyDown;
	public Thread thread_showDeviceDialog;
	/**
	 * Created by the start-up thread, after cae_CmdProcess exists, and stopped through their
	 * running flags in onDestroy.
	 */
	private MyONThread myONThread = null;
	private MyUI_ControlThread myUI_ControlThread = null;
	private Reconnect_Thread reconnect_Thread = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Log.d("testb", "heightPixels:"+dm.heightPixels+"  widthPixels:"+dm.widthPixels);
		Log.d("testb", "DENSITY_HIGH:"+ DisplayMetrics.DENSITY_HIGH+"  DENSITY_LOW:"+DisplayMetrics.DENSITY_LOW+"  DENSITY_DEFAULT:"+DisplayMetrics.DENSITY_DEFAULT+" DENSITY_MEDIUM:"+DisplayMetrics.DENSITY_MEDIUM);
		Log.d("testb", "xdpi:"+dm.xdpi+"  ydpi:"+dm.ydpi);
		Log.d("testb", "densityDpi:"+dm.densityDpi);
		hight_p = dm.heightPixels;
		width_p = dm.widthPixels;
		dpi = dm.densityDpi;
		// The layout is chosen by pixel size, then by density. For example, 480 x 800 at high
		// density loads air_control_fm (type 2), and 600 x 1024 at high density loads
		// air_control_haipad (type 1). Any other density falls back to air_control (type 0). A
		// height of exactly 500 with a width of 700 to 900 matches this first range, because it is
		// tested first.
		if(dm.heightPixels>=400 && dm.heightPixels<=500 && dm.widthPixels>=700 && dm.widthPixels<=900){
			if(dm.densityDpi == DisplayMetrics.DENSITY_HIGH){
				setContentView(R.layout.air_control_fm);
				layout_type = 2;
			}else{
				setContentView(R.layout.air_control);
				layout_type = 0;
			}
		}else if(dm.heightPixels>=500 && dm.heightPixels<=800 && dm.widthPixels>=1000 && dm.widthPixels<=2000){
			if(dm.densityDpi == DisplayMetrics.DENSITY_HIGH){
				setContentView(R.layout.air_control_haipad);
				layout_type = 1;
			}else{
				setContentView(R.layout.air_control);
				layout_type = 0;
			}
		}else if(dm.heightPixels>=240 && dm.heightPixels<=400 && dm.widthPixels>=480 && dm.widthPixels<=600){
			if(dm.densityDpi == DisplayMetrics.DENSITY_HIGH){
				setContentView(R.layout.air_control_fm);
				layout_type = 2;
			}else{
				setContentView(R.layout.air_control);
				layout_type = 0;
			}
		}else{
			setContentView(R.layout.air_control);
			layout_type = 0;
		}
		Log.d("testb", "layout_type:"+layout_type);
		
		// This message is posted, so the 60-second load timer starts after onCreate returns. The
		// idle timer starts at once.
		handler.sendEmptyMessage(MSG_START_COUNTDOWNTIMER);
		noControlDownTimer_receive();
		
		// Two dialogs with the same text. pd covers the first load, and pd_connect is shown and
		// hidden by the reconnect messages.
		pd = creatProgressDialog("正在连接空调，请稍后...");
		pd_connect = creatProgressDialog("正在连接空调，请稍后...");
		pd.show();
		setListener();
		initUI();
		
		SoundManager.getInstance();
        SoundManager.initSounds(this);
        SoundManager.loadSounds();
        
		// Without a connected network, only the exit dialog appears. No provider wait, command
		// processor or thread is started.
		if(!isNetworkAvailable(UHOMEAppActivity.instance)){
		 	AlertDialog.Builder builders = new AlertDialog.Builder(UHOMEAppActivity.instance);
		 	builders.setTitle("无法连接网关,请检查网络连接！");
			builders.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 退出应用
					UHOMEAppActivity.instance.finish();
				}
			});
			builders.show();
		}else{
			if(thread_onCreate==null){
				thread_onCreate = new Thread(new Runnable() {
					@Override
					public void run() {
						// Waits here, off the UI thread, until the provider answers, and starts
						// its package's copy and install only once.
						boolean installing = false;
						while(true){
							if(checkDB()){
								break;
							}else{
								if(!installing){
									installing = installDB(UHOMEAppActivity.this);
								}
								try {
									// Polls the provider once a second, with no upper bound, until
									// checkDB succeeds.
									Thread.sleep(1000);
								} catch (InterruptedException e2) {
									e2.printStackTrace();
								}
							}
						}
						// The command processor is created before the threads that send through
						// it. db is set only after all of them have started.
						if(cae_CmdProcess==null){
							cae_CmdProcess = new Cae_CmdProcess();
							cae_CmdProcess.start();
						}
						
						if(myONThread==null){
							myONThread = new MyONThread();
							myONThread.start();
						}
						if(myUI_ControlThread==null){
							myUI_ControlThread = new MyUI_ControlThread();
							myUI_ControlThread.start();
						}
						if(reconnect_Thread==null){
							reconnect_Thread = new Reconnect_Thread();
							reconnect_Thread.start();
						}
						
						db = getContentResolver();
						// First command, sent from this background thread once everything is
						// running.
						cae_CmdProcess.sendCmd_CMD_CAE_SCH_GLIST();
					}
				});
				thread_onCreate.start();
			}
		}
	}
	

	/**
	 * Returns a spinner dialog tied to this activity. The caller decides when to show it.
	 */
	private ProgressDialog creatProgressDialog(String mess){
		ProgressDialog pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(mess);
		// Any key restarts the idle timer. KEYCODE_BACK closes the activity.
		// Returning false leaves normal dialog key handling in place.
		pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				noControlDownTimer_receive();
				if (keyCode==KeyEvent.KEYCODE_BACK) {
					UHOMEAppActivity.instance.finish();
				}
				return false;
			}
		});
		return pd;
	}
	
	
	/**
	 * Looks up the stored appSID under the gate id string taken from Cae_CmdProcess.gateIdbuffer.
	 * A missing key and an empty value both give "" and return false, which leaves appSIDbuffer
	 * unchanged. On success, the buffer is replaced by the stored string's bytes.
	 */
	public static boolean getAppSID_GateID(){
		SharedPreferences pres = instance.getSharedPreferences("UhomeAirsControl", Context.MODE_PRIVATE);
        String appsid_str = pres.getString(UtilMethod.asciiToString(Cae_CmdProcess.gateIdbuffer), "");
        if(appsid_str.equals("")){
        	Log.d("testb", "pre is null");
        	return false;
        } 
        else{
        	Cae_CmdProcess.appSIDbuffer = appsid_str.getBytes();
        	Log.i("testb", "get appSID from pre:"+Cae_CmdProcess.appSIDbuffer);
        	return true;
        }
	}
	
	/**
	 * Works out which device to control. readAction consumes a pending choice. If none was pending
	 * and the name is still empty, the air devices are listed. With none, an exit dialog shows.
	 * With exactly one, it is chosen through MSG_SELECT, which calls this method again and then
	 * finds the marked row. With more than one, the chooser opens. Once a name is shown, a status
	 * request is sent.
	 */
	private void getDeviceIdFromDB(){
		readAction(DEVICE_TYPE_AIR);
		if (tv_name.getText().equals("")) {
			getDevice(DEVICE_TYPE_AIR);
			if(alist_text.size()==0){
				AlertDialog.Builder builders = new AlertDialog.Builder(instance);
			    builders.setTitle("无此空调，请检查空调连接状态！");
			    builders.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			            // 退出应用
			        	UHOMEAppActivity.instance.finish();
			        }
			    });
			    builders.show();
			}else if(alist_text.size() == 1){
				temp_name = alist_text.get(0);
				handler.sendEmptyMessage(MSG_SELECT);
			}else
			   showSelectDialog();
		}else{
			cae_CmdProcess.sendCmd_CMD_CAE_GET_STATUS();
		}
	}
	/**
	 * Copies three fixed fields out of a status frame and only logs them: 32 bytes from offset
	 * 120, then 2 bytes each from offsets 248 and 312. The buffer must hold at least 314 bytes, or
	 * arraycopy throws.
	 */
	public static void processDevicepro(byte[] cmdbuffer){
		byte[] bufferOn = new byte[32];
		System.arraycopy(cmdbuffer, 120, bufferOn, 0, 32);
		Log.v("test", "bufferOn:"+new String(bufferOn));
		byte[] bufferTemp = new byte[2];
		System.arraycopy(cmdbuffer, 248, bufferTemp, 0, 2);
		Log.v("test", "bufferTemp:"+new String(bufferTemp));
		
		byte[] bufferCurrentTemp = new byte[2];
		System.arraycopy(cmdbuffer, 312, bufferCurrentTemp, 0, 2);
		Log.v("test", "bufferCurrentTemp:"+new String(bufferCurrentTemp));
		Log.d("test", "process status success.");
	} 
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The stop flags are set on a separate thread. The process is then killed right after that
		// thread is started, without waiting for it.
		if(thread_onDestroy==null){
			thread_onDestroy = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Cae_CmdProcess.stopThread();
						if(myONThread!=null){
							myONThread.running = false;
						}
						if(myUI_ControlThread!=null){
							myUI_ControlThread.running = false;
						}
						if(reconnect_Thread!=null){
							reconnect_Thread.running = false;
						}
						start_check_reconnect = false;
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			thread_onDestroy.start();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		// Only the first key press starts a thread. Later presses find thread_onKeyDown already
		// set and only reach super. The thread ends the process only when that first key was BACK
		// or HOME.
		if(thread_onKeyDown==null){
			thread_onKeyDown = new Thread(new Runnable() {
				@Override
				public void run() {
					if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
						Cae_CmdProcess.stopThread();
						android.os.Process.killProcess(android.os.Process.myPid());
						UHOMEAppActivity.this.finish();
					}
				}
			});
			thread_onKeyDown.start();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when the
	 * connectivity service is missing, when the list is null or empty, or when nothing is
	 * connected.
	 */
	public static boolean isNetworkAvailable(Activity mActivity) {
	   Context context = mActivity.getApplicationContext();
	   ConnectivityManager connectivity = (ConnectivityManager) context 
	     .getSystemService( Context.CONNECTIVITY_SERVICE );
	   if (connectivity == null) {
	    	return false;
	   } else {
	    	NetworkInfo[] info = connectivity.getAllNetworkInfo();
	    	if (info != null) {
		        for (int i = 0; i < info.length; i++) {
	    	    	if (info[i].getState() == NetworkInfo.State.CONNECTED) {    
	    	    		return true;
	        		}
	    	    }
	    	}
		}
		return false;
	}

	/**
	 * A row click toggles that row's checkbox. It stores the new value in the adapter's static
	 * Check_map under the row position, which the confirm button reads later.
	 */
	class listOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int i, long arg3) {
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.multiple_checkbox);
			checkBox.toggle();
			UHomeDeviceAdapter.Check_map.put(i, checkBox.isChecked());
		}
		
		
	}
	class selectOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int i, long arg3) {
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.multiple_checkbox);
			checkBox.toggle();
			UHomeDeviceAdapter.Check_map.put(i, checkBox.isChecked());
		}
		
		
	}
	
	/**
	 * Shows the exit dialog when no network is connected, and otherwise does nothing.
	 */
	public static void checkNet(){
		if (!isNetworkAvailable(instance)) {
			AlertDialog.Builder builders = new AlertDialog.Builder(instance);
			builders.setTitle("无法连接网关,请检查网络连接！");
			builders.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 退出应用
					UHOMEAppActivity.instance.finish();
				}
			});
			builders.show();
		}
	}
	
	/**
	 * Reads the static gateway setting into gate only while Wi-Fi is on. Otherwise gate keeps its
	 * last value, and a toast asks to turn Wi-Fi on.
	 */
	public static void getGateIP() {
		WifiManager wifiManager = (WifiManager) instance.getSystemService(
				Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()){
			gate = Settings.System.getString(instance.getContentResolver(),
					Settings.System.WIFI_STATIC_GATEWAY);
		} else {
			Toast.makeText(instance, "WiFi 无线网络未开启，请打开无线网络！", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * Both temperature fields show "25" until status arrives. Every segment starts at alpha 100
	 * and gets this activity as its touch listener.
	 */
	private void initUI(){
		textView_CurrentTemp = (TextView)findViewById(R.id.currentTemp);
		textView_CurrentTemp.setText("25");
		
		textView_TargetTemp = (TextView)findViewById(R.id.targetTemp);
		textView_TargetTemp.setText("25");
		
		btn_on_off = (ImageButton)findViewById(R.id.on_off);
		btn_on_off.setOnClickListener(on_off_listener);
		
		imageView_Close_Air_Bg = (ImageView) findViewById(R.id.close_air_bg);
		
		textView_Boot = (TextView) findViewById(R.id.textview_boot);
		
		btn_reduce = (ImageButton)findViewById(R.id.reduce);
		btn_reduce.setOnClickListener(reduce_listener);
		
		btn_increase = (ImageButton)findViewById(R.id.increase);
		btn_increase.setOnClickListener(increase_listener);
		
		for(int i=0;i<condition.length;i++){
			condition[i] = (ImageView)findViewById(condid[i]);
			condition[i].setAlpha(100);
			condition[i].setOnTouchListener(this);
		}
		
		// tv_name is static. Many checks compare it with "" and with 空调 to tell whether a device
		// has been chosen.
		tv_name = (TextView) findViewById(R.id.tv_dev_name);
		
		imageView_moving = (ImageView) findViewById(R.id.moving);
		imageView_moving.setOnClickListener(changedevice_listener);
	}
	
	private void setListener(){
		on_off_listener = new View.OnClickListener() {
            public void onClick(View v) {
            	// The screen changes at once. MyONThread sends the command itself after 500 ms
            	// with no further click. Meanwhile receive_timer holds back incoming status, so an
            	// older report does not undo the switch.
            	if(!isOn){
            		isOn = true;
				    btn_on_off.setBackgroundResource(R.drawable.open_button);
				    imageView_Close_Air_Bg.setVisibility(View.INVISIBLE);
				    textView_Boot.setText("运行中  ");
				    textView_Boot.setTextColor(Color.GREEN);
				    btn_reduce.setEnabled(true);
				    btn_increase.setEnabled(true);
            	}else{
            		isOn = false;
				    btn_on_off.setBackgroundResource(R.drawable.closed_button);
				    imageView_Close_Air_Bg.setVisibility(View.VISIBLE);
				    textView_Boot.setText("开机  ");
				    textView_Boot.setTextColor(Color.RED);
				    btn_reduce.setEnabled(false);
				    btn_increase.setEnabled(false);
            	}
            	myONThread.setClickState(1);
            	startCountDownTimer_receive();
            	noControlDownTimer_receive();
            }
		};
		reduce_listener = new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				noControlDownTimer_receive();
				if(isOn){
					// The minus button steps down only from 17 to 30, so the lowest result is 16.
					// At 16 or below, or above 30, it shows the lowest-temperature toast instead.
					// For example, "20" becomes "19" and lights 3 segments. An empty field
					// requests status instead.
					String temp = (String)textView_TargetTemp.getText();
					if(!temp.equals("")){
						int tempi = Integer.parseInt(temp);
						if(tempi>16&&tempi<31){
							tempi--;
							temp = Integer.toString(tempi);
							textView_TargetTemp.setText(temp);
							shiftCondition(tempi-16);
							myUI_ControlThread.setClickState(1);
							startCountDownTimer_receive();
							// Both remembered values are updated, so a later touch that lands on
							// the same value neither beeps nor sends again.
							targetSoundText = (String)textView_TargetTemp.getText();
							targetTempText = (String)textView_TargetTemp.getText();
						}else{
							Toast.makeText(UHOMEAppActivity.this, "已是最低温度！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Log.d("testb", "温度返回有误，重新获取。。");
						cae_CmdProcess.sendCmd_CMD_CAE_GET_STATUS();
					}
				}
			}
			
		};
		increase_listener = new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				noControlDownTimer_receive();
				if(isOn){
					String temp = (String)textView_TargetTemp.getText();
					if(!temp.equals("")){
						int tempi = Integer.parseInt(temp);
						// The plus button steps 15 to 29 up by one, so the highest result is 30.
						// At 30 or above, or below 15, it shows the highest-temperature toast. For
						// example, "29" becomes "30" and lights all 14 segments.
						if(tempi<30&&tempi>14){
							tempi++;
							if(tempi<31){
								temp = Integer.toString(tempi);
								textView_TargetTemp.setText(temp);
								shiftCondition(tempi-16);
							}else{
								textView_TargetTemp.setText(Integer.toString(tempi));
							}
							myUI_ControlThread.setClickState(1);
							startCountDownTimer_receive();
							targetSoundText = (String)textView_TargetTemp.getText();
							targetTempText = (String)textView_TargetTemp.getText();
						}else{
							Toast.makeText(UHOMEAppActivity.this, "已是最高温度！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Log.d("testb", "温度返回有误，重新获取。。");
						cae_CmdProcess.sendCmd_CMD_CAE_GET_STATUS();
					}
				}
				
			}
			
		};
		// Opens the chooser and restarts the idle timer.
		changedevice_listener = new View.OnClickListener() {
            public void onClick(View v) {
            	showSelectDialog();
            	noControlDownTimer_receive();
            }
		};
	}
	
	/**
	 * Sends Auto first when the last reported mode is not Auto, then sends the temperature as the
	 * text's bytes. For example, "24" goes out as two digit bytes.
	 */
	private static void controlTemp(String temp){
		byte[] tempAscii = temp.getBytes();
		if(!status_Mode.equals("Auto")){
			cae_CmdProcess.sendCmd_CMD_CAE_EXE_OPER(Cae_CommandList.ATTR_NAME_Mode, Cae_CommandList.ATTR_ARG_Auto);
		}
		cae_CmdProcess.sendCmd_CMD_CAE_EXE_OPER(Cae_CommandList.ATTR_NAME_Temp, tempAscii);
	}
	
	/**
	 * Lights segments 0 to end-1 at full alpha and dims the rest to 30. An end of 0 dims all 14,
	 * and an end of 14 lights all of them.
	 */
	private void shiftCondition(int end){
		
			for(int i=0;i<end;i++){
				condition[i].setAlpha(255);
			}
			for(int i=end;i<condition.length;i++){
				condition[i].setAlpha(30);
			}
	}
	
	/**
	 * targetTempText is the last value handed to MyUI_ControlThread, and targetSoundText is the
	 * last value that beeped. Comparing against them limits sounds and sends to real changes.
	 */
	private String targetTempText = "";
	private String targetSoundText = "";
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(isOn){
			int x = (int) event.getX();
			int y = (int) event.getY();
			showTargetTempWithTouch(x,y);
			if(!targetSoundText.equals(textView_TargetTemp.getText())){
				SoundManager.playSound(2, 1);
				targetSoundText = (String)textView_TargetTemp.getText();
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				if(!targetTempText.equals(textView_TargetTemp.getText())){
					targetTempText = (String)textView_TargetTemp.getText();
					myUI_ControlThread.setClickState(1);
					startCountDownTimer_receive();
					noControlDownTimer_receive();
				}
			}
		}
		return true;
	}
	
	// Sends the on/off command once 500 ms have passed since the last click
	class MyONThread extends Thread{
		/**
		 * 0 means idle, 1 just clicked, 2 waiting. A click sets 1, and the loop turns 1 into 2 and
		 * stamps start_time, so every new click restarts the 500 ms wait. For example, clicks at 0
		 * and 300 ms send one command at about 800 ms, matching isOn at that moment.
		 */
		private volatile int clickState = 0; 
        public long start_time;  
        public long end_time; 
        public volatile boolean running = true;  
        
		public void setClickState(int clickState){
			this.clickState = clickState;
		}
		
		public MyONThread() {
			super();
		}

		public void run(){
			// Loops without sleeping until onDestroy clears running.
			while(running){
				if(clickState==1){
					start_time = System.currentTimeMillis();  
					clickState = 2;
				}
				if(clickState==2){
					end_time = System.currentTimeMillis();  
				}
				if(((clickState==2)&&(end_time-start_time>500))){
					// Sends from this thread, not from the main thread. Turning on also switches
					// to Auto unless the mode is already Auto.
					if(!isOn){
						cae_CmdProcess.sendCmd_CMD_CAE_EXE_OPER(Cae_CommandList.ATTR_NAME_TurnOn_OFF, Cae_CommandList.ATTR_ARG_TurnOFF);
					}else {
						cae_CmdProcess.sendCmd_CMD_CAE_EXE_OPER(Cae_CommandList.ATTR_NAME_TurnOn_OFF, Cae_CommandList.ATTR_ARG_TurnOn);
						if(!status_Mode.equals("Auto")){
							cae_CmdProcess.sendCmd_CMD_CAE_EXE_OPER(Cae_CommandList.ATTR_NAME_Mode, Cae_CommandList.ATTR_ARG_Auto);
						}
					}
					clickState = 0;
				}
			}
		}
	}
	
	class MyUI_ControlThread extends Thread{
		/**
		 * Uses the same three states as MyONThread with a 300 ms wait. When it fires, it sends
		 * whatever the target field shows at that moment, so quick steps from 20 to 23 send only
		 * 23.
		 */
		public volatile int clickState = 0; 
        public long start_time;  
        public long end_time; 
        public volatile boolean running = true;
        
		public MyUI_ControlThread() {
			super();
		}

		public void setClickState(int clickState){
			this.clickState = clickState;
		}
		
		public void run(){
			while(running){
				if(clickState==1){
					start_time = System.currentTimeMillis();  
					clickState = 2;
				}
				if(clickState==2){
					end_time = System.currentTimeMillis();  
				}
				if(((clickState==2)&&(end_time-start_time>300))){
					controlTemp((String)textView_TargetTemp.getText());
					clickState = 0;
				}
			}
		}
	}
	
	class Reconnect_Thread extends Thread{
		/**
		 * Cleared in onDestroy. Until start_check_reconnect is set, the loop spins without
		 * sending.
		 */
		public volatile boolean running = true;
		
		public void run(){
			while(running){
				if(start_check_reconnect){
					try {
						// Sends a connection check and then sleeps 10 seconds. An interrupt only
						// cuts the sleep short.
						cae_CmdProcess.sendCmd_CMD_CAE_CONNECT_STATUS();
						Thread.sleep(10000);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}
 
	/**
	 * Maps a touch point to a temperature, using a set of rectangles for each layout_type. The
	 * tests are not exclusive, so when rectangles overlap the last match wins. For example, in
	 * layout 1 the point x 150, y 100 matches 20 and then 22, and 22 stays. A point outside every
	 * rectangle leaves the value unchanged.
	 */
	private void showTargetTempWithTouch(int x,int y){
		Log.d("testb", "x:"+x+"   y:"+y);
		if(layout_type == 1){
			if((x>2&&x<77)&&(y>300&&y<400)){
				shiftCondition(0);
				textView_TargetTemp.setText("16");
			}
			
			if((x>2&&x<77)&&(y>280&&y<300)){
				shiftCondition(1);
				textView_TargetTemp.setText("17");
			}
			
			if((x>25&&x<100)&&(y>230&&y<280)){
				shiftCondition(2);
				textView_TargetTemp.setText("18");
			}
			
			if((x>30&&x<170)&&(y>158&&y<230)){
				shiftCondition(3);
				textView_TargetTemp.setText("19");
			}
			
			if((x>95&&x<178)&&(y>86&&y<170)){
				shiftCondition(4);
				textView_TargetTemp.setText("20");
			}
			
			if((x>152&&x<230)&&(y>57&&y<131)){
				shiftCondition(5);
				textView_TargetTemp.setText("21");
			}
			
			if((x>130&&x<274)&&(y>37&&y<115)){
				shiftCondition(6);
				textView_TargetTemp.setText("22");
			}
			
			if((x>281&&x<344)&&(y>20&&y<93)){
				shiftCondition(7);
				textView_TargetTemp.setText("23");
			}
			
			if((x>344&&x<418)&&(y>20&&y<93)){
				shiftCondition(8);
				textView_TargetTemp.setText("24");
			}
			
			if((x>420&&x<480)&&(y>32&&y<115)){
				shiftCondition(9);
				textView_TargetTemp.setText("25");
			}
			
			if((x>470&&x<534)&&(y>57&&y<131)){
				shiftCondition(10);
				textView_TargetTemp.setText("26");
			}
			
			if((x>521&&x<600)&&(y>86&&y<170)){
				shiftCondition(11);
				textView_TargetTemp.setText("27");
			}
			
			if((x>572&&x<641)&&(y>158&&y<230)){
				shiftCondition(12);
				textView_TargetTemp.setText("28");
			}
			
			if((x>592&&x<668)&&(y>280&&y<300)){
				shiftCondition(13);
				textView_TargetTemp.setText("29");
			}
			
			if((x>600&&x<677)&&(y>300&&y<400)){
				shiftCondition(14);
				textView_TargetTemp.setText("30");
			}
		}else if(layout_type == 2){
			if((x>0&&x<58)&&(y>400&&y<460)){
				shiftCondition(0);
				textView_TargetTemp.setText("16");
			}
			
			if((x>0&&x<58)&&(y>370&&y<400)){
				shiftCondition(1);
				textView_TargetTemp.setText("17");
			}
			
			if((x>7&&x<60)&&(y>320&&y<370)){
				shiftCondition(2);
				textView_TargetTemp.setText("18");
			}
			
			if((x>31&&x<90)&&(y>264&&y<320)){
				shiftCondition(3);
				textView_TargetTemp.setText("19");
			}
			
			if((x>60&&x<100)&&(y>225&&y<289)){
				shiftCondition(4);
				textView_TargetTemp.setText("20");
			}
			
			if((x>100&&x<165)&&(y>194&&y<261)){
				shiftCondition(5);
				textView_TargetTemp.setText("21");
			}
			
			if((x>150&&x<203)&&(y>172&&y<243)){
				shiftCondition(6);
				textView_TargetTemp.setText("22");
			}
			
			if((x>190&&x<240)&&(y>167&&y<240)){
				shiftCondition(7);
				textView_TargetTemp.setText("23");
			}
			
			if((x>240&&x<290)&&(y>167&&y<240)){
				shiftCondition(8);
				textView_TargetTemp.setText("24");
			}
			
			if((x>295&&x<340)&&(y>172&&y<243)){
				shiftCondition(9);
				textView_TargetTemp.setText("25");
			}
			
			if((x>334&&x<392)&&(y>194&&y<261)){
				shiftCondition(10);
				textView_TargetTemp.setText("26");
			}
			
			if((x>364&&x<436)&&(y>225&&y<289)){
				shiftCondition(11);
				textView_TargetTemp.setText("27");
			}
			
			if((x>399&&x<465)&&(y>264&&y<320)){
				shiftCondition(12);
				textView_TargetTemp.setText("28");
			}
			
			if((x>423&&x<472)&&(y>370&&y<400)){
				shiftCondition(13);
				textView_TargetTemp.setText("29");
			}
			
			if((x>430&&x<470)&&(y>400&&y<460)){
				shiftCondition(14);
				textView_TargetTemp.setText("30");
			}
		}else{
			if((x>-1&&x<45)&&(y>197&&y<220)){
				shiftCondition(0);
				textView_TargetTemp.setText("16");
			}
			
			if((x>0&&x<26)&&(y>169&&y<210)){
				shiftCondition(1);
				textView_TargetTemp.setText("17");
			}
			
			if((x>25&&x<45)&&(y>158&&y<195)){
				shiftCondition(2);
				textView_TargetTemp.setText("18");
			}
			
			if((x>21&&x<83)&&(y>96&&y<153)){
				shiftCondition(3);
				textView_TargetTemp.setText("19");
			}
			
			if((x>34&&x<100)&&(y>57&&y<115)){
				shiftCondition(4);
				textView_TargetTemp.setText("20");
			}
			
			if((x>90&&x<138)&&(y>34&&y<96)){
				shiftCondition(5);
				textView_TargetTemp.setText("21");
			}
			
			if((x>130&&x<186)&&(y>9&&y<67)){
				shiftCondition(6);
				textView_TargetTemp.setText("22");
			}
			
			if((x>198&&x<225)&&(y>8&&y<58)){
				shiftCondition(7);
				textView_TargetTemp.setText("23");
			}
			
			if((x>240&&x<280)&&(y>8&&y<85)){
				shiftCondition(8);
				textView_TargetTemp.setText("24");
			}
			
			if((x>290&&x<320)&&(y>22&&y<80)){
				shiftCondition(9);
				textView_TargetTemp.setText("25");
			}
			
			if((x>330&&x<390)&&(y>30&&y<90)){
				shiftCondition(10);
				textView_TargetTemp.setText("26");
			}
			
			if((x>350&&x<430)&&(y>60&&y<125)){
				shiftCondition(11);
				textView_TargetTemp.setText("27");
			}
			
			if((x>430&&x<450)&&(y>130&&y<165)){
				shiftCondition(12);
				textView_TargetTemp.setText("28");
			}
			
			if((x>420&&x<520)&&(y>160&&y<200)){
				shiftCondition(13);
				textView_TargetTemp.setText("29");
			}
			
			if((x>430&&x<530)&&(y>200&&y<230)){
				shiftCondition(14);
				textView_TargetTemp.setText("30");
			}
		}
	}
	
	/**
	 * Information dialog whose only button just closes it.
	 */
	public static void showDilog(String message) {
		new AlertDialog.Builder(instance).setTitle("提示").setMessage(message)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, CHANGE_DEVICE, 1, "选择要控制的空调");
		menu.add(0, ADD_DEVICE, 2, "设备状态");
		menu.add(0, HELP, 2, "帮助");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case CHANGE_DEVICE:
			showSelectDialog();
			break;
		case ADD_DEVICE:
			showDeviceDialog();
			break;
		case HELP:
			showhelpDialog();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public static boolean isCAEServiceRunning() {
		return false;
	}

	public static final int ADD_DEVICE = 1;
	public static final int CHANGE_DEVICE = 2;
	public static final int HELP = 3;
	/**
	 * Parallel lists refilled by getDevice. Index i in each belongs to the same row: its name in
	 * alist_text and its state column in alist_check.
	 */
	private List<String> alist_text = new ArrayList<String>();
	private List<String> alist_check = new ArrayList<String>();
	public static TextView tv_name;
	/**
	 * Table of devices that the selection, state and action code reads and updates.
	 */
	private static final Uri DeviceURI = Uri.parse("content://uhome.uhdb/deviceonline");
	/**
	 * Keeps the rows whose devicetype equals type, in cursor order. Names come from the name blob
	 * through UtilMethod.asciiToString. An empty table leaves both lists empty.
	 */
	public void getDevice(String type) {
		alist_text.clear();
		alist_check.clear();
		String[] projection = {"_id", "devid", "name", "devicetype","roomname","state","action"};
		ContentResolver contentResolver = getContentResolver();
		Cursor c = contentResolver.query(DeviceURI, projection, null, null, null);
		if (c.moveToFirst()) {
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				if (c.getString(3).equals(type)) {
					alist_text.add(UtilMethod.asciiToString(c.getBlob(2)));
		        	alist_check.add(c.getString(5));
				}
			}
		} else
             Log.d("test", "设备列表为空");
		c.close();
	}
	
	/**
	 * Writes state to every air row whose room key, turned into a display name by e_toChinese_air,
	 * equals name. A room key outside the known set becomes "null空调", so such rows can only match
	 * that exact string.
	 */
	public void updateState(String name, String state) {
		ContentResolver contentResolver = getContentResolver();
		String[] projection = { "_id", "devid", "name", "devicetype",
				"roomname", "state", "action" };
		Cursor cursor = contentResolver.query(UHOMEAppActivity.DeviceURI,
				projection, null, null, null);
		while (cursor.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", cursor.getInt(cursor.getColumnIndex("_id")));
			map.put("devid", cursor.getBlob(cursor.getColumnIndex("devid")));
			map.put("name", cursor.getBlob(cursor.getColumnIndex("name")));
			map.put("devicetype", cursor.getString(cursor
					.getColumnIndex("devicetype")));
			map.put("roomname", cursor.getString(cursor
					.getColumnIndex("roomname")));
			map.put("state",
					cursor.getString(cursor.getColumnIndex("state")));
			map.put("action",
					cursor.getString(cursor.getColumnIndex("action")));
			if(e_toChinese_air((String) map.get("roomname")).equals(name)&&map.get("devicetype").equals(DEVICE_TYPE_AIR)){
				int id = (Integer) map.get("id");
				ContentValues values = new ContentValues();
				values.put("state", state);
				contentResolver.update(UHOMEAppActivity.DeviceURI, values, "_id=" + id,
						null);
				Log.d("test", "修改成功"+state);
			}
		}
		cursor.close();
	}

	/**
	 * Finds the first row of the given type whose action is "1". It shows that row's name, stores
	 * its device id bytes in Cae_CmdProcess.deviceId and resets action to "0", so a choice is
	 * consumed only once. It returns true only in that case, and the cursor is closed on both
	 * paths.
	 */
	public boolean readAction(String type){
		String[] projection = {"_id", "devid", "name", "devicetype","roomname","state","action"};
		ContentResolver contentResolver = getContentResolver();
		Cursor c = contentResolver.query(DeviceURI, projection, null, null, null);
		Log.d("test", ""+c.getCount());
		if (c.moveToFirst()) {
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				Log.d("test", c.getString(3));
				if (c.getString(3).equals(type)) {
					Log.d("test", "有此空调！");
					if (c.getString(6).equals("1")) {
						tv_name.setText(UtilMethod.asciiToString(c.getBlob(2)));
						Cae_CmdProcess.deviceId = UtilMethod.subValue(c.getBlob(1)).getBytes();
						Log.e("test","deviceId :"+Cae_CmdProcess.deviceId);
						ContentValues values = new ContentValues();
						values.put("action", "0");
						contentResolver.update(UHOMEAppActivity.DeviceURI, values, "_id"
								+ "=" + c.getInt(0), null);
						c.close();
						return true;
					}
				}
			}
		} else
             Log.d("test", "设备列表为空");
		c.close();
		return false;
	}

	/**
	 * RadioButton ids in the order of alist_text, used to map a checked id back to a name.
	 */
	private List<Integer> alist_childid = new ArrayList<Integer>();
	/**
	 * Builds a radio list of the air devices, with the current one checked.
	 */
	public void showSelectDialog() {
		cae_IsConnect = true;
		getDevice(DEVICE_TYPE_AIR);
		LayoutInflater inflater = getLayoutInflater();
		final View layout = inflater.inflate(R.layout.alertselectdevice,null);
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		// show() comes before setContentView on the window. Showing builds the dialog's own
		// content, which would otherwise replace this layout.
		alert.show();
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				noControlDownTimer_receive();
				// Backing out while the name still reads 空调 closes the app. Any key restarts the
				// idle timer.
				if (keyCode==KeyEvent.KEYCODE_BACK&&tv_name.getText().equals("空调")) {
					UHOMEAppActivity.instance.finish();
				}
				return false;
			}
		});
		rg = ((RadioGroup) layout.findViewById(R.id.rg_select_device));
		rg.setPadding(9, 0, 9, 0);
		alist_childid.clear();
		for (int i = 0; i < alist_text.size(); i++) {
			RadioButton rb = new RadioButton(this);
			rb.setText("    "+alist_text.get(i));
			rb.setTextSize(23);
			rb.setBackgroundResource(R.drawable.list_bg9);
			rg.addView(rb);
			// The id is read after addView, because RadioGroup gives a child without an id its own
			// id when the child is added.
			alist_childid.add(rb.getId());
			if(alist_text.get(i).equals(tv_name.getText())){
				// This is checked before the change listener is attached, so the initial selection
				// does not post MSG_SELECT.
				rb.setChecked(true);
			}
			rb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Every click on a button closes the dialog. Clicking the button that is
					// already checked changes nothing else.
					alert.dismiss();
				}
			});
		}
		alert.getWindow().setContentView(layout);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ends the hold on incoming status, so the new device's state shows at once.
				if(receive_timer!=null){
    				receive_timer.cancel();
    				cae_toUpdate = true;
    			}
			    for(int i=0;i<alist_childid.size();i++){
			    	if(checkedId==alist_childid.get(i)){
			    		temp_name = alist_text.get(i);
			    		handler.sendEmptyMessage(MSG_SELECT);
			    	}
			    }
			}
		});
	}

	/**
	 * Lets the user tick devices, and writes each tick to the state column. Leaving by either
	 * button while the name still reads 空调 closes the app.
	 */
	public void showDeviceDialog() {
		cae_IsConnect = true;
		getDevice(DEVICE_TYPE_AIR);
		LayoutInflater inflater = getLayoutInflater();
		final View layout = inflater.inflate(R.layout.alertdevice,null);
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.show();
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				noControlDownTimer_receive();
				if (keyCode==KeyEvent.KEYCODE_BACK&&tv_name.getText().equals("空调")) {
					UHOMEAppActivity.instance.finish();
				}
				return false;
			}
		});
		alert.getWindow().setContentView(layout);
		listview = (ListView) layout.findViewById(R.id.lv_device);
		initListView();
		ibtn_dialog_yes = (ImageButton) layout.findViewById(R.id.btn_dialog_yes);
		ibtn_dialog_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alert.dismiss();
				if(thread_showDeviceDialog==null){
					thread_showDeviceDialog = new Thread(new Runnable() {
						@Override
						public void run() {
							// Walks the adapter rows by position. Check_map must hold an entry for
							// each row, and alist_text gives the name at that position.
							for (int i = 0; i < adapter.getCount(); i++) {
								if (UHomeDeviceAdapter.Check_map.get(i)) {
									updateState(alist_text.get(i), "1");
								} else {
									updateState(alist_text.get(i), "0");
								}
							}
							// Checked after all writes. If no device has been chosen yet, the app
							// closes.
							if(tv_name.getText().equals("空调")){
								UHOMEAppActivity.instance.finish();
							}
						}
					});
					thread_showDeviceDialog.start();
				}
			}
		});
		ibtn_dialog_no = (ImageButton) layout.findViewById(R.id.btn_dialog_no);
		ibtn_dialog_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alert.dismiss();
				if(tv_name.getText().equals("空调")){
					UHOMEAppActivity.instance.finish();
				}
			}
		});
	}
	
	/**
	 * Notice whose only button closes the activity.
	 */
	public static void showStateDialog(String message){
		Log.d("air", "提示信息");
		AlertDialog.Builder builders = new AlertDialog.Builder(instance);
		builders.setTitle(message);
		builders.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 退出应用
				UHOMEAppActivity.instance.finish();
			}
		});
		builders.show();
	}
	
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	/**
	 * Rebuilds list from the parallel name and state lists, so getDevice must run first. A new
	 * adapter is attached on each call.
	 */
	public void initListView() {
		list.clear();
		for (int i = 0; i < alist_text.size(); i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			// 名称
			item.put(UHomeDeviceAdapter.KEY_TEXT, alist_text.get(i));
			// 是否选中
			item.put(UHomeDeviceAdapter.KEY_CHECK, alist_check.get(i));
			list.add(item);
		}
		listview.setCacheColorHint(Color.TRANSPARENT);// 去掉拖动后产生的长条背景
		String[] from = new String[] { "name" };
		int[] to = new int[] { R.id.tv_device_name };
		adapter = new UHomeDeviceAdapter(this, list,
				R.layout.lv_device_item, from, to);
		try {
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new listOnClickListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    
	/**
	 * Shows the dialog first and then sets its content, as the other custom dialogs do.
	 */
	public void showhelpDialog() {
		LayoutInflater inflater = getLayoutInflater();
		final View layout = inflater.inflate(R.layout.help_dialog,null);
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.show();
		alert.getWindow().setContentView(layout);
		ibtn_help_close = (ImageButton) layout.findViewById(R.id.ibtn_dialog_close);
		ibtn_help_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alert.dismiss();
			}
		});
	}
	
	/**
	 * Turns each byte into a char and cuts after the last non-zero byte. For example,
	 * {65,0,66,0,0} gives "A", a zero char and "B", which is three chars. An empty array gives "".
	 * Negative bytes sign-extend into high chars.
	 */
	public static String subValue(byte[] b) {
		StringBuffer sb1 = new StringBuffer();
		int item = 0;
		for (int j = 0; j < b.length; j++) {
			sb1.append((char) b[j]);
			if (b[j] != 0)
				item = j + 1;
		}
		return sb1.toString().substring(0, item);
	}
	/**
	 * Maps a room key to its display name followed by 空调. For example, "living" gives 客厅空调. An
	 * unknown key leaves str_c null, so the result is "null空调".
	 */
	public static String e_toChinese_air(String str_e) {
		String str_c = null;
		if (str_e.equals("living")) {
			str_c = "客厅";
		}
		if (str_e.equals("bath")) {
			str_c = "主卫";
		}
		if (str_e.equals("other")) {
			str_c = "其他";
		}
		if (str_e.equals("main_bd")) {
			str_c = "主卧";
		}
		if (str_e.equals("kitchen")) {
			str_c = "厨房";
		}
		if (str_e.equals("dining")) {
			str_c = "餐厅";
		}
		if (str_e.equals("sub_bd")) {
			str_c = "次卧";
		}
		if (str_e.equals("guest_bd")) {
			str_c = "客卧";
		}
		if (str_e.equals("bath2")) {
			str_c = "次卫";
		}
		if (str_e.equals("study")) {
			str_c = "书房";
		}
		return str_c + "空调";
	}
	
	/**
	 * Value compared with the devicetype column to pick out air conditioners.
	 */
	private String DEVICE_TYPE_AIR = "11";
	
	
	/**
	 * 60-second load timeout that shows an exit dialog when it finishes. A new call replaces
	 * ctimer without cancelling the earlier timer.
	 */
	public static void startCountDownTimer(){
		Log.d("testb", "start count down time...");
		ctimer = new CountDownTimer(60000,1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				Log.d("testb", ""+millisUntilFinished/1000);
			}
			@Override
			public void onFinish() {
				Log.d("testb", "stop count down time!");
				AlertDialog.Builder builders = new AlertDialog.Builder(instance);
				builders.setTitle("加载超时，请检查网络连接或重启本机。");
				builders.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						instance.finish();
					}
				});
				builders.show();
			}
		};
		ctimer.start();
	}
	
	public static void stopCountDownTimer(){
		if(ctimer!=null){
			ctimer.cancel();
		}
	}

	/**
	 * Restarting cancels the previous timer, so the 8-second hold runs from the latest change.
	 * cae_toUpdate turns false on the first tick, right after start.
	 */
	public static void startCountDownTimer_receive(){
		Log.d("testb", "start count down time receive...");
		if(receive_timer!=null){
			receive_timer.cancel();
		}
		receive_timer = new CountDownTimer(8000,1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				Log.d("testb", "还有"+(millisUntilFinished/1000)+"秒即可接收主动返回的温度状态变化");
				cae_toUpdate = false;
			}
			@Override
			public void onFinish() {
				Log.d("testb", "stop count down time receive!");
				cae_toUpdate = true;
			}
		};
		receive_timer.start();
	}
	
	/**
	 * Sets action "1" on every row whose decoded name equals name and whose devicetype equals
	 * type_i. readAction later picks the first of them and resets it.
	 */
	public static void changeAction(String name, String action,String type,String type_i) {
		ContentResolver contentResolver = instance.getContentResolver();
		String[] projection = { "_id", "devid", "name", "devicetype",
				"roomname", "state", "action" };
		Cursor cursor = contentResolver.query(UHOMEAppActivity.DeviceURI,
				projection, null, null, null);
		while (cursor.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", cursor.getInt(cursor.getColumnIndex("_id")));
			map.put("devid", cursor.getBlob(cursor.getColumnIndex("devid")));
			map.put("name", cursor.getBlob(cursor.getColumnIndex("name")));
			map.put("devicetype", cursor.getString(cursor
					.getColumnIndex("devicetype")));
			map.put("roomname", cursor.getString(cursor
					.getColumnIndex("roomname")));
			map.put("state",
					cursor.getString(cursor.getColumnIndex("state")));
			map.put("action",
					cursor.getString(cursor.getColumnIndex("action")));
			if (UtilMethod.asciiToString(cursor.getBlob(
					cursor.getColumnIndex("name")))
					.equals(name)&&map.get("devicetype").equals(type_i)) {
				int id = (Integer) map.get("id");
				ContentValues values = new ContentValues();
				values.put("action", "1");
				contentResolver.update(UHOMEAppActivity.DeviceURI, values, "_id=" + id,
						null);
			}
		}
		cursor.close();
	}
	
	/**
	 * ContentResolver.query returns null when no provider serves the authority, so a non-null
	 * cursor means the provider can be reached.
	 */
	public boolean checkDB(){
		Uri uri = Uri.parse("content://uhome.uhdb/jiatingxinxi");
		Cursor cursor = UHOMEAppActivity.this.getContentResolver().query(uri, null, null, null, null);
		if(cursor == null){
			Log.d("testa", "Database is not find");
			return false;
		}else{
			Log.d("testa", "air DataBase not find but dbTabel is find");
    		cursor.close();
    		return true;
		}
	}
	
    /**
     * Returns false without copying when the provider package is installed, so the caller keeps
     * polling. If the provider still does not answer, it starts copyAssets and returns true, which
     * stops further attempts.
     */
    public boolean installDB(Context context){
    	Uri uri = Uri.parse("content://uhome.uhdb/jiatingxinxi");
        boolean db_installed = true;
        String db_package_name = "uhome.context.provider";
    	PackageManager packageManager = getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
        for(int i=0;i<packageInfoList.size();i++){
        	if(packageInfoList.get(i).packageName.equals(db_package_name)){
        		Log.d("testa", "db was installed");
        		return false;
        	}
        }
    	Cursor cursor = UHOMEAppActivity.this.getContentResolver().query(uri, null, null, null, null);
    	if(cursor == null){
    		Log.d("testa", "not find database");
    		copyAssets(context);
    		db_installed = true;
    	}else{
    		Log.d("testa", "air Database not find but dbTable is find");
    		cursor.close();
    		db_installed=false;
    	}
    	return db_installed;
    }
    
    public File mWorkingPath;
    public String dbPath = "/data/data/uhome.air/";
    /**
     * Copies the bundled provider package into dbPath on a new thread, skipping the copy when the
     * file already exists. It then opens the package installer on that file.
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity.
     */
    public void copyAssets( final Context context) {
    	Thread dbThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				String[] files;
				try {
					files = context.getResources().getAssets().list("");
				} catch (IOException e1) {
					// Without an asset list there is nothing to copy or install, so the thread
					// ends.
					return;
				}
				mWorkingPath = new File(dbPath);
				if(!mWorkingPath.exists()) {
					mWorkingPath.mkdirs();
				}
				for(int i = 0; i < files.length; i++) {
					try {
						String fileName = files[i];
						Log.d("testb", ""+ fileName);
						if(fileName.equals("UhomeContextProvider.apk")){
							File outFile = new File(mWorkingPath, fileName);
						
							if(outFile.exists())
								continue;
							InputStream in = context.getResources().getAssets().open(fileName);
							OutputStream out = null;
							try {
								out = new FileOutputStream(outFile);
            
								// Transfer bytes from in to out
								byte[] buf = new byte[1024];
								int len;
								while ((len = in.read(buf)) > 0) {
									out.write(buf, 0, len);
								}                        
								in.close();
								out.close();
								// Mode 644 lets the installer process read a file kept in this
								// app's private data folder.
								exec("/system/bin/chmod 644 " + dbPath + fileName);
							} catch(Exception e) {
								Log.d("testb", "errot info:"+e.getMessage());
							} finally {
								in.close();
								if(out!=null)
									out.close();
							}
						}
					} catch (FileNotFoundException e) {
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				Log.d("testb", "Intent run");
				String str_db = "UhomeContextProvider.apk";
				String fileName = dbPath + str_db;
				// The install screen is opened even when the copy was skipped or failed, since
				// nothing here checks the file first.
				Intent intent= new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try { 
					intent.setDataAndType(Uri.fromFile( new File(fileName)), "application/vnd.android.package-archive");
					context.startActivity(intent);
				} catch (Exception e) {
					Log.d("testb", "intent error:"+e.getMessage());
				}
            
			}
		});
    	dbThread.start();
		return;
	}
    
    /**
     * Starts each of the two bundled binaries on its own thread, unless its flag says it is
     * already running. Each thread copies its asset to the data folder if the file is absent,
     * makes it executable and runs it. The thread then blocks until the process ends.
     */
    public static void startCAE(){
    	
    	Log.d("hot", "startCAE");
        if(flag_uDiscovery)
        {
        	Log.d("CAE_UDIS", "UDiscovery process is runned");
        }
        else
        {
            Thread discoveryThread = new Thread(new Runnable(){
                String discoveryPath = "/data/data/uhome.air/uDiscovery";
                @Override
                public void run() {
                	Log.d("hot", "uDiscovery Thread::run");
                    try {
						// The copy happens only when the file is absent, and later runs reuse it.
						// An IOException here ends the thread through the outer catch, before any
						// chmod.
						if(!fileIsExists(discoveryPath))
						{
	                        InputStream in = null;
	                        FileOutputStream out = null;
	                        try
	                        {
	                            AssetManager am = UHOMEAppActivity.instance.getResources().getAssets();
	                            Log.d("hot", "copy file begin");
	                            in = am.open("uDiscovery");
	                            out = new FileOutputStream(discoveryPath);
	                            byte[] buffer = new byte[4096];
	                            while(true){
	                                int read = in.read(buffer);
	                                if(read <= 0)
	                                    break;
	                                out.write(buffer, 0, read);
	                            }                        
	                            out.close();
	                            in.close();
	                            Log.d("hot", "copy file end");
	                        }
	                        catch(NullPointerException e)
	                        {
	                        	Log.d("air", "instance is " + instance);
	                        	Log.d("air", "NullPointerException " + e.getMessage());
	                        }
	                        finally
	                        {
	                            if(out!=null)
	                                out.close();
	                            if(in!=null)
	                                in.close();
	                        }
	                    }
                        Runtime rt = Runtime.getRuntime();
                        try
                        {
                            // waitFor makes the file executable before the next steps run. The u+s
                            // change is not awaited.
                            rt.exec("/system/bin/chmod 755 " + discoveryPath).waitFor();
                            Log.d("hot", "chmod 755 end");
                            rt.exec("/system/bin/chmod u+s " + discoveryPath);
                            Log.d("hot", "chmod u+s end");
                            // This thread blocks while the helper runs, echoing its output
                            // until the process ends. stderr is merged into stdout, so that
                            // neither pipe can fill while the other one is read.
                            Process proc = new ProcessBuilder(discoveryPath).redirectErrorStream(true).start();
                            // Set only after the process has started. A failed start goes to the
                            // Throwable catch and leaves the flag false.
                            flag_uDiscovery = true;
                            InputStream stderr = proc.getErrorStream();
                            InputStreamReader isr = new InputStreamReader(stderr);
                            BufferedReader br = new BufferedReader(isr);
                            String line = null;
                            // With the streams merged, the error stream is empty from the start,
                            // so all output appears between the <InPut> markers.
                            System.out.println("<ERROR>");
                            while ( (line = br.readLine()) != null)
                                System.out.println(line);
                            System.out.println("</ERROR>");
                            br.close();
                            InputStream stdis=proc.getInputStream();
                            InputStreamReader isr2 = new InputStreamReader(stdis);
                            BufferedReader br2 = new BufferedReader(isr2);
                            System.out.println("<InPut>");
                            while ( (line = br2.readLine()) != null)
                                System.out.println(line);
                            System.out.println("</InPut>");
                            br2.close();
                            try
                            {
                                int exitVal = proc.waitFor();            
                                // A zero exit keeps flag_uDiscovery true, so a later startCAE will
                                // not start the helper again.
                                if(exitVal!=0)
                                {
                                	Log.d("CAE_UDIS", "process UDiscovery exitValue :"+exitVal);
                                	proc.destroy();
                                	flag_uDiscovery = false;
                                }
                                System.out.println("Process exitValue: " + exitVal);
                            }
                            catch(Exception e)
                            {
                            	Log.d("CAE_UDIS", "UDiscovery run stop because "+e.getMessage());
                            }
                        }
                        catch(Throwable t)
                        {
                            t.printStackTrace();               
                        }
                        Log.d("hot", "uDiscovery exec end");
                        Log.d("hot", "flag_uDiscovery: " + flag_uDiscovery);
                    }
                    catch(IOException e)
                    {
                        // A failed copy ends this thread with a RuntimeException.
                        throw new RuntimeException(e);
                    }
                }
            });
            discoveryThread.start();
        }
        
        if(flag_CAE_P)
        {
        	Log.d("CAE_UDIS", "CAE process is runned");
        }
        else
        {
	        Thread caeThread = new Thread(new Runnable(){
	            String caePath = "/data/data/uhome.air/CAE-P_Server";
	            @Override
	            public void run(){
	            	Log.d("hot", "CAE-P_Server Thread::run");
	                try {
						// As for uDiscovery, the file is copied only when absent.
						if(!fileIsExists(caePath))
						{
		                    InputStream in = null;
		                    FileOutputStream out = null;
		                    try
		                    {
		                        AssetManager am = UHOMEAppActivity.instance.getResources().getAssets();
		
		                        Log.d("hot", "copy file begin");
		                        in = am.open("CAE-P_Server");
		                        out = new FileOutputStream(caePath);
		
		                        byte[] buffer = new byte[4096];
		
		                        while(true){
		                            int read = in.read(buffer);
		                            if(read <= 0)
		                                break;
		                            out.write(buffer, 0, read);
		                        }                        
		                        out.close();
		                        in.close();
		                        Log.d("hot", "copy file end");
		                    }
		                    catch(NullPointerException e)
		                    {
		                    	Log.d("uhomeinfo", "NullPointerException " + e.getMessage());
		                    }
		                    finally
		                    {
		                        if(out!=null)
		                            out.close();
		                        if(in!=null)
		                            in.close();
		                    }
		                }
	                    Runtime rt = Runtime.getRuntime();
	                    try
	                    {
	                        // Same steps as for uDiscovery: make the file executable and wait,
	                        // then run it and echo its output, stderr merged into stdout, until
	                        // it exits.
	                        rt.exec("/system/bin/chmod 755 " + caePath).waitFor();
	                        Log.d("hot", "chmod 755 end");
	                        rt.exec("/system/bin/chmod u+s " + caePath);
	                        Log.d("hot", "chmod u+s end");
	                        Process proc = new ProcessBuilder(caePath).redirectErrorStream(true).start();
	                        flag_CAE_P = true;
	                        InputStream stderr = proc.getErrorStream();
	                        InputStreamReader isr = new InputStreamReader(stderr);
	                        BufferedReader br = new BufferedReader(isr);
	                        String line = null;
	                        System.out.println("<ERROR>");
	                        while ( (line = br.readLine()) != null)
	                            System.out.println(line);
	                        System.out.println("</ERROR>");
	                        br.close();
	                        InputStream stdis=proc.getInputStream();
	                        InputStreamReader isr2 = new InputStreamReader(stdis);
	                        BufferedReader br2 = new BufferedReader(isr2);
	                        System.out.println("<InPut>");
	                        while ( (line = br2.readLine()) != null)
	                            System.out.println(line);
	                        System.out.println("</InPut>");
	                        br2.close();
	                        try
	                        {
	                            int exitVal = proc.waitFor();            
	                            // Only a non-zero exit clears flag_CAE_P.
	                            if(exitVal!=0)
	                            {
	                                Log.d("testa", "cae process exitValue :"+exitVal);
	                                proc.destroy();
	                                flag_CAE_P = false;
	                            }
	                            System.out.println("Process exitValue: " + exitVal);
	                        }
	                        catch(Exception e)
	                        {
	                        	Log.d("CAE_UDIS", "CAE run stop because " + e.getMessage());
	                        }
	                    }
	                    catch(Throwable t)
	                    {
	                        t.printStackTrace();               
	                    }
	                    Log.d("CAE_UDIS", "flag_CAE_P: " + flag_CAE_P);
	                }
					catch(IOException e)
	                {
	                    throw new RuntimeException(e);
	                }
	            }
		    });
	        caeThread.start();
        }
    }
    
	/**
	 * Runs a command and drains its error stream and then its output to standard output. It then
	 * waits for the command to end. Both kinds of checked failure come back as RuntimeException.
	 */
	private static void exec(String cmd) {
		try {
			Process process = Runtime.getRuntime().exec(cmd);
			String line = null;
			InputStream stdeer = process.getErrorStream();
			InputStreamReader isr = new InputStreamReader(stdeer);
			BufferedReader br = new BufferedReader(isr);
			System.out.print("<ERROR>");
			while ((line = br.readLine()) != null) {
				System.out.println(line);
			}
			System.out.print("<ERROR>");
			br.close();
			InputStream stdis = process.getInputStream();
			InputStreamReader isr2 = new InputStreamReader(stdis);
			BufferedReader br2 = new BufferedReader(isr2);
			System.out.print("<Input>");
			while ((line = br2.readLine()) != null)
				System.out.print(line);
			System.out.print("<Input>");
			br2.close();
			process.waitFor();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean fileIsExists(String path) {
		File f = new File(path);
		if (!f.exists()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the Wi-Fi MAC text without colons as bytes, so the 17-character colon form becomes
	 * 12 characters.
	 */
	public static byte[] getLocalMacAddress() {  
		WifiManager wifi = (WifiManager) instance.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
	    return info.getMacAddress().replace(":", "").getBytes();
	}
	
	/**
	 * Every user action calls this to restart the five-minute idle timer. When 300000 ms pass with
	 * no restart, a timeout toast is posted and the activity closes.
	 */
	public static void noControlDownTimer_receive(){
		Log.d("testb", "start noControlDownTimer receive...");
		if(nocontrol_timer!=null){
			nocontrol_timer.cancel();
		}
		nocontrol_timer = new CountDownTimer(300000,1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}
			@Override
			public void onFinish() {
				Log.d("testb", "stop noControlDownTimer receive!");
				msg = "程序使用超时";
				handler.sendEmptyMessage(MSG_INFO);
				instance.finish();
			}
		};
		nocontrol_timer.start();
	}
}
