/*
 * The start: plays Android's part on this machine. Starts the CAE-P daemon stand-in in-process,
 * registers the provider stand-in, opens UHOMEAppActivity under Robolectric (screen qualifiers
 * from -Dqualifiers=..., data from -Dhome=...), then reads typed lines and prints what the screen
 * shows after each, and whenever it changes by itself:
 *   click <view id name> | touch <x> <y> | menu [item id] | pick <n> | ok | back | quit
 *   set <attribute> <value> | offline | gateway on|off      (the device's part, at the stand-in)
 */
package start;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

public class Start
{
	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Session.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Session
	{
		@Test
		public void run() throws Exception {
			BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
			Thread reader = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
					for (String line; (line = in.readLine()) != null; ) {
						lines.add(line);
					}
				} catch (Exception e) {
					// input ended
				}
				lines.add("quit");
			});
			reader.setDaemon(true);
			reader.start();
			Phone phone = new Phone(Paths.get(System.getProperty("home", Phone.HOME.toString())));
			try {
				phone.open(System.getProperty("qualifiers"));
				Phone.pump(3000);
				String shown = phone.screen();
				System.out.println(shown);
				while (!phone.activity.isFinishing()) {
					String line = lines.poll(20, TimeUnit.MILLISECONDS);
					if (line == null) {
						Phone.pump(20);
						String now = phone.screen();
						if (!now.equals(shown)) {
							shown = now;
							System.out.println(shown);
						}
						continue;
					}
					if (line.trim().equals("quit")) {
						break;
					}
					try {
						System.out.println(command(phone, line.trim().split("\\s+")));
					} catch (RuntimeException e) {
						System.out.println("? " + e);
					}
					Phone.pump(1500);
					shown = phone.screen();
					System.out.println(shown);
				}
			} finally {
				phone.stop();
			}
		}

		private static String command(Phone phone, String[] w) throws Exception {
			String device = Phone.shownDevice();
			switch (w[0]) {
			case "click":
				return w.length > 1 && phone.click(w[1]) ? "> click " + w[1] : "? no view " + (w.length > 1 ? w[1] : "");
			case "touch":
				phone.touch(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				return "> touch " + w[1] + " " + w[2];
			case "menu":
				return w.length == 1 ? "> menu: " + phone.menu() : phone.menu(Integer.parseInt(w[1])) ? "> menu " + w[1] : "? no menu item " + w[1];
			case "pick":
				return phone.pick(Integer.parseInt(w[1])) ? "> pick " + w[1] : "? nothing to pick";
			case "ok":
				return phone.ok() ? "> ok" : "? no button";
			case "back":
				phone.back();
				return "> back";
			case "set":
				phone.daemon.setAttribute(device, w[1], w[2]);
				return "> " + device + " " + w[1] + "=" + w[2];
			case "offline":
				phone.daemon.setOnline(device, false);
				return "> " + device + " offline";
			case "gateway":
				phone.daemon.setGatewayOnline(w[1].equals("on"));
				return "> gateway " + w[1];
			default:
				return "? click <id> | touch <x> <y> | menu [id] | pick <n> | ok | back | set <attr> <value> | offline | gateway on|off | quit";
			}
		}
	}
}
