/*
 * Keeps one TCP connection to a service on the loopback address, reads its length-prefixed frames
 * on a background thread and answers them with byte commands that carry identifiers held in shared
 * static buffers. Each frame is a 16-byte header, whose int at offset 12 gives the body length,
 * followed by that body; processCmd dispatches on the int at offset 0. The replies drive a chain:
 * gateway search, the pushed gateway list filling gateIdbuffer, registration, an appSID either
 * reused (when UHOMEAppActivity.getAppSID_GateID reports one) or newly generated, the device list,
 * the device status and finally report-condition registration. A failed read, unless a stop is
 * under way, waits, reconnects and restarts the chain at the gateway search. Results reach the UI
 * only through static fields of UHOMEAppActivity and messages posted to its handler.
 */
package uhome.air.cae;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uhome.air.UHOMEAppActivity;
import uhome.air.util.UtilMethod;

/**
 * Extends Thread so that run() is the receive loop, while each outgoing command is written on a
 * short-lived thread of its own. The command codes, attribute constants and byte templates used
 * unqualified below come from Cae_CommandList.
 */
public class Cae_CmdProcess extends Thread implements Cae_CommandList
{

	/**
	 * The peer runs on the same device, reached over loopback on PORT.
	 */
	private static final String IP = "127.0.0.1";
	private static final int PORT = 7080;
	/**
	 * Shared by every instance and replaced on each newSocket call; is and os always belong to the
	 * socket most recently opened.
	 */
	private static Socket socket = null;
	/**
	 * Set once by startLoop, so later startLoop calls neither reconnect nor start a second reader.
	 */
	private static Cae_CmdProcess instance = null;


	/**
	 * Reassigned on every reconnect; the sender threads read os only when they write, so commands
	 * queued during a reconnect go to the new stream.
	 */
	public static InputStream is = null;
	public static OutputStream os = null;
	/**
	 * Controls the run loop; stopThread clears it and newSocket sets it back to true.
	 */
	public static boolean isRunning = true;
	/**
	 * Both counters are reset at the start of every frame; readn adds each chunk to cmdCount, so
	 * after a complete frame it equals bodyLen + 16.
	 */
	public static int cmdlen = 0;//命令的总长度
	public static int cmdCount = 0;//读到的已有的命令的长度		
	public static byte[] cmdbuf = null;
	
	/**
	 * Filled with the 32-byte id of the chosen gateway by handle_CMD_CAE_PUSH_GLIST and copied
	 * into most outgoing commands, usually at offset 48.
	 */
	public static byte[] gateIdbuffer = new byte[32];
	public static byte[] appSIDbuffer = new byte[32];
	public static byte[] gateIp = new byte[32];
	public static byte[] gateName = new byte[64];
	/**
	 * Only read in this class: copied into commands at offset 80 or 84 and compared against device
	 * ids in incoming reports.
	 */
	public static byte[] deviceId = new byte[32];

	private static final String Field_AppSid = "appSid";
	private static final String Field_Gateid = "gateid";
	/**
	 * Table of online devices kept in step with each device list by insert_onlineDevice and
	 * delete_onlineDevice.
	 */
	private static final Uri DeviceURI = Uri.parse("content://uhome.uhdb/deviceonline");
	private static final Uri CAE_URI = Uri.parse("content://uhome.uhdb/cae");
	
	/**
	 * Counts consecutive failed status replies; success resets it, and the dismiss path leaves it
	 * above five, so later failures dismiss again without resending until a success.
	 */
	private static int tryTOGetDivice_Count = 0;

	/**
	 * Blocks inside newSocket until a connection succeeds, so construction may take any number of
	 * 3-second retries.
	 */
	public Cae_CmdProcess(){
		newSocket();
	}
	
	/**
	 * Loops until a socket is connected and both streams are taken; it never gives up and blocks
	 * the calling thread meanwhile.
	 */
	public static void newSocket(){
		// Resetting the flag here means any reconnect re-enables the run loop.
		isRunning = true;
		boolean isTrue = true;
		int count = 0;
		while(isTrue){
			try 
			{
				// The previous socket is closed before the field is replaced, so its descriptor is
				// released and a read still blocked on it ends.
				if(socket!=null){
					socket.close();
				}
				socket = new Socket(IP, PORT);	
				is = socket.getInputStream();
				os = socket.getOutputStream();
				socket.setKeepAlive(false);
				// Linger on with a timeout of zero makes close reset the connection at once
				// instead of waiting to flush, so a reconnect does not wait for the old connection
				// to drain.
				socket.setSoLinger(true, 0);
				isTrue = false;
			}catch (UnknownHostException e){
				e.printStackTrace();
				Log.e("air", "can not content to host:"+e.getMessage());
			}catch (SocketException e){
				e.printStackTrace();
				Log.e("air", "SocketException when Cae_CmdProcess create :"+e.getMessage());
				// The service is asked to start only on the first failure of each newSocket call;
				// later failures just wait 3 seconds and retry.
				if(count==0){
					UHOMEAppActivity.startCAE();
				}
				count = 1;
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}catch (IOException e){
				e.printStackTrace();
				Log.e("air", "IOException when Cae_CmdProcess create :"+e.getMessage());
				if(count==0){
					UHOMEAppActivity.startCAE();
				}
				count = 1;
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
		
	}

	/**
	 * Lazily creates the single reader; construction connects before start, so the first frame
	 * read always has streams to use.
	 */
	public static void startLoop(){
		if(instance == null){
			instance = new Cae_CmdProcess();
			instance.start();
		}	
	}

	/**
	 * Closing the streams and socket unblocks a read in run; the IOException that follows skips
	 * the reconnect because isRunning is already false.
	 */
	public static void stopThread(){
		Log.d("air", "stop thread.....");
		isRunning = false;
		try{
			if(os!=null){
				os.close();
			}
			if(is!=null){
				is.close();
			}
		}
		catch(IOException e){
			Log.d("air", "stop thread."+"IOException:"+e.getMessage());
			e.printStackTrace();
		}finally{
			try {
				if(socket!=null){
					socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//先读取固定字节数，如果确定了命令长度了，就读取指定字节数
	public int readn(InputStream is, byte[] buffer, int offset, int len) throws IOException
	{
		// Reads until len bytes are in buffer or the stream ends, and returns how many are still
		// missing, so 0 means success.
		int nleft = len;
		while(nleft>0)
		{
			// The request size is buffer.length - offset rather than nleft; callers size buffers
			// to offset + len exactly, which keeps every read inside the current frame.
			int nread = is.read(buffer,offset,buffer.length-offset);
			Log.v("air", "&&&&&&&&&&&&&&&&&----> nread: "+nread);
			// -1 means end of stream: the loop stops with nleft above zero and the caller treats
			// the frame as failed.
			if(nread<0)
			{
				break;
			}
			else if(nread == 0){
				// A blocking read with a positive length does not return 0, so this branch only
				// guards against a stream that breaks that rule.
				continue;
			}
			// cmdCount is static and spans the header and body reads of one frame; run uses it
			// only in a log line.
			cmdCount += nread;
			nleft -= nread;
			offset += nread;
		}
		return nleft;
	}
	
	/**
	 * Receive loop: one iteration reads one whole frame, hands it to processCmd on this same
	 * thread, and recovers from every error by reconnecting.
	 */
	@Override
	public void run(){
		Log.d("air", " cae_CmdProcess run");

		while(isRunning)
		{
			try 
			{
				// When the socket is already closed nothing is read and the loop simply iterates
				// again.
				if(!socket.isClosed())
				{
					// A fresh header array per frame, so nothing from the previous frame can leak
					// into this one.
					byte[] headbuffer = new byte[16];
					cmdlen = 0;
					cmdCount = 0;
					int left = readn(is, headbuffer, 0, headbuffer.length);
					
					// A short header means the peer closed the stream; the code waits, reconnects
					// and starts the handshake again from the gateway search.
					if(left !=0){
						Log.e("air", "###########read head error.");	
						Thread.sleep(3000);
						newSocket();
						Log.d("air", "restart search gate_way");
						sendCmd_CMD_CAE_SCH_GLIST();
						continue;
					}
					
					// Example: a body length of 100 gives a 116-byte frame buffer whose body is
					// read into indexes 16 to 115.
					int bodyLen = UtilMethod.bytesToInt(headbuffer,12);
					Log.d("air", "should to read cmd size:"+(bodyLen+16));
						
					byte[] cmdbuf = null;
					try
					{
						// A huge length throws OutOfMemoryError and is handled here; a length
						// below -16, such as -20 giving new byte[-4], throws
						// NegativeArraySizeException, which the generic handler turns into a
						// reconnect.
						cmdbuf = new byte[bodyLen+16];
					}catch(OutOfMemoryError e){
						e.printStackTrace();
						Thread.sleep(2000);
						newSocket();
						Log.d("testc", "restart search gate_way");
						sendCmd_CMD_CAE_SCH_GLIST();
						continue;
					}
					// A zero-length body asks for nothing, so left is 0 at once and the frame is
					// just its header.
					left = readn(is, cmdbuf, 16, cmdbuf.length-16);
					Log.d("air", "######------ the new cmd-----: (cmdCount: "+cmdCount+"=? cmdbuf.length: "+cmdbuf.length);
					if(left == 0)
					{
						// Copying the header in front lets every handler use absolute offsets,
						// with the command code at 0 and the body from 16.
						System.arraycopy(headbuffer,0,cmdbuf,0,16);
						processCmd(cmdbuf);
					}
					else{
						Log.e("air", "###########read body error.");
						Thread.sleep(3000);
						newSocket();
						Log.d("air", "restart search gate_way");
						sendCmd_CMD_CAE_SCH_GLIST();
					}
				}
			} 
			catch (IOException e){
				e.printStackTrace();
				Log.d("air", "cae_process run has IOException: " + e.getMessage());
				// 连接被重置等读错误：同读头出错一样等3秒后重连；stopThread关闭连接时不重连
				if(isRunning){
					reconnect();
				}
			} catch (Exception e) {
				// Any other failure, including array bounds errors from a handler parsing a short
				// frame, ends in a reconnect; this path does not check isRunning.
				e.printStackTrace();
				Log.d("air", "cae_process run has Other Exception: " + e.getMessage());
				Log.e("air", "###########read body error.");
				reconnect();
			}
		}
		Log.e("air", "空调控制cae线程运行结束.....");
	}
	
	//等3秒后重连，再搜索网关
	private void reconnect(){
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// The new connection begins with a gateway search, so the whole handshake runs again on
		// it.
		newSocket();
		Log.d("air", "restart search gate_way");
		sendCmd_CMD_CAE_SCH_GLIST();
	}
	
	public void setCurrentTemp()
	{
	}
	
	//向CAE发送命令
	public void sendCmdToCae(byte[] cmdBytes)
	{
		// 命令缓冲区是共享的，下一条命令可能在本线程写出之前就改写它，所以先复制一份
		final byte[] cmd = cmdBytes.clone();
		
		// Each call gets its own thread, so writes never interleave, but the order they reach the
		// wire follows which thread takes the lock first rather than the order of the calls.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// socket 会被重连换掉，所以锁在不变的类对象上，命令才不会交错写出
				synchronized (Cae_CmdProcess.class) {
					try{
						// A failed write is only logged; the command is dropped and is not
						// retried.
						os.write(cmd,0,cmd.length);
						os.flush();
						Log.e("air", "sendCmdToCae success.");
					}catch(IOException e){
						e.printStackTrace();
						Log.e("air", "sendCmdToCae error:"+e.getMessage());
					}catch(Exception e){
						e.printStackTrace();
						Log.e("air", "sendCmdToCae other exception:"+e.getMessage());
					}
					}
			}
		}).start();
		
	}
	
	//发送搜索网关列表的命令
	public void sendCmd_CMD_CAE_SCH_GLIST()
	{
		// The ACK to this only reports an error number; the gateway list itself arrives separately
		// as CMD_CAE_PUSH_GLIST.
		Log.i("air", "sendCmd_CMD_CAE_SCH_GLIST");
		sendCmdToCae(cmdByte_SCH_Glist);
	}
	
	//发送注册网关的命令 
	public void sendCmd_CMD_CAE_REG_GATE()
	{
		// The token is the local MAC address as bytes, passed to updateArray at offset 112.
		byte[] deviceToken = UHOMEAppActivity.getLocalMacAddress();
		
		// The return value of this call is not used; the next call passes the same template again,
		// with the token.
		UtilMethod.updateArray(cmdByte_CAE_REG_GATE, gateIdbuffer, 16);

		byte[] tempbyte = UtilMethod.updateArray(cmdByte_CAE_REG_GATE, deviceToken, 112);

		sendCmdToCae(tempbyte);
		Log.d("air", "认证报文：");
		Log.d("air", "gateIdbuffer:"+UtilMethod.asciiToString(gateIdbuffer));
	}
	
	//发送获得APPSID的命令
	public void sendCmd_CMD_CAE_GEN_APPSID()
	{
		// The template is passed with the gate id at offset 16; the reply is handled by
		// handle_CMD_CAE_GEN_APPSID_ACK.
		byte[] tempbyte = UtilMethod.updateArray(cmdByte_CAE_GEN_APPSID, gateIdbuffer, 16);
		sendCmdToCae(tempbyte);
	}
	
	//发送获得家电设备列表的命令
	public void sendCmd_CMD_CAE_GET_DLIST()
	{
		
		// The layout is the 16-byte header, the 32-byte appSID at 16, then the 32-byte gate id at
		// 48.
		byte[] tmpByte = UtilMethod.updateArray(cmdByte_CAE_GET_DLIST, appSIDbuffer, 16);
		byte[] tempbyte = UtilMethod.updateArray(tmpByte, gateIdbuffer, 48);

		sendCmdToCae(tempbyte);
	}
	
	//向CAE发送空调控制命令
	public void sendCmd_CMD_CAE_EXE_OPER(byte[] Attr_Name, byte[] Attr_Arg)	
	{
		// The last 288 bytes of the shared template are zeroed first, so a shorter name or
		// argument cannot keep trailing bytes from an earlier operation; the fields then go in at
		// 16, 48, 80, 112 and 144.
		byte[] zeros = new byte[288];
		System.arraycopy(zeros, 0, cmdBuffer_CAE_EXE_OPER, cmdBuffer_CAE_EXE_OPER.length-32-256, zeros.length);
		
		byte[] tmpbyte = UtilMethod.updateArray(cmdBuffer_CAE_EXE_OPER, appSIDbuffer, 16);
		
		Log.d("air", "**********************sendCmd_CMD_CAE_EXE_OPER**************");
		byte[] tempbyte = UtilMethod.updateArray(tmpbyte, gateIdbuffer, 48);

		tempbyte = UtilMethod.updateArray(tempbyte, deviceId, 80);
		
		tempbyte = UtilMethod.updateArray(tempbyte, Attr_Name, 112);
		
		tempbyte = UtilMethod.updateArray(tempbyte, Attr_Arg, 144);

		sendCmdToCae(tempbyte);
		
	}
	//发送获取设备当前状态的命令
	public void sendCmd_CMD_CAE_GET_STATUS()
	{
		// Fills the shared status template in place with the same layout as the operation command:
		// appSID at 16, gate id at 48, device id at 80.
		System.arraycopy(appSIDbuffer, 0, cmdBuffer_CAE_GET_STATUS, 16, appSIDbuffer.length);
		System.arraycopy(gateIdbuffer, 0, cmdBuffer_CAE_GET_STATUS, 48, gateIdbuffer.length);
		System.arraycopy(deviceId, 0, cmdBuffer_CAE_GET_STATUS, 80, deviceId.length);
		Log.d("air","获得空调设备状态列表");

		sendCmdToCae(cmdBuffer_CAE_GET_STATUS);
		
	}
	
	//发送连接状态的命令
	public void sendCmd_CMD_CAE_CONNECT_STATUS()
	{
		// Only appSID and gate id are needed; the reply's status byte at 80 tells processCmd
		// whether the peer still reports a connection.
		System.arraycopy(appSIDbuffer, 0, cmdBuffer_CAE_CONNECT_STATUS, 16, appSIDbuffer.length);
		System.arraycopy(gateIdbuffer, 0, cmdBuffer_CAE_CONNECT_STATUS, 48, gateIdbuffer.length);
		Log.d("air","########sendCmd_CMD_CAE_CONNECT_STATUS#######");
		sendCmdToCae(cmdBuffer_CAE_CONNECT_STATUS);
		
	}
	
	//发送接收状态更新的命令
	public void sendCmd_CMD_CAE_SET_RPT_COND()
	{
		// The report-condition templates have their gate id at 52 and device id at 84, four bytes
		// later than the other commands, so these offsets cannot be shared with them.
		System.arraycopy(appSIDbuffer, 0, cmdBuffer_CMD_CAE_SET_RPT_COND_TEMP, 16, appSIDbuffer.length);
		// Four condition templates are filled and sent one after another; their ACKs are only
		// logged by processCmd.
		System.arraycopy(gateIdbuffer, 0, cmdBuffer_CMD_CAE_SET_RPT_COND_TEMP, 52, gateIdbuffer.length);
		System.arraycopy(deviceId, 0, cmdBuffer_CMD_CAE_SET_RPT_COND_TEMP, 84, deviceId.length);

		Log.d("air","########sendCMD_CAE_SET_RPT_COND_TEMP#######");
		sendCmdToCae(cmdBuffer_CMD_CAE_SET_RPT_COND_TEMP);
		
		System.arraycopy(appSIDbuffer, 0, cmdBuffer_CMD_CAE_SET_RPT_COND_TURN, 16, appSIDbuffer.length);
		System.arraycopy(gateIdbuffer, 0, cmdBuffer_CMD_CAE_SET_RPT_COND_TURN, 52, gateIdbuffer.length);
		System.arraycopy(deviceId, 0, cmdBuffer_CMD_CAE_SET_RPT_COND_TURN, 84, deviceId.length);

		Log.d("air","########sendCMD_CAE_SET_RPT_COND_TURN#######");
		sendCmdToCae(cmdBuffer_CMD_CAE_SET_RPT_COND_TURN);	
		
		System.arraycopy(appSIDbuffer, 0, cmdBuffer_CMD_CAE_SET_RPT_COND_CURRENT, 16, appSIDbuffer.length);
		System.arraycopy(gateIdbuffer, 0, cmdBuffer_CMD_CAE_SET_RPT_COND_CURRENT, 52, gateIdbuffer.length);
		System.arraycopy(deviceId, 0, cmdBuffer_CMD_CAE_SET_RPT_COND_CURRENT, 84, deviceId.length);

		Log.d("air","########sendCMD_CAE_SET_RPT_COND_CURRENT#######");
		sendCmdToCae(cmdBuffer_CMD_CAE_SET_RPT_COND_CURRENT);	
		
		System.arraycopy(appSIDbuffer, 0, cmdBuffer_CMD_CAE_SET_RPT_COND_MODE, 16, appSIDbuffer.length);
		System.arraycopy(gateIdbuffer, 0, cmdBuffer_CMD_CAE_SET_RPT_COND_MODE, 52, gateIdbuffer.length);
		System.arraycopy(deviceId, 0, cmdBuffer_CMD_CAE_SET_RPT_COND_MODE, 84, deviceId.length);

		Log.d("air","########sendCMD_CAE_SET_RPT_COND_CURRENT#######");
		sendCmdToCae(cmdBuffer_CMD_CAE_SET_RPT_COND_MODE);	
	}
	
	//发送状态更新响应的命令 
	public void sendCmd_CMD_CAE_RPT_STATUS_ACK()
	{
		// Fills only the appSID at offset 16 of the shared acknowledgement template.
		System.arraycopy(appSIDbuffer, 0, cmdBuffer_CMD_CAE_RPT_STATUS_ACK, 16, appSIDbuffer.length);

		Log.d("air","########sendCmd_CMD_CAE_RPT_STATUS_ACK#######");
		sendCmdToCae(cmdBuffer_CMD_CAE_RPT_STATUS_ACK);	
	}
	
	//发送删除旧的APPSID ，只保留最新的APPSID
	public void sendCmd_CMD_CAE_DEL_APPSID(){
		// The new appSID goes at 16 and the previous one, saved by insertAppSID_GateID, at 48.
		System.arraycopy(appSIDbuffer, 0, cmdBuffer_CMD_CAE_DEL_APPSID, 16, appSIDbuffer.length);
		// appSID_back comes from String.getBytes, so its length is not fixed; one longer than the
		// room after offset 48 makes arraycopy throw, which insertAppSID_GateID catches.
		System.arraycopy(UHOMEAppActivity.appSID_back, 0, cmdBuffer_CMD_CAE_DEL_APPSID, 48, UHOMEAppActivity.appSID_back.length);
		sendCmdToCae(cmdBuffer_CMD_CAE_DEL_APPSID);
	}


	//	发送消息或者发送通知到主界面，来更新UI，类似Message的处理	
	public void processCmd(byte[] cmdbuffer)
	{
		// Runs on the reader thread, so any handler that sleeps or blocks also delays reading the
		// next frame.
		int cmd = UtilMethod.bytesToInt(cmdbuffer,0);
		if(cmd!=0){
			Log.v("air", "processCmd:"+cmd);	
		}	
		switch(cmd)	
		{
		// Only records the error number; nothing is sent from here, since the next step waits for
		// CMD_CAE_PUSH_GLIST.
		case CMD_CAE_SCH_GLIST_ACK:
		{
			boolean result = handle_CMD_CAE_SCH_GLIST_ACK(cmdbuffer);
			Log.v("air", "processCmd:CMD_CAE_SCH_GLIST_ACK: "+result);
			break;
		}
		case CMD_CAE_REG_GATE_ACK:
		{
			Log.v("air", "processCmd:CMD_CAE_REG_GATE_ACK");
			// The reply carries an error number at offset 16, and zero means the gateway accepted
			// the registration.
			boolean regResult = handle_CMD_CAE_REG_GATE_ACK(cmdbuffer);
			//注册成功，就去获取APPSID
			if(regResult){
				// 先查找之前保存的该网关对应的appSid
				boolean result_insert = UHOMEAppActivity.getAppSID_GateID();
				
				if(!result_insert){
					Log.e("air", "get appsid from db fell!sendCmd_CMD_CAE_GEN_APPSID");
					sendCmd_CMD_CAE_GEN_APPSID();
				} 
				else{
					//如果已存有appSid，就去直接获取设备列表
					sendCmd_CMD_CAE_GET_DLIST();
				}
			}
			//注册失败
			else{
				// A failed registration clears the pending UI message and starts over from the
				// gateway search.
				UHOMEAppActivity.msg = null;
				sendCmd_CMD_CAE_SCH_GLIST();
			}
			break;
		}
		case CMD_CAE_GEN_APPSID_ACK:
		{
			Log.v("air", "processCmd:CMD_CAE_GEN_APPSID_ACK");
			// On success the handler itself has already saved the appSID and requested the device
			// list, so only failure is handled here.
			boolean appsidResult = handle_CMD_CAE_GEN_APPSID_ACK(cmdbuffer);
			// Example: an empty appSID in the reply returns false, and the gateway is registered
			// again before a new appSID is asked for.
			if(!appsidResult){
				//当获取appSid失败时，先去注册下网关
				UHOMEAppActivity.msg = null;
				sendCmd_CMD_CAE_REG_GATE();
			}
			break;
		}
		case CMD_CAE_GET_DLIST_ACK:
		{
			Log.v("air", "processCmd:CMD_CAE_GET_DLIST_ACK");
			boolean dlistResult = handle_CMD_CAE_GET_DLIST_ACK(cmdbuffer);
			Log.v("air", "CMD_CAE_GET_DLIST result :"+dlistResult); 
			//如果获取设备列表失败,则不再继续进行, 若获取成功,则去获取设备状态
			if(dlistResult){
				// Posted in this order before the status request, so the UI reads the stored
				// devices and closes its connect dialog first.
				UHOMEAppActivity.handler.sendEmptyMessage(UHOMEAppActivity.MSG_GET_DEVICE_ID_FROMDB);
				UHOMEAppActivity.handler.sendEmptyMessage(UHOMEAppActivity.MSG_STOP_COUNTDOWNTIMER);
				UHOMEAppActivity.handler.sendEmptyMessage(UHOMEAppActivity.MSG_DISMESS_CONNECTDIALOG);
				sendCmd_CMD_CAE_GET_STATUS();
				
			}
			else{
				UHOMEAppActivity.msg = null;
			}
			break;
		}
		case CMD_CAE_EXE_OPER_ACK:
		{
			Log.v("air", "processCmd:CMD_CAE_EXE_OPER_ACK");
			// Any non-zero error number shows the retry message; only 20007 also requests a fresh
			// appSID.
			int error_no = handle_CMD_CAE_EXE_OPER_ACK(cmdbuffer);
			if(error_no != 0){
				// 操作失败,显示重试
				UHOMEAppActivity.msg = "电器操作失败，请重试！";
				UHOMEAppActivity.handler.sendEmptyMessage(UHOMEAppActivity.MSG_INFO);
				if(error_no == 20007){
					sendCmd_CMD_CAE_GEN_APPSID();
				}
			}
			break;
		}
		case CMD_CAE_GET_STATUS_ACK:
		{
			Log.v("air", "processCmd:CMD_CAE_GET_STATUS_ACK");
			// Example: the first five failures each resend the request; the sixth dismisses the
			// progress dialog instead.
			int error_msg = handle_CMD_CAE_GET_STATUS_ACK(cmdbuffer);
			if(error_msg != 0){
				//获取状态失败
				UHOMEAppActivity.msg = null;	
				tryTOGetDivice_Count++;
				if(tryTOGetDivice_Count<=5){
					sendCmd_CMD_CAE_GET_STATUS();
				}
				else{
					UHOMEAppActivity.handler.sendEmptyMessage(UHOMEAppActivity.MSG_DISMESS_PROGRESSDIALOG);
				}
			}
			else{
				//获取状态成功，再发送状态更新命令
				sendCmd_CMD_CAE_SET_RPT_COND();
				// Reached only when the handler returned 0, after the four report-condition
				// commands have been queued.
				UHOMEAppActivity.msg = null;
				UHOMEAppActivity.handler.sendEmptyMessage(UHOMEAppActivity.MSG_DISMESS_PROGRESSDIALOG);
				tryTOGetDivice_Count = 0;
			}
			break;
		}
		case CMD_CAE_SET_RPT_COND_ACK:
		{
			Log.v("air", "processCmd:CMD_CAE_SET_RPT_COND_ACK");
			break;
		}
		// Unsolicited status reports need no reply from here; the handler only updates the UI
		// fields.
		case CMD_CAE_RPT_STATUS:
		{
			Log.v("air", "processCmd:CMD_CAE_RPT_STATUS");
			handle_CMD_CAE_RPT_STATUS(cmdbuffer);
			break;
		}

		
		case CMD_CAE_CONNECT_STATUS_ACK:
		{
			Log.v("air", "processCmd:CMD_CAE_CONNECT_STATUS_ACK");
			int status = handle_CMD_CAE_CONNECT_STATUS_ACK(cmdbuffer);
			// Example: byte 0 marks the connection lost and restarts the search, byte 1 marks it
			// up, and any other parsed value leaves cae_IsConnect unchanged.
			if(status==0){
				UHOMEAppActivity.cae_IsConnect = false;
				UHOMEAppActivity.handler.sendEmptyMessage(UHOMEAppActivity.MSG_SHOW_CONNECTDIALOG);
				sendCmd_CMD_CAE_SCH_GLIST();
			}
			else if (status==1) {
				UHOMEAppActivity.cae_IsConnect = true;
			}
			break;
		}
		case CMD_CAE_PUSH_GLIST:
		{
			Log.v("air", "processCmd:CMD_CAE_PUSH_GLIST");
			// True only when a gateway with the expected name was found and its id copied into
			// gateIdbuffer.
			boolean found = handle_CMD_CAE_PUSH_GLIST(cmdbuffer);
			if(found){
				sendCmd_CMD_CAE_REG_GATE();							
			}
			else{
				// This sleep runs on the reader thread, so no frame is read during the 5 seconds
				// before the next search.
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sendCmd_CMD_CAE_SCH_GLIST();
			}
			break;
		}
		case CMD_CAE_PUSH_DEV_STATUS:
		{
			Log.d("air","CAE主动汇报信息家电的状态变化");
			// Only posts a UI message when the bound device is reported offline.
			handle_CMD_CAE_PUSH_DEV_STATUS(cmdbuffer);
			break;
		}
		case CMD_CAE_ERR_CMD_ACK:
		{
			Log.v("air", "processCmd:CMD_CAE_ERR_CMD_ACK");//错误命令
			break;
		}
		default:
		{
			// Unknown codes are only logged; the frame is dropped and reading continues.
			Log.e("air", "返回错误命令字："+cmd);
		}
		}
	}
	
	/**
	 * The error number sits at offset 16, right after the header; zero means success.
	 */
	private boolean handle_CMD_CAE_SCH_GLIST_ACK(byte[] cmdBuffer){
		boolean success = false;
		int errorNmb = UtilMethod.bytesToInt(cmdBuffer, 16);
		if(errorNmb == 0){
			success = true;
			Log.d("air", "24001 ACK right");
		}
		else{
			Log.d("air", "24001 errorNum:"+errorNmb);
		}
		return success;
	}

	private boolean handle_CMD_CAE_PUSH_GLIST(byte[] cmdBuffer){	
		// A count of zero or below skips the loop and returns false, which makes processCmd wait 5
		// seconds and search again.
		int gateNum = UtilMethod.bytesToInt(cmdBuffer, 16);
		Log.i("air", "gateNum is:"+gateNum);
		if(gateNum > 0){
			byte[] namebyte = new byte[64];
			try{
				for(int i=0;i<gateNum;i++){
					// Entries are 138 bytes starting at offset 20, with the id at 0 and the name
					// at 72 of each; example: entry 1 has its id at 158 and its name at 230.
					System.arraycopy(cmdBuffer, (92+138*i), namebyte, 0, 32);
					String name = UtilMethod.asciiToString(namebyte);
					// The first matching entry wins and ends the search; later gateways are never
					// looked at.
					if(name.equals("UDISCOVERY_GATEWAY")){
						System.arraycopy(cmdBuffer, (20+138*i), gateIdbuffer, 0, 32);
						Log.d("air", "find gate_way is sucess !   "+UtilMethod.asciiToString(gateIdbuffer));
						return true;
					}
					else if(i == gateNum-1){
						Log.d("air", "find gate_way is failed!!!!");
					}
				}
			}catch(Exception e){
				// A count larger than the frame holds makes arraycopy throw here, which is
				// reported as not found.
				return false;
			}
		}
		Log.d("air", "gateId num is 0");
		return false;
	}
	private boolean handle_CMD_CAE_REG_GATE_ACK(byte[] cmdBuffer){
		boolean result = false;
		int errno = UtilMethod.bytesToInt(cmdBuffer,16);
		Log.d("air", "reg is:"+errno);
		if(errno == 0){
			result = true;
			Log.i("air", "reg gate success.");
		}else{
			Log.e("air", "reg gate failed....");
		}
		return result;
	}
	/**
	 * Returns true only when the reply has error 0 and a non-empty appSID; success also saves it
	 * and requests the device list.
	 */
	private boolean handle_CMD_CAE_GEN_APPSID_ACK(byte[] cmdBuffer){
		boolean appsidResult = false;
		int errno = UtilMethod.bytesToInt(cmdBuffer, 16);
		 Log.d("air", "APPSID_ACK errno:"+errno);
		if(errno == 0){
			// appSIDbuffer is overwritten before the empty check, so even an empty reply replaces
			// the previous appSID.
			System.arraycopy(cmdBuffer, 20, appSIDbuffer, 0, 32);
			String appsid_str = UtilMethod.asciiToString(appSIDbuffer);
			Log.d("air", "AppSID is:"+appsid_str);
			if(!appsid_str.equals("")){
				//保存AppSID 和 gateId的对应关系
				insertAppSID_GateID(appsid_str);
				Log.i("air", "get appSIDbuffer success....");
				//一切正常，先获取设备列表
              	sendCmd_CMD_CAE_GET_DLIST();
		        // insertAppSID_GateID ran first, so the delete-old-appSID command was queued
		        // before the device-list request.
		        appsidResult = true;
			}
			else{
				//若返回的appsid为空，返回false，由processCmd重新注册网关
				Log.d("air", "APPSID is null,try again:sendCmd_CMD_CAE_REG_GATE");
			}
		}
		return appsidResult;
	}
	/**
	 * Returns true only when the error number at 48 is 0 and at least one device is listed; a
	 * count of 0 returns false and sends nothing.
	 */
	private boolean handle_CMD_CAE_GET_DLIST_ACK(byte[] cmdBuffer){
		int error_i = UtilMethod.bytesToInt(cmdBuffer, 48);
		boolean result = false;
		Log.e("air", "error_i:" + error_i);
	    if(error_i  == 0){ 
   
	    	// The device count is at offset 52 and the records start at 56.
	    	int num = UtilMethod.bytesToInt(cmdBuffer, 52);
	    	Log.d("air", "设备数量devNum：" + num);
			if(num != 0){
				List<byte[]> dev_id_list_b = new ArrayList<byte[]>();
				List<String> dev_id = new ArrayList<String>();
				List<Integer> dev_state = new ArrayList<Integer>();
				List<String> dev_name = new ArrayList<String>();
				List<Integer> dev_typeid = new ArrayList<Integer>();
				List<String> room_name = new ArrayList<String>();
				// Each record is 236 bytes: id at 0, state at 32, name at 68, type at 100, room at
				// 104; example: record 2 starts at 528, with its state at 560 and its room at 632.
				int oneItemSize = 236;
		    	for(int i = 0;i < num;i++){
		    		byte[] dev_id_b = new byte[32];
		    		byte[] dev_state_b = new byte[4];
		    		byte[] dev_name_b = new byte[32];
		    		byte[] dev_typeid_b = new byte[4];
		    		byte[] room_name_b = new byte[32];
		    		System.arraycopy(cmdBuffer, (56 + i*oneItemSize), dev_id_b, 0, 32);
		    		System.arraycopy(cmdBuffer, (88 + i*oneItemSize), dev_state_b, 0, 4);
		    		System.arraycopy(cmdBuffer, (124 + i*oneItemSize), dev_name_b, 0, 32);
		    		System.arraycopy(cmdBuffer, (156 + i*oneItemSize), dev_typeid_b, 0, 4);
		    		System.arraycopy(cmdBuffer, (160 + i*oneItemSize), room_name_b, 0, 32);
		    		
					String dev_id_s = UtilMethod.subValue(dev_id_b);
					int dev_state_i = UtilMethod.bytesToInt(dev_state_b, 0);
					String dev_name_s = UtilMethod.subValue(dev_name_b);
					int dev_typeid_i = UtilMethod.bytesToInt(dev_typeid_b, 0);					
					String room_name_s = UtilMethod.subValue(room_name_b);
					
					dev_id_list_b.add(dev_id_b);
					dev_id.add(dev_id_s);
					dev_state.add(dev_state_i);
					dev_name.add(dev_name_s);
					dev_typeid.add(dev_typeid_i);
					room_name.add(room_name_s);
					//传值给DB
					if(dev_state_i == 1){
						// Only devices with state 1 are added to the table; the type goes in as a
						// decimal string.
						insert_onlineDevice(dev_id_b, dev_name_b, String.valueOf(dev_typeid.get(i)), room_name.get(i), "1", "0");
					}										
					Log.d("air", "设备ID：" + dev_id.get(i) + " 设备状态：" + dev_state.get(i) + " 设备昵称：" + dev_name.get(i) + " 设备类型：" + dev_typeid.get(i) + " 房间名称：" + room_name.get(i));						
		    	}
		    	// Rows are compared against every listed id whatever its state, so only devices
		    	// missing from the list are removed.
		    	delete_onlineDevice(dev_id_list_b);
		    	result = true;
			}
	    }	    
	    else{
	    	// 20016 alone triggers a new appSID; every other error resends the list request at
	    	// once, with no delay or limit.
	    	if(error_i == 20016){
	    		sendCmd_CMD_CAE_GEN_APPSID();
	    	}
	    	else{
	    		sendCmd_CMD_CAE_GET_DLIST();
	    	}
	    }
	    return result;
	}	
	
	/**
	 * Returns the error number at offset 48, where processCmd treats zero as success.
	 */
	private int handle_CMD_CAE_EXE_OPER_ACK(byte[] cmdBuffer){
		 int error_i = UtilMethod.bytesToInt(cmdBuffer, 48);
	     Log.e("air", "exe error_i:" + error_i);
	     return error_i;
	}

	private int handle_CMD_CAE_GET_STATUS_ACK(byte[] cmdBuffer){
		// The reply's error number is at offset 48, and the pair count at 84.
		int error_i = UtilMethod.bytesToInt(cmdBuffer, 48);
		Log.d("air", "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
	    Log.e("air", "get status error_i:" + error_i);
	    //当获取设备状态成功，再去向CAE注册状态更新命令
	    if(error_i == 0){	    	
	    	List<HashMap<String, String>> deviceStatus_list = new ArrayList<HashMap<String, String>>();
	    	
	    	int deviceNum = UtilMethod.bytesToInt(cmdBuffer, 84);
	    	Log.e("air", "get status deviceNum:" + deviceNum);
	    
	        // Pairs are a 32-byte name then a 32-byte value from offset 88; example: pair 1 has
	        // its name at 152 and its value at 184.
	        int offset = 88;
	        byte[] nameByte = new byte[32];
	        byte[] valueByte = new byte[32];
	        String name;
	        String value;
	        // The name and value arrays are reused, but each iteration overwrites all 32 bytes of
	        // both, so no bytes carry over.
	        for(int i = 0;i < deviceNum;i++){
	        	HashMap<String, String> map = new HashMap<String, String>();
	        	System.arraycopy(cmdBuffer, offset, nameByte, 0, nameByte.length);
	        	offset += 32;
	        	System.arraycopy(cmdBuffer, offset, valueByte, 0, valueByte.length);
	        	offset += 32;

	        	name = UtilMethod.asciiToString(nameByte);
	        	value = UtilMethod.asciiToString(valueByte);
	        	if(name.equals("TurnO/F")){
	        		if(value.length() > 0){
	        			UHOMEAppActivity.status_TurnOn_OFF = value;
	        			// The value is stored for any non-empty string, but the UI is told only
	        			// for On or Off.
	        			if(value.equals("On") || value.equals("Off")){
	        				UHOMEAppActivity.handler.sendEmptyMessage(UHOMEAppActivity.MSG_UPDATE_STATUS_TURNONOFF);
	        			}
	        		}
	        	}
	        	else if(name.equals("Temp")){
	        		if(value.length() > 0){
	        			UHOMEAppActivity.status_Temp = value;
	        			UHOMEAppActivity.handler.sendEmptyMessage(UHOMEAppActivity.MSG_UPDATE_STATUS_TEMP);
	        		}
	        	}	
	        	else if(name.equals("CurrentTmp")){
	        		if(value.length() > 0){
	        			UHOMEAppActivity.status_CurrentTmp = value;
	        			UHOMEAppActivity.handler.sendEmptyMessage(UHOMEAppActivity.MSG_UPDATE_STATUS_CURRENT_TEMP);
	        		}
	        	}
	        	else if(name.equals("Mode")){
	        		// Mode is stored even when empty and posts no message.
	        		UHOMEAppActivity.status_Mode = value;
	        	}
	        	Log.d("air", "name:value "+name+":"+value);
	        	map.put(name, value);
	
	        	deviceStatus_list.add(map);
	    	}	    	
	    	// Both status fields must be non-null here; when the unit is on in another mode it is
	    	// switched to Auto and the field is set without waiting for the ACK.
	    	if(UHOMEAppActivity.status_TurnOn_OFF.equals("On") && !(UHOMEAppActivity.status_Mode.equals("Auto"))){
	    		sendCmd_CMD_CAE_EXE_OPER(ATTR_NAME_Mode, ATTR_ARG_Auto);
	    		UHOMEAppActivity.status_Mode = "Auto";
	    	}	    	
	    }
	    return error_i;
	}
	
	private int handle_CMD_CAE_CONNECT_STATUS_ACK(byte[] cmdBuffer){
		// The int at 12 is the header's body length and is used only in the log.
		int exe_i = UtilMethod.bytesToInt(cmdBuffer, 12);
		byte[] byte_i = new byte[1];
		System.arraycopy(cmdBuffer, 80, byte_i, 0, 1);
		Log.d("air", "exe_i:"+exe_i+"Integer.toHexString:"+Integer.toHexString(cmdBuffer[80])+"Byte.toString："+Byte.toString(byte_i[0]));
	    // The byte is printed in hex and parsed as decimal: 0 gives 0 and 1 gives 1, 0x10 gives
	    // 10, and 0x0A gives "a", which throws into run's generic handler.
	    return Integer.parseInt(Integer.toHexString(cmdBuffer[80]));
	}
	
	private void handle_CMD_CAE_RPT_STATUS(byte[] cmdBuffer){
		byte[] deviceId_byte = new byte[32];
        // Reports for any device other than the bound deviceId are ignored.
        System.arraycopy(cmdBuffer, 88, deviceId_byte, 0, 32);
        String deviceID = UtilMethod.subValue(deviceId_byte);
        
        if(UtilMethod.subValue(deviceId).equals(deviceID)){
        	int deviceNum = UtilMethod.bytesToInt(cmdBuffer, 84);
            int condNum = UtilMethod.bytesToInt(cmdBuffer, 120);
            
            byte[] attriName_byte = new byte[32];
            // Only the first name and value, at 128 and 160, are read, whatever the condition
            // count at 120 says.
            System.arraycopy(cmdBuffer, 128, attriName_byte, 0, 32);
            String attriName = UtilMethod.subValue(attriName_byte);
            
            byte[] attriValue_byte = new byte[32];
            System.arraycopy(cmdBuffer, 160, attriValue_byte, 0, 32);
            String attriValue = UtilMethod.subValue(attriValue_byte);
            
            Log.d("air", "deviceNum:"+deviceNum + " condNum:" + condNum + " attriName:" + attriName + " attriValue:" + attriValue);
            
            if(attriName.equals("TurnO/F")){
            	UHOMEAppActivity.status_TurnOn_OFF = attriValue;
            	UHOMEAppActivity.handler.sendEmptyMessage(UHOMEAppActivity.MSG_UPDATE_STATUS_TURNONOFF);
            }
            
            if(attriName.equals("CurrentTmp")){
            	UHOMEAppActivity.status_CurrentTmp = attriValue;
            	UHOMEAppActivity.handler.sendEmptyMessage(UHOMEAppActivity.MSG_UPDATE_STATUS_CURRENT_TEMP);
            }
            
            if(attriName.equals("Temp")){
            	UHOMEAppActivity.status_Temp = attriValue;
            	UHOMEAppActivity.handler.sendEmptyMessage(UHOMEAppActivity.MSG_UPDATE_STATUS_TEMP);
            }
            
            if(attriName.equals("Mode")){
            	UHOMEAppActivity.status_Mode = attriValue;
            }
        }        
	}
	
	private static void handle_CMD_CAE_PUSH_DEV_STATUS(byte[] cmdBuffer){
		try{
			Log.d("air", "handle 24046");
			byte[] Id = new byte[32];
			// Records are 33 bytes from offset 88: a 32-byte id and one status byte; example:
			// record 1 has its id at 121 and its status at 153.
			int num = UtilMethod.bytesToInt(cmdBuffer, 84);
			Log.d("air", "24046 device num is "+num);
			for(int i=0;i<num;i++){
				System.arraycopy(cmdBuffer, 88+33*i,Id, 0, Id.length);
				int sta = cmdBuffer[88+33*i+32];
				Log.d("air", "sta = "+sta);
				Log.d("air", "deviceId is "+UtilMethod.subValue(deviceId)+"\nId is "+UtilMethod.subValue(Id));
				//当当前绑定的设备状态变为离线状态时，给出提示 
				if(UtilMethod.subValue(deviceId).equals(UtilMethod.subValue(Id))){
					// Only a transition to 0 for the bound device raises a message; other states
					// are only logged.
					if(sta==0){
						Log.d("air", "设备离线");
						UHOMEAppActivity.handler.sendEmptyMessage(UHOMEAppActivity.OFF_LINE);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
	/**
	 * Inserts the device only when no stored row has the same id after subValue, so repeated
	 * device lists do not duplicate rows.
	 */
	private void insert_onlineDevice(byte[] devid,byte[] name,String devicetype,String roomname,String state,String action){
		ContentValues values = new ContentValues();

		if (DeviceURI != null){
			String[] projection = new String[] { "_id", "devid", "name",
					"devicetype", "roomname", "state", "action" };
			// The cursor is expected to be non-null; it is closed at the end of both branches.
			Cursor c = UHOMEAppActivity.db.query(DeviceURI, projection, null, null, null );		
			if (c.moveToFirst()) {
				boolean isSame = false; 	
				for(int i=0;i<c.getCount();i++){
					c.moveToPosition(i);
					if(UtilMethod.subValue(c.getBlob(1)).equals(UtilMethod.subValue(devid))){
						isSame = true;
					}
				}
				if(!isSame){
					values.put("devid", devid);
					values.put("name", name);
					values.put("devicetype",devicetype);
					values.put("roomname",roomname);
					values.put("state", state);
					values.put("action", action);
					try{
						UHOMEAppActivity.db.insert(DeviceURI, values);	
						Log.d("air", ""+UtilMethod.subValue(devid)+"deviceonline insert success!");
					}
					catch(Exception e){
						Log.e("air", "*******error  insert  data  " + e.getMessage());
					}	
				}										
			}
			else{
				// An empty table skips the duplicate scan and inserts directly, with the same
				// values as the other branch.
				Log.d("air", "deviceonline isEmpty!");
				values.put("devid", devid);
				values.put("name", name);
				values.put("devicetype",devicetype);
				values.put("roomname",roomname);
				values.put("state", state);
				values.put("action", action);
				try{
					UHOMEAppActivity.db.insert(DeviceURI, values);		
					Log.d("air", "deviceonline insert success!");
				}
				catch(Exception e){
					Log.e("air", "*******error  insert  data  " + e.getMessage());
				}
			}
			c.close();
		}
	}
	
	/**
	 * Deletes every stored row whose id is absent from the latest device list.
	 */
	private void delete_onlineDevice(List<byte[]> devid_list){
		String[] projection = new String[] { "_id", "devid", "name",
				"devicetype", "roomname", "state", "action" };
		Cursor c = UHOMEAppActivity.db.query(DeviceURI, projection, null, null, null );
		if (c.moveToFirst()) {
			for(int i=0;i<c.getCount();i++){
				c.moveToPosition(i);
				boolean isSame = false; 
				for(int j=0;j<devid_list.size();j++){
					if(UtilMethod.subValue(c.getBlob(1)).equals(UtilMethod.subValue(devid_list.get(j)))){
						isSame = true;
					}
				}
				// The row is deleted by its _id from column 0 while the cursor is still being
				// walked.
				if(!isSame){
					UHOMEAppActivity.db.delete(DeviceURI,
							"_id" + "=" + c.getInt(0), null);
					Log.d("air", ""+UtilMethod.subValue(c.getBlob(1))+"deviceonline delete success!");
				}
			}	
		}
		c.close();
	}
	
	private void insertAppSID_GateID(String appsid_str){
		// Preferences map each gateway id string to its appSID, so every gateway keeps its own
		// appSID.
		SharedPreferences pres = UHOMEAppActivity.instance.getSharedPreferences("UhomeAirsControl", Context.MODE_PRIVATE);
		//保存网关与appSid的对应关系，并记下旧的appSid
		UHOMEAppActivity.appSID_back = pres.getString(UtilMethod.asciiToString(gateIdbuffer), "").getBytes();
		SharedPreferences.Editor ed = pres.edit();
		ed.remove(UtilMethod.asciiToString(gateIdbuffer));
		Log.i("air", "UhomeAirsControl pres is remove");
		ed.putString(UtilMethod.asciiToString(gateIdbuffer), appsid_str);
		ed.commit();
		Log.i("air", "UhomeAirsControl pres insert appsid successfully!");
		try{
			// Runs after the commit, so the old appSID read above is sent along with the new one
			// for deletion.
			sendCmd_CMD_CAE_DEL_APPSID();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	

	private boolean isDeviceListEmpty(){
		String[] projection = new String[] { "_id", "devid", "name",
				"devicetype", "roomname", "state", "action" };
		Cursor c = UHOMEAppActivity.db.query(DeviceURI, projection, null, null, null );		
		if (c.moveToFirst()) {
			return false;
		} else {
			c.close();
			return true;
		}
	}
	/**
	 * Keeps the jiatingxinxi table in step with the device table for types 11, 12 and 13, then
	 * sets the display value of the row whose device_name equals name.
	 */
	public void update_jiatingxinxi(String name,String value){
		
        Uri device_uri = Uri.parse("content://uhome.uhdb/deviceonline");
        String[] device_projection = new String[] { "_id", "devid", "name",
                	"devicetype", "roomname", "state", "action" };        
        // Both cursors are opened before any insert or delete and closed at the end.
        Cursor c = UHOMEAppActivity.db.query(device_uri, device_projection, null, null, null );
      
        ContentValues values = new ContentValues();
        Uri uri = Uri.parse("content://uhome.uhdb/jiatingxinxi");
        String[] projection = new String[] { "_id", "mingcheng",
                "xianshishuju", "tuxiang", "device_name" };
        
        Cursor cursor = UHOMEAppActivity.db.query(uri, projection, null, null, null );
        int count = cursor.getCount();
        if (c.moveToFirst()) {
        	for(int i=0; i<c.getCount(); i++){
            	c.moveToPosition(i);
               // Only device types 11, 12 and 13 get a row in the target table.
               if(c.getString(3).equals("11")||c.getString(3).equals("12")||c.getString(3).equals("13"))
               {
            	   boolean isSame = false; 
            	   // Example: room living with type 11 becomes the living room label followed by
            	   // the type label for 11.
            	   String device_name = e_toChinese(c.getString(4), i_toChinese(c.getString(3)));
            	   if (cursor.moveToFirst()) {
                   	for(int j=0;j<count;j++){
                   		cursor.moveToPosition(j);
                   		if(device_name.equals(cursor.getString(4))){
                   			isSame = true;
                   		}
                   	}
                   	// A missing row is inserted with empty texts and the type code as its picture
                   	// value; every key is set again, so the reused values carry nothing over.
                   	if(!isSame){
                   		Log.d("air", "!isSame");
                   		values.put("mingcheng", "");
                   		values.put("xianshishuju", "");
                   		values.put("tuxiang", c.getString(3));
                   		values.put("device_name", device_name);
                   		UHOMEAppActivity.db.insert(uri, values);
                   	}
                   } 
               }
            }
        } 
        if (cursor.moveToFirst()) {
        	for(int i=0;i<count;i++){
        		cursor.moveToPosition(i);
            	// The two rows with these fixed names are never deleted or updated here.
            	if(!cursor.getString(4).equals("环境信息")&&!cursor.getString(4).equals("水电气信息")){
            		if (c.moveToFirst()) {
                    	boolean isSame = false;
                    	for(int j=0;j<c.getCount();j++){
                    		c.moveToPosition(j);
                    		if(c.getString(3).equals("11")||c.getString(3).equals("12")||c.getString(3).equals("13")){
                    			String device_name = e_toChinese(c.getString(4), i_toChinese(c.getString(3)));
                    			if(device_name.equals(cursor.getString(4))){
                    				isSame = true;
                    			}
                    		}
                    		
                    	}
                    	Log.d("air", "isSame:"+isSame);
                    	// A row without a matching type 11 to 13 device is deleted by _id.
                    	if(!isSame){
                    		//当前区域不存在某个设备，删除cursor中存在的数据,以便以后重新加入
                    		UHOMEAppActivity.db.delete(uri, "_id" + "=" + cursor.getInt(0), null);
                    	}
                    }
            		//更新对应设备的显示数据
            		if(cursor.getString(4).equals(name)){
            			// Cleared first so the update changes only the display column, with a
            			// degree-Celsius suffix.
            			values.clear();
                		values.put("xianshishuju", value+"\u00B0C");
                  		UHOMEAppActivity.db.update(uri, values, "_id" + "=" + cursor.getInt(0), null);
            		}
            	}
        	}
        }
        c.close();
        cursor.close();
	 }
	

	
	 /**
	  * Maps a room code to its label and appends type, the device-type label.
	  */
	 public String e_toChinese(String str_e, String type) {
		  String str_c = null;
		   if (str_e.equals("living")) {
			    str_c = "客厅";
			}
		    if (str_e.equals("bath")) {
		    	 str_c = "卫生间";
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
		    	 str_c = "卫生间2";
		    }
		    if (str_e.equals("study")) {
		    	 str_c = "书房";
		    }
			return str_c+type;
		  
	 }
    public String i_toChinese(String i) {
    	
    	String s = "";
    	// A non-numeric type string throws NumberFormatException; numbers outside 1 to 19 give an
    	// empty label.
    	switch(Integer.parseInt(i)) {
        case 1: s = "红外空调";break;
        case 2: s = "红外热水器";break;
        case 3: s = "红外电视";break;
        case 4: s = "红外DVD";break;
        case 5: s = "红外投影仪";break;
        case 6: s = "红外音响";break;
        case 7: s = "红外机顶盒";break;
        case 8: s = "红外HTPC";break;
        case 9: s = "自定义红外信息家电";break;
        case 10: s = "红外背景音乐";break;
        case 11: s = "空调";break;
        case 12: s = "热水器";break;
        case 13: s = "网络洗衣机";break;
        case 14: s = "网络冰吧";break;
        case 15: s = "网络冰箱";break;
        case 16: s = "网络油烟机";break;
        case 17: s = "灯光窗帘";break;
        case 18: s = "电量模块";break;
        case 19: s = "感知模块";break;
        default: s = "";break;
        }
    	return s;
    }
}
