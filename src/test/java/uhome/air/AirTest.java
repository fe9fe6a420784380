package uhome.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Phone;
import uhome.air.util.UtilMethod;

/** Starts the app on the stand-ins, and ends it after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AirTest
{
	static final String LIVING = "20-00-11-00-01-00-00-01", MAIN_BD = "20-00-11-00-01-00-00-02";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected Phone phone;

	@After
	public void stop() throws Exception {
		if (phone != null) {
			phone.stop();
		}
	}

	/** The shipped data with only the device lines that contain one of the given words. */
	protected Path home(String... keep) throws Exception {
		Path p = folder.newFile().toPath();
		List<String> lines = Files.readAllLines(Phone.HOME, StandardCharsets.UTF_8);
		lines.removeIf(l -> l.startsWith("device") && Arrays.stream(keep).noneMatch(l::contains));
		Files.write(p, lines, StandardCharsets.UTF_8);
		return p;
	}

	/** Starts on the shipped data and picks the nth air conditioner: 1 客厅空调 (off, 25/27, Cool), 2 主卧空调 (on, 22/24, Auto). */
	protected void startOn(int n, String qualifiers) throws Exception {
		phone = new Phone(Phone.HOME);
		phone.open(qualifiers);
		assertTrue(Phone.waitFor(() -> Phone.dialog() != null && Phone.entries(Phone.dialog()).contains("主卧空调"), 20000));
		assertEquals(" 1)客厅空调[ ] 2)主卧空调[ ]", Phone.entries(Phone.dialog()));
		assertTrue(phone.pick(n));
		String current = n == 1 ? "27" : "24";
		assertTrue(Phone.waitFor(() -> Phone.dialog() == null && phone.text(R.id.currentTemp).equals(current), 20000));
		Phone.pump(300);
		assertEquals(n == 1 ? LIVING : MAIN_BD, Phone.shownDevice());
	}

	protected String attribute(String device, String name) {
		return phone.daemon.device(device).attributes.get(name);
	}

	/** The provider's device rows, as name=state. */
	protected String states() {
		Map<String, String> states = new TreeMap<String, String>();
		try (Cursor c = phone.activity.getContentResolver().query(Uri.parse("content://uhome.uhdb/deviceonline"), null, null, null, null)) {
			while (c.moveToNext()) {
				states.put(UtilMethod.asciiToString(c.getBlob(c.getColumnIndex("name"))), c.getString(c.getColumnIndex("state")));
			}
		}
		return states.toString();
	}
}
