/*
 * Stand-in for the CAE-P gateway daemon, which on a phone listens on TCP 127.0.0.1:7080 and
 * commands the home's devices. That daemon is another program and is not rebuilt: this plain
 * server speaks the same frames to one client at a time and keeps real state (the gateway, the
 * session ids it has issued, the devices and their attributes), read from a data file such as
 * stubs/caep/home.txt. A change made at the device itself (setAttribute, setOnline) and the
 * gateway going on or off line are pushed to the client as the daemon would push them.
 *
 * Frames: a 16-byte header (command in bytes 2-3, body length in bytes 12-15, high byte first),
 * then the body; the offsets below are those the app reads and writes.
 */
package caep;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CaePServer implements Runnable
{
	public static final int PORT = 7080;
	public static final int ERR_SESSION_GONE = 20007;
	public static final int ERR_NO_SESSION = 20016;
	public static final int ERR_DEVICE = 20008;
	public static final int ERR_GATEWAY = 20001;

	public static class Device {
		public final String id, type, room, name;
		public volatile boolean online;
		public final Map<String, String> attributes = Collections.synchronizedMap(new LinkedHashMap<String, String>());

		Device(String id, String type, String room, boolean online, String name) {
			this.id = id; this.type = type; this.room = room; this.online = online; this.name = name;
		}
	}

	private String gatewayId, gatewayName;
	private volatile boolean gatewayOnline = true;
	private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	private final Set<String> reportedDevices = ConcurrentHashMap.newKeySet();
	/** Every EXE_OPER taken, as "device attribute=value". */
	public final List<String> operations = Collections.synchronizedList(new ArrayList<String>());
	private final ServerSocket server;
	private volatile Socket client;

	public CaePServer(Path data) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] w = line.trim().split("\\s+");
			if (w[0].equals("gateway")) {
				gatewayId = w[1];
				gatewayName = w[2];
			} else if (w[0].equals("device")) {
				Device d = new Device(w[1], w[2], w[3], w[4].equals("1"), w[5]);
				for (int i = 6; i < w.length; i++) {
					String[] kv = w[i].split("=", 2);
					d.attributes.put(kv[0], kv[1]);
				}
				devices.put(d.id, d);
			}
		}
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
	}

	/** Reads the data file and serves on 127.0.0.1:7080 in a daemon thread. */
	public static CaePServer start(Path data) throws IOException {
		CaePServer s = new CaePServer(data);
		Thread t = new Thread(s, "CAE-P stand-in");
		t.setDaemon(true);
		t.start();
		return s;
	}

	public void close() throws IOException {
		server.close();
		Socket c = client;
		if (c != null) {
			c.close();
		}
	}

	/** The connection is reset under the client, as when the daemon dies. */
	public void reset() throws IOException {
		Socket c = client;
		if (c != null) {
			c.setSoLinger(true, 0);
			c.close();
		}
	}

	public boolean isConnected() {
		return client != null;
	}

	public Device device(String id) {
		return devices.get(id);
	}

	public Set<String> sessions() {
		return sessions;
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				client = s;
				DataInputStream in = new DataInputStream(s.getInputStream());
				while (true) {
					byte[] head = new byte[16];
					in.readFully(head);
					byte[] f = new byte[16 + getInt(head, 12)];
					System.arraycopy(head, 0, f, 0, 16);
					in.readFully(f, 16, f.length - 16);
					handle(f);
				}
			} catch (IOException e) {
				// the client went away, or the server was closed
			} finally {
				client = null;
				reportedDevices.clear();
			}
		}
	}

	private void handle(byte[] f) throws IOException {
		int cmd = getInt(f, 0);
		byte[] r;
		switch (cmd) {
		case 0x5DC1: // SCH_GLIST
			send(frame(0x5DC2, 20));
			int n = gatewayOnline ? 1 : 0;
			r = frame(0x5DED, 20 + 138 * n);
			putInt(r, 16, n);
			if (n == 1) {
				putText(r, 20, gatewayId);
				putText(r, 20 + 72, gatewayName);
			}
			send(r);
			return;
		case 0x5DC3: // REG_GATE
			r = frame(0x5DC4, 20);
			putInt(r, 16, gatewayOnline && getText(f, 16).equals(gatewayId) ? 0 : ERR_GATEWAY);
			send(r);
			return;
		case 0x5DE9: // GEN_APPSID
			String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sessions.add(sid);
			r = frame(0x5DEA, 52);
			putText(r, 20, sid);
			send(r);
			return;
		case 0x5DEB: // DEL_APPSID
			sessions.remove(getText(f, 48));
			send(frame(0x5DEC, 20));
			return;
		case 0x5DC9: { // GET_DLIST
			List<Device> list = new ArrayList<Device>(devices.values());
			boolean known = sessions.contains(getText(f, 16));
			r = frame(0x5DCA, 56 + (known ? 236 * list.size() : 0));
			if (!known) {
				putInt(r, 48, ERR_NO_SESSION);
			} else {
				putInt(r, 52, list.size());
				for (int i = 0; i < list.size(); i++) {
					Device d = list.get(i);
					int at = 56 + 236 * i;
					putText(r, at, d.id);
					putInt(r, at + 32, d.online ? 1 : 0);
					putText(r, at + 68, d.name);
					putInt(r, at + 100, Integer.parseInt(d.type));
					putText(r, at + 104, d.room);
				}
			}
			send(r);
			return;
		}
		case 0x5DCD: { // GET_STATUS
			Device d = devices.get(getText(f, 80));
			int count = getInt(f, 112);
			if (!sessions.contains(getText(f, 16)) || d == null) {
				r = frame(0x5DCE, 88);
				putInt(r, 48, d == null ? ERR_DEVICE : ERR_NO_SESSION);
			} else {
				r = frame(0x5DCE, 88 + 64 * count);
				putInt(r, 84, count);
				for (int i = 0; i < count; i++) {
					String name = getText(f, 116 + 32 * i);
					String value = d.attributes.get(name);
					putText(r, 88 + 64 * i, name);
					putText(r, 88 + 64 * i + 32, value == null ? "" : value);
				}
			}
			send(r);
			return;
		}
		case 0x5DCB: { // EXE_OPER
			Device d = devices.get(getText(f, 80));
			String name = getText(f, 112), value = getText(f, 144);
			r = frame(0x5DCC, 52);
			if (!sessions.contains(getText(f, 16))) {
				putInt(r, 48, ERR_SESSION_GONE);
			} else if (d == null || !d.online) {
				putInt(r, 48, ERR_DEVICE);
			} else {
				d.attributes.put(name, value);
				operations.add(d.id + " " + name + "=" + value);
			}
			send(r);
			if (getInt(r, 48) == 0) {
				report(d, name, value);
			}
			return;
		}
		case 0x5DD1: // SET_RPT_COND
			reportedDevices.add(getText(f, 84));
			send(frame(0x5DD2, 52));
			return;
		case 0x5DF2: // CONNECT_STATUS
			r = frame(0x5DF3, 84);
			r[80] = (byte) (gatewayOnline ? 1 : 0);
			send(r);
			return;
		default:
			send(frame(0x5DEF, 20));
		}
	}

	/** An attribute changed at the device itself. */
	public void setAttribute(String id, String name, String value) throws IOException {
		Device d = devices.get(id);
		d.attributes.put(name, value);
		report(d, name, value);
	}

	/** The device goes on or off line; the client is told. */
	public void setOnline(String id, boolean online) throws IOException {
		Device d = devices.get(id);
		d.online = online;
		byte[] r = frame(0x5DEE, 88 + 33);
		putInt(r, 84, 1);
		putText(r, 88, d.id);
		r[88 + 32] = (byte) (online ? 1 : 0);
		send(r);
	}

	public void setGatewayOnline(boolean online) {
		gatewayOnline = online;
	}

	private void report(Device d, String name, String value) throws IOException {
		if (!reportedDevices.contains(d.id)) {
			return;
		}
		byte[] r = frame(0x5DD9, 192);
		putInt(r, 84, 1);
		putText(r, 88, d.id);
		putInt(r, 120, 1);
		putText(r, 128, name);
		putText(r, 160, value);
		send(r);
	}

	private void send(byte[] frame) throws IOException {
		Socket c = client;
		if (c == null) {
			return;
		}
		OutputStream out = c.getOutputStream();
		synchronized (this) {
			out.write(frame);
			out.flush();
		}
	}

	private static byte[] frame(int cmd, int length) {
		byte[] f = new byte[length];
		putInt(f, 0, cmd);
		putInt(f, 12, length - 16);
		return f;
	}

	static int getInt(byte[] b, int at) {
		return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
	}

	static void putInt(byte[] b, int at, int v) {
		b[at] = (byte) (v >>> 24);
		b[at + 1] = (byte) (v >>> 16);
		b[at + 2] = (byte) (v >>> 8);
		b[at + 3] = (byte) v;
	}

	static String getText(byte[] b, int at) {
		int end = at;
		while (end < at + 32 && end < b.length && b[end] != 0) {
			end++;
		}
		return new String(b, at, end - at, StandardCharsets.UTF_8);
	}

	static void putText(byte[] b, int at, String s) {
		byte[] t = s.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(t, 0, b, at, Math.min(t.length, 32));
	}
}
