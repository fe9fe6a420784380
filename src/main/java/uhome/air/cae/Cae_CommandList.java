/*
 * Defines the numeric command codes and session constants of a binary request/reply protocol, and
 * builds ready-made request frames as byte arrays. Each frame builder fills a 16-byte header and
 * then a payload at fixed offsets. The header holds the version in bytes 0–1, the big-endian
 * command code in 2–3, the type in 4–7, the packet serial in byte 11 and the big-endian payload
 * length in 14–15. Each builder runs once when the interface is initialized to fill its shared
 * public constant, and can be called again to get a fresh array. In every frame the payload length
 * equals the array length minus 16, so resizing an array also means updating bytes 14–15.
 */
package uhome.air.cae;

/**
 * Fields declared in an interface are implicitly public, static and final, so the extra modifiers
 * below change nothing. A class implementing this interface can use the field names unqualified,
 * but the static builder methods are not inherited and must be called as
 * Cae_CommandList.createXxx().
 */
public interface Cae_CommandList {
	/**
	 * Node kinds use 0 for local and 1 for remote. In GATEWAY_ONLINE/OFFLINE below, 1 means online
	 * and 0 offline, so keep the two pairs apart when comparing.
	 */
	public static  final int LOCAL_NODE = 0;
	public static  final int REMOTE_NODE = 1;
	public static final int UDISCOVERY_PORT = 7080;
	public static final String UDISCOVERY_ADDR = "127.0.0.1";
	public static final String SERVICE_IP = "127.0.0.1";
	public static final String SERVICE_NAME = "CAE-P";
	public static final String SERVICE_VERSION = "1.0.0";
	public static final String NODE_ONLINE = "ONLINE";
	public static final String NODE_OFFLINE = "OFFLINE";
	public static final String PLATFORM_PAD = "UDISCOVERY_PAD";
	public static final String GATEWAY_NAME = "Haier Gateway";
	public static final int GATEWAY_ONLINE = 1;
	public static final int GATEWAY_OFFLINE = 0;
		/*主机部份*/
		public static final int CMD_CAE_SCH_GLIST=0x5DC1;
		/**
		 * Each request code is paired with its reply at request + 1; for example,
		 * CMD_CAE_SCH_GLIST 0x5DC1 gets its ACK at 0x5DC2. This holds for every pair from 0x5DC1
		 * through 0x5DEC and for 0x5DF2/0x5DF3.
		 */
		public static final int CMD_CAE_SCH_GLIST_ACK=0x5DC2;
		public static  final int CMD_CAE_REG_GATE=0x5DC3;
		public static final int CMD_CAE_REG_GATE_ACK=0x5DC4;
		public static final int CMD_CAE_GET_RLIST=0x5DC5;
		public static final int CMD_CAE_GET_RLIST_ACK=0x5DC6;
		public static final int CMD_CAE_GET_DTLIST=0x5DC7;
		public static final int CMD_CAE_GET_DTLIST_ACK=0x5DC8;
		public static final int  CMD_CAE_GET_DLIST = 0x5DC9;
		public static final int CMD_CAE_GET_DLIST_ACK=0x5DCA;
		public static final int CMD_CAE_EXE_OPER=0x5DCB;
		public static final int CMD_CAE_EXE_OPER_ACK=0x5DCC;
		public static final int CMD_CAE_GET_STATUS=0x5DCD;
		public static final int CMD_CAE_GET_STATUS_ACK = 0x5DCE;
		public static final int CMD_CAE_SET_RPT_ON=0x5DCF;
		public static final int CMD_CAE_SET_RPT_ON_ACK=0x5DD0;
		
		public static final int CMD_CAE_SET_RPT_COND=0x5DD1;
		public static final int CMD_CAE_SET_RPT_COND_ACK=0x5DD2;
		public static final int CMD_CAE_SET_RPT_COND_ON=0x5DD3;
		public static final int CMD_CAE_SET_RPT_COND_ON_ACK=0x5DD4;
		public static final int CMD_CAE_GET_CLIST=0x5DD5;
		public static final int CMD_CAE_GET_CLIST_ACK=0x5DD6;
		public static final int CMD_CAE_DEL_CLIST=0x5DD7;
		public static final int CMD_CAE_DEL_CLIST_ACK=0x5DD8;
		public static final int CMD_CAE_RPT_STATUS=0x5DD9;
		public static final int CMD_CAE_RPT_STATUS_ACK=0x5DDA;
		public static final int CMD_CAE_GET_SLIST=0x5DDB;
		public static final int CMD_CAE_GET_SLIST_ACK=0x5DDC;
		public static final int CMD_CAE_EXE_SCENE=0x5DDD;
		public static final int CMD_CAE_EXE_SCENE_ACK=0x5DDE;
		public static final int CMD_CAE_GET_ALARM=0x5DDF;
		public static final int CMD_CAE_GET_ALARM_ACK=0x5DE0;
		public static final int CMD_CAE_GET_ALARM_STATUS=0x5DE1;
		public static final int CMD_CAE_GET_ALARM_STATUS_ACK=0x5DE2;
		public static final int CMD_CAE_GET_ALARM_HISTORY=0x5DE3;
		public static final int CMD_CAE_GET_ALARM_HISTORY_ACK=0x5DE4;
		public static final int CMD_CAE_RPT_ALARM=0x5DE5;
		public static final int CMD_CAE_RPT_ALARM_ACK=0x5DE6;
		public static final int CMD_CAE_ESC=0x5DE7;
		public static final int CMD_CAE_ESC_ACK=0x5DE8;
		public static final int CMD_CAE_GEN_APPSID=0x5DE9;
		public static final int CMD_CAE_GEN_APPSID_ACK=0x5DEA;
		public static final int CMD_CAE_DEL_APPSID=0x5DEB;
		public static final int CMD_CAE_DEL_APPSID_ACK=0x5DEC;
		/**
		 * The three codes 0x5DED–0x5DEF have no paired ACK constant, so the request + 1 rule does
		 * not apply to them.
		 */
		public static final int CMD_CAE_PUSH_GLIST=0x5DED;
		public static final int CMD_CAE_PUSH_DEV_STATUS=0x5DEE;
		public static final int CMD_CAE_ERR_CMD_ACK=0x5DEF;
		public static final int CMD_CAE_CONNECT_STATUS=0x5DF2;
		public static final int CMD_CAE_CONNECT_STATUS_ACK=0x5DF3;
		
		/*******组凑指令报文******************/
		/*创建扫描设备指令*/
		public static final byte[] cmdByte_SCH_Glist = createCmdByteSchGlist(); 
		/**
		 * Builds a 20-byte search frame: a 16-byte header with command 0x5DC1 and serial 1, then a
		 * 4-byte payload whose last two bytes carry the client port as the big-endian value 1.
		 */
		public static byte[] createCmdByteSchGlist(){
			byte[] cmd = new byte[20];
			// Java arrays start out as zeros, so explicit zero writes like this one only mark the
			// field; every byte not assigned stays zero.
			cmd[0] = cmd[1] = 0x00;
			// COMMAND  CMD
			cmd[2] = 0x5D;
			// The command code is split big-endian: 0x5DC1 becomes byte 2 = 0x5D and byte 3 =
			// 0xC1. The cast is needed because 0xC1 (193) is outside the signed byte range and is
			// stored as -63.
			cmd[3] = (byte) 0xC1;
			cmd[4] = cmd[5] = cmd[6] = cmd[7] = 0x00;
			// Only the low byte of the serial field is set; bytes 8–10 are left at zero here and
			// in every other builder in this interface.
			cmd[11] = 0x01;
			// data length
			cmd[15] = 0x04;
			//client port
			cmd[18] = 0x00;
			cmd[19] = 0x01;
			return cmd;
		}
		/*创建点名报文*/
		public static final byte[] cmdByte_CAE_REG_GATE = createCmdByteCaeRegGate(); 
		/**
		 * Builds the 208-byte registration frame (command 0x5DC3, serial 2). It holds a fixed
		 * destination id in bytes 16–27, a message text starting at byte 48, zeroed attribute
		 * space, and the client device type in bytes 176–189.
		 */
		public static byte[] createCmdByteCaeRegGate(){
			byte[] cmd = new byte[208];
			// VERSION
			cmd[0] = cmd[1] = 0b00000000;
			// COMMAND  CMD
			cmd[2] = 0b01011101;
			cmd[3] = (byte) 0b11000011;
			// TYPE 保留 备用
			cmd[4] = cmd[5] = cmd[6] = cmd[7] = 0b00000000;
			// SN   包识别号 
			cmd[11] = 0b00000010;
			// Length   data长度
			cmd[14] = 0b00000000;
			// Payload length 0xC0 = 192, which is 208 total minus the 16-byte header; the cast is
			// required because 192 exceeds Byte.MAX_VALUE.
			cmd[15] = (byte) 0b11000000;
			//  DESTINATION device id "0007a8100c19"
			cmd[16] = '0';
			cmd[17] = '0';
			cmd[18] = '0';
			cmd[19] = '7';
			cmd[20] = 'a';
			cmd[21] = '8';
			cmd[22] = '1';
			cmd[23] = '0';
			cmd[24] = '0';
			cmd[25] = 'c';
			cmd[26] = '1';
			cmd[27] = '9';
			//MSG "@whitelist"
			cmd[48] = '@';
			cmd[49] = 'w';
			cmd[50] = 'h';
			cmd[51] = 'i';
			cmd[52] = 't';
			cmd[53] = 'e';
			cmd[54] = 'l';
			cmd[55] = 'i';
			cmd[56] = 's';
			cmd[57] = 't';
			// ATTR  KEY 保留 备用
			//  ATTR  VALUE 保留 备用
			//  ATTR  V_LEN 保留 备用
			//CLIENT_DEV_TYPE 客户端设备类型，UDISCOVERY_PAD为PAD
			cmd[176] = 'U';
			cmd[177] = 'D';
			cmd[178] = 'I';
			cmd[179] = 'S';
			cmd[180] = 'C';
			cmd[181] = 'O';
			cmd[182] = 'V';
			cmd[183] = 'E';
			cmd[184] = 'R';
			cmd[185] = 'Y';
			cmd[186] = '_';
			cmd[187] = 'P';
			cmd[188] = 'A';
			cmd[189] = 'D';
			return cmd; 
		}
		/*创建取SessionID报文数据*/
		public static final byte[] cmdByte_CAE_GEN_APPSID = createCmdByteCaeGenAppsid(); 
		/**
		 * Builds the 48-byte session-id request (command 0x5DE9, serial 3): a header plus a
		 * 32-byte payload in which only the first 12 bytes, the destination id, are filled.
		 */
		public static byte[] createCmdByteCaeGenAppsid(){
			byte[] cmd = new byte[48];
			// VERSION
			cmd[0] = cmd[1] = 0b00000000;
			// COMMAND  CMD
			cmd[2] = 0b01011101;
			cmd[3] = (byte) 0b11101001;
			// TYPE 保留 备用
			cmd[4] = cmd[5] = 0b00000000;
			cmd[6] = 0b00000000;
			cmd[7] = 0b00000000;
			// SN   包识别号 
			cmd[11] = 0b00000011;
			// Length   data长度
			cmd[14] = 0b00000000;
			// 0b00100000 is 32 = 48 − 16; it fits in a signed byte, so no cast is needed here,
			// unlike the length bytes above 127.
			cmd[15] = 0b00100000;
			//  DESTINATION device id "0007a8100c4f"
			cmd[16] = '0';
			cmd[17] = '0';
			cmd[18] = '0';
			cmd[19] = '7';
			cmd[20] = 'a';
			cmd[21] = '8';
			cmd[22] = '1';
			cmd[23] = '0';
			cmd[24] = '0';
			cmd[25] = 'c';
			cmd[26] = '4';
			cmd[27] = 'f';
			// MESSAGE  SUBCOMMAND 保留 备用
			// MESSAGE  PARAMETER 保留 备用
			return cmd; 
		}
		/*创建报文数据，CAE_GET_DLIST*/
		public static final byte[] cmdByte_CAE_GET_DLIST = createCmdByteCaeGetDlist(); 
		/**
		 * Builds the 84-byte device-list request (command 0x5DC9, serial 4). It holds a
		 * 32-character destination id in bytes 16–47, a 12-character session id starting at byte
		 * 48, and one flag byte at the very end, offset 83.
		 */
		public static byte[] createCmdByteCaeGetDlist(){
			byte[] cmd = new byte[84];
			// VERSION
			cmd[0] = cmd[1] = 0b00000000;
			// COMMAND  CMD //CAE_GET_DLIST
			cmd[2] = 0b01011101;
			cmd[3] = (byte) 0b11001001;
			// TYPE 保留 备用
			cmd[4] = cmd[5] = cmd[6] = cmd[7] = 0b00000000;
			// SN   包扫描识别号
			cmd[11] = 0b00000100;
			// Length   data长度
			cmd[14] = 0b00000000;
			// Length 0x44 = 68 = 84 − 16; the cast is needed because 0x44 is written here as a
			// binary literal in a cast expression, though its value fits in a byte either way.
			cmd[15] = (byte) 0b01000100;
			//  DESTINATION device id "2CFFBE094B2F43818ADC04AE2F7F8679"
			cmd[16] = '2';
			cmd[17] = 'C';
			cmd[18] = 'F';
			cmd[19] = 'F';
			cmd[20] = 'B';
			cmd[21] = 'E';
			cmd[22] = '0';
			cmd[23] = '9';
			cmd[24] = '4';
			cmd[25] = 'B';
			cmd[26] = '2';
			cmd[27] = 'F';
			cmd[28] = '4';
			cmd[29] = '3';
			cmd[30] = '8';
			cmd[31] = '1';
			cmd[32] = '8';
			cmd[33] = 'A';
			cmd[34] = 'D';
			cmd[35] = 'C';
			cmd[36] = '0';
			cmd[37] = '4';
			cmd[38] = 'A';
			cmd[39] = 'E';
			cmd[40] = '2';
			cmd[41] = 'F';
			cmd[42] = '7';
			cmd[43] = 'F';
			cmd[44] = '8';
			cmd[45] = '6';
			cmd[46] = '7';
			cmd[47] = '9';
			//session id "0007a8100c4f"
			cmd[48] = '0';
			cmd[49] = '0';
			cmd[50] = '0';
			cmd[51] = '7';
			cmd[52] = 'a';
			cmd[53] = '8';
			cmd[54] = '1';
			cmd[55] = '0';
			cmd[56] = '0';
			cmd[57] = 'c';
			cmd[58] = '4';
			cmd[59] = 'f';
			//DEV_IP_PORT
			cmd[83] = 0b00000001;
			return cmd; 
		}

		/*************CAE_EXE_OPER*************/
		/*创建报文数据，CAE_EXE_OPER*/
		public static final byte[] cmdBuffer_CAE_EXE_OPER = createCmdBufferCaeExeOper(); 
		/**
		 * Builds the 400-byte operation frame (command 0x5DCB, serial 5) with the destination,
		 * session and program name filled; everything from byte 103 on stays zero. The shared
		 * constant is a single array, and final fixes only the reference, so any bytes written
		 * into it are seen by every user; call this method to get an independent copy.
		 */
		public static byte[] createCmdBufferCaeExeOper(){
			byte[] cmd = new byte[400];
			// VERSION
			cmd[0] = cmd[1] = 0b00000000;
			// COMMAND  CMD
			cmd[2] = 0b01011101;
			cmd[3] = (byte) 0b11001011;
			// TYPE 保留 备用
			cmd[4] = cmd[5] = cmd[6] = cmd[7] = 0b00000000;
			// SN   包扫描识别号
			cmd[11] = 0b00000101;
			// Length   data长度
			cmd[14] = 0b00000001;
			// The length needs both bytes here: byte 14 = 0x01 and byte 15 = 0x80 give 0x0180 =
			// 256 + 128 = 384 = 400 − 16.
			cmd[15] = (byte) 0b10000000;
			//  DESTINATION device id "65A6C72A8E314572A467BB0078B90955"
			cmd[16] = '6';
			cmd[17] = '5';
			cmd[18] = 'A';
			cmd[19] = '6';
			cmd[20] = 'C';
			cmd[21] = '7';
			cmd[22] = '2';
			cmd[23] = 'A';
			cmd[24] = '8';
			cmd[25] = 'E';
			cmd[26] = '3';
			cmd[27] = '1';
			cmd[28] = '4';
			cmd[29] = '5';
			cmd[30] = '7';
			cmd[31] = '2';
			cmd[32] = 'A';
			cmd[33] = '4';
			cmd[34] = '6';
			cmd[35] = '7';
			cmd[36] = 'B';
			cmd[37] = 'B';
			cmd[38] = '0';
			cmd[39] = '0';
			cmd[40] = '7';
			cmd[41] = '8';
			cmd[42] = 'B';
			cmd[43] = '9';
			cmd[44] = '0';
			cmd[45] = '9';
			cmd[46] = '5';
			cmd[47] = '5';
			//session id "0007a8100c4f"
			cmd[48] = '0';
			cmd[49] = '0';
			cmd[50] = '0';
			cmd[51] = '7';
			cmd[52] = 'a';
			cmd[53] = '8';
			cmd[54] = '1';
			cmd[55] = '0';
			cmd[56] = '0';
			cmd[57] = 'c';
			cmd[58] = '4';
			cmd[59] = 'f';
			// program name "20-00-11-00-01-00-00-79"
			cmd[80] = '2';
			cmd[81] = '0';
			cmd[82] = '-';
			cmd[83] = '0';
			cmd[84] = '0';
			cmd[85] = '-';
			cmd[86] = '1';
			cmd[87] = '1';
			cmd[88] = '-';
			cmd[89] = '0';
			cmd[90] = '0';
			cmd[91] = '-';
			cmd[92] = '0';
			cmd[93] = '1';
			cmd[94] = '-';
			cmd[95] = '0';
			cmd[96] = '0';
			cmd[97] = '-';
			cmd[98] = '0';
			cmd[99] = '0';
			cmd[100] = '-';
			cmd[101] = '7';
			cmd[102] = '9';
			return cmd; 
		}
		/**
		 * Unlike the short ATTR_* arrays below, this attribute name is padded to 32 bytes, the
		 * width of one attribute slot in the status and report-condition frames. Only its first 7
		 * bytes are non-zero.
		 */
		public static final byte[] ATTR_NAME_TurnOn_OFF = createAttrNameTurnOnOff(); 
		/**
		 * Returns a new array on every call; the constant above holds the one result created at
		 * initialization.
		 */
		public static byte[] createAttrNameTurnOnOff(){
			byte[] cmd = new byte[32];
			cmd[0] = 0x54;
			cmd[1] = 0x75;
			cmd[2] = 0x72;
			cmd[3] = 0x6e;
			cmd[4] = 0x4f;
			cmd[5] = 0x2f;
			cmd[6] = 0x46;
			return cmd;
		}
		/**
		 * These attribute names and arguments are unpadded, with lengths 2, 3, 4, 4, 4 and 10
		 * bytes. Writing only these bytes into a 32-byte slot leaves the rest of that slot
		 * unchanged.
		 */
		public static final byte[] ATTR_ARG_TurnOn = {0x4f,0x6e}; 
		public static final byte[] ATTR_ARG_TurnOFF = {0x4f,0x66,0x66}; 
		public static final byte[] ATTR_NAME_Temp = {0x54,0x65,0x6d,0x70}; 
		public static final byte[] ATTR_NAME_Mode= {0x4D,0x6F,0x64,0x65}; 
		public static final byte[] ATTR_ARG_Auto = {0x41,0x75,0x74,0x6F}; 
		public static final byte[] ATTR_NAME_CurrentTmp= {0x43,0x75,0x72,0x72,0x65,0x6e,0x74,0x54,0x6d,0x70}; 
		/*创建报文数据，CAE_GET_STATUS*/
		public static final byte[] cmdBuffer_CAE_GET_STATUS = createCmdBufferCaeGetStatus(); 
		/**
		 * Builds the 244-byte status query (command 0x5DCD, serial 9). Byte 115 holds an attribute
		 * count of 4, followed by four 32-byte name slots starting at 116, 148, 180 and 212. Since
		 * 116 + 4 × 32 = 244, the last slot ends exactly at the array end; adding an attribute
		 * means enlarging the array and updating both the count and the length byte.
		 */
		public static byte[] createCmdBufferCaeGetStatus(){
			byte[] cmd = new byte[244];
			// VERSION
			cmd[0] = cmd[1] = 0x00;
			// COMMAND  CMD
			cmd[2] = 0b01011101;
			cmd[3] = (byte) 0b11001101;
			// TYPE 保留 备用
			cmd[4] = cmd[5] = cmd[6] = cmd[7] = 0x00;
			// SN   包识别号 
			cmd[11] = 0b00001001;
			// Length   data长度
			cmd[15] = (byte) 0b11100100;
			// ATTR_COUNT
			cmd[115] = 0b00000100;
			// ATTR_LIST: "TurnO/F"
			cmd[116] = 'T';
			cmd[117] = 'u';
			cmd[118] = 'r';
			cmd[119] = 'n';
			cmd[120] = 'O';
			cmd[121] = '/';
			cmd[122] = 'F';
			// "Temp"
			cmd[148] = 'T';
			cmd[149] = 'e';
			cmd[150] = 'm';
			cmd[151] = 'p';
			// "CurrentTmp"
			cmd[180] = 'C';
			cmd[181] = 'u';
			cmd[182] = 'r';
			cmd[183] = 'r';
			cmd[184] = 'e';
			cmd[185] = 'n';
			cmd[186] = 't';
			cmd[187] = 'T';
			cmd[188] = 'm';
			cmd[189] = 'p';
			// "Mode"
			cmd[212] = 'M';
			cmd[213] = 'o';
			cmd[214] = 'd';
			cmd[215] = 'e';
			
			
			// Bytes 16–114, ahead of the count, are all left zero. Byte 14 of the length also
			// stays zero because 0xE4 = 228 = 244 − 16 fits in one byte.
			return cmd; 
		}
		
		/*创建报文数据，CAE_CONNECT_STATUS*/
				public static final byte[] cmdBuffer_CAE_CONNECT_STATUS = createCmdBufferCaeConnectStatus(); 
				/**
				 * Builds the 80-byte connection-status frame (command 0x5DF2, serial 0x10). Only
				 * the header is set, with length 0x40 = 64 = 80 − 16, and the whole 64-byte
				 * payload is zero.
				 */
				public static byte[] createCmdBufferCaeConnectStatus(){
					byte[] cmd = new byte[80];
					// VERSION
					cmd[0] = cmd[1] = 0b00000000;
					// COMMAND  CMD
					cmd[2] = 0b01011101;
					cmd[3] =  (byte)0b11110010;
					// TYPE 保留 备用
					cmd[4] = cmd[5] = cmd[6] = cmd[7] = 0b00000000;
					// SN   包识别号 
					cmd[11] = 0b00010000;
					// Length   data长度
					cmd[15] = 0b01000000;
					return cmd; 
				}
		
				/*创建报文数据，CMD_CAE_SET_RPT_COND 温度*/
				public static final byte[] cmdBuffer_CMD_CAE_SET_RPT_COND_TEMP = createCmdBufferCmdCaeSetRptCondTemp(); 
				/**
				 * Builds a 216-byte report-condition frame (command 0x5DD1, serial 0x11). This
				 * builder and the three after it share one layout and differ only in the serial
				 * and in the attribute name written into the 32-byte slots at 116 and 148.
				 */
				public static byte[] createCmdBufferCmdCaeSetRptCondTemp(){
					byte[] cmd = new byte[216];
					// VERSION
					cmd[0] = cmd[1] = 0b00000000;
					// COMMAND  CMD
					cmd[2] = 0b01011101;
					cmd[3] =  (byte)0b11010001;
					// TYPE 保留 备用
					cmd[4] = cmd[5] = 0b00000000;
					cmd[6] = 0b00000000;
					cmd[7] = 0b00000000;
					// SN   包识别号 
					cmd[11] = 0b00010001;
					// Length   data长度
					cmd[14] = 0b00000000;
					// 0xC8 = 200 = 216 − 16; the cast is needed because 200 exceeds 127.
					cmd[15] = (byte)0b11001000;
					// Byte 51 is set to 1, and byte 183, after the second slot, is set to 2 in all
					// four report-condition builders. These values do not depend on the attribute
					// and are the same whichever builder is used.
					cmd[51] = 0b00000001;
					//  ATTR_NAME  atrrName "Temp"
					cmd[116] = 'T';
					cmd[117] = 'e';
					cmd[118] = 'm';
					cmd[119] = 'p';
					//  ATTR_COMP_OPT  Compare operator
					cmd[148] = 'T';
					cmd[149] = 'e';
					cmd[150] = 'm';
					cmd[151] = 'p';
					//  ATTR_COND_CHECK_OPT         
					cmd[183] = 0b00000010;
					
					return cmd; 
				}
				
				/*创建报文数据，CMD_CAE_SET_RPT_COND 开关 ON/OFF*/
				public static final byte[] cmdBuffer_CMD_CAE_SET_RPT_COND_TURN = createCmdBufferCmdCaeSetRptCondTurn(); 
				/**
				 * This is the same layout with serial 0x12; the name fills 7 bytes of each slot
				 * (116–122 and 148–154).
				 */
				public static byte[] createCmdBufferCmdCaeSetRptCondTurn(){
					byte[] cmd = new byte[216];
					// VERSION
					cmd[0] = cmd[1] = 0b00000000;
					// COMMAND  CMD
					cmd[2] = 0b01011101;
					cmd[3] =  (byte)0b11010001;
					// TYPE 保留 备用
					cmd[4] = cmd[5] = 0b00000000;
					cmd[6] = 0b00000000;
					cmd[7] = 0b00000000;
					// SN   包识别号 
					cmd[11] = 0b00010010;
					// Length   data长度
					cmd[14] = 0b00000000;
					cmd[15] = (byte)0b11001000;
					cmd[51] = 0b00000001;
					//  ATTR_NAME  atrrName "TurnO/F"
					cmd[116] = 'T';
					cmd[117] = 'u';
					cmd[118] = 'r';
					cmd[119] = 'n';
					cmd[120] = 'O';
					cmd[121] = '/';
					cmd[122] = 'F';
					//  ATTR_COMP_OPT  Compare operator
					cmd[148] = 'T';
					cmd[149] = 'u';
					cmd[150] = 'r';
					cmd[151] = 'n';
					cmd[152] = 'O';
					cmd[153] = '/';
					cmd[154] = 'F';
					//  ATTR_COND_CHECK_OPT         
					cmd[183] = 0b00000010;
					
					return cmd; 
				}

				/*创建报文数据，CMD_CAE_SET_RPT_COND   当前温度*/
				public static final byte[] cmdBuffer_CMD_CAE_SET_RPT_COND_CURRENT = createCmdBufferCmdCaeSetRptCondCurrent(); 
				/**
				 * This is the same layout with serial 0x12, the same serial as the on/off and mode
				 * builders. Its 10-character name fills bytes 116–125 and 148–157, the longest use
				 * of the slots among the four.
				 */
				public static byte[] createCmdBufferCmdCaeSetRptCondCurrent(){
					byte[] cmd = new byte[216];
					// VERSION
					cmd[0] = cmd[1] = 0b00000000;
					// COMMAND  CMD
					cmd[2] = 0b01011101;
					cmd[3] =  (byte)0b11010001;
					// TYPE 保留 备用
					cmd[4] = cmd[5] = 0b00000000;
					cmd[6] = 0b00000000;
					cmd[7] = 0b00000000;
					// SN   包识别号 
					cmd[11] = 0b00010010;
					// Length   data长度
					cmd[14] = 0b00000000;
					cmd[15] = (byte)0b11001000;
					cmd[51] = 0b00000001;
					//  ATTR_NAME  atrrName "CurrentTmp"
					cmd[116] = 'C';
					cmd[117] = 'u';
					cmd[118] = 'r';
					cmd[119] = 'r';
					cmd[120] = 'e';
					cmd[121] = 'n';
					cmd[122] = 't';
					cmd[123] = 'T';
					cmd[124] = 'm';
					cmd[125] = 'p';
					//  ATTR_COMP_OPT  Compare operator
					cmd[148] = 'C';
					cmd[149] = 'u';
					cmd[150] = 'r';
					cmd[151] = 'r';
					cmd[152] = 'e';
					cmd[153] = 'n';
					cmd[154] = 't';
					cmd[155] = 'T';
					cmd[156] = 'm';
					cmd[157] = 'p';
					//  ATTR_COND_CHECK_OPT         
					cmd[183] = 0b00000010;
					
					return cmd; 
				}
				
				/*创建报文数据，CMD_CAE_SET_RPT_COND   判断模式 */
				public static final byte[] cmdBuffer_CMD_CAE_SET_RPT_COND_MODE = createCmdBufferCmdCaeSetRptCondMode(); 
				/**
				 * This is the same layout with serial 0x12 and a 4-character name in bytes 116–119
				 * and 148–151.
				 */
				public static byte[] createCmdBufferCmdCaeSetRptCondMode(){
					byte[] cmd = new byte[216];
					// VERSION
					cmd[0] = cmd[1] = 0b00000000;
					// COMMAND  CMD
					cmd[2] = 0b01011101;
					cmd[3] =  (byte)0b11010001;
					// TYPE 保留 备用
					cmd[4] = cmd[5] = 0b00000000;
					cmd[6] = 0b00000000;
					cmd[7] = 0b00000000;
					// SN   包识别号 
					cmd[11] = 0b00010010;
					// Length   data长度
					cmd[14] = 0b00000000;
					cmd[15] = (byte)0b11001000;
					cmd[51] = 0b00000001;
					//  ATTR_NAME  atrrName "Mode"
					cmd[116] = 'M';
					cmd[117] = 'o';
					cmd[118] = 'd';
					cmd[119] = 'e';
					//  ATTR_COMP_OPT  Compare operator
					cmd[148] = 'M';
					cmd[149] = 'o';
					cmd[150] = 'd';
					cmd[151] = 'e';
					//  ATTR_COND_CHECK_OPT         
					cmd[183] = 0b00000010;
					
					return cmd; 
				}
				/*创建报文数据，CMD_CAE_RPT_STATUS_ACK   设备状态响应*/
				public static final byte[] cmdBuffer_CMD_CAE_RPT_STATUS_ACK = createCmdBufferCmdCaeRptStatusAck(); 
				/**
				 * Builds the 52-byte acknowledgement for a status report (command 0x5DDA, which is
				 * CMD_CAE_RPT_STATUS + 1, serial 0x10). It is header only, with length 0x24 = 36 =
				 * 52 − 16 and an all-zero payload.
				 */
				public static byte[] createCmdBufferCmdCaeRptStatusAck(){
					byte[] cmd = new  byte[52];
					// VERSION
					cmd[0] = cmd[1] = 0b00000000;
					// COMMAND  CMD
					cmd[2] = 0b01011101;
					cmd[3] =  (byte)0b11011010;
					// TYPE 保留 备用
					cmd[4] = cmd[5] = 0b00000000;
					cmd[6] = 0b00000000;
					cmd[7] = 0b00000000;
					// SN   包识别号 
					cmd[11] = 0b00010000;
					// Length   data长度
					cmd[15] = 0b00100100;
					return cmd; 
				}
				
				/*创建报文数据，CMD_CAE_DEL_APPSID*/
				public static final byte[] cmdBuffer_CMD_CAE_DEL_APPSID = createCmdBufferCmdCaeDelAppsid(); 
				/**
				 * Builds the 80-byte session-id release frame (command 0x5DEB, serial 0x10),
				 * header only, with length 0x40 = 64 = 80 − 16. It has the same size, serial and
				 * length as the connection-status frame and differs from it only in byte 3.
				 */
				public static byte[] createCmdBufferCmdCaeDelAppsid(){
					byte[] cmd = new byte[80];
					// VERSION
					cmd[0] = cmd[1] = 0b00000000;
					// COMMAND  CMD
					cmd[2] = 0b01011101;
					cmd[3] =  (byte)0b11101011;
					// TYPE 保留 备用
					cmd[4] = cmd[5] = 0b00000000;
					cmd[6] = 0b00000000;
					cmd[7] = 0b00000000;
					// SN   包识别号 
					cmd[11] = 0b00010000;
					// Length   data长度
					cmd[15] = 0b01000000;
					return cmd; 
				}
}
