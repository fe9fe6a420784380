package uhome.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	private Phone phone;

	@After
	public void stop() throws Exception {
		phone.stop();
	}

	@Test
	public void opensItsScreen() throws Exception {
		phone = new Phone(Phone.HOME);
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
		phone = new Phone(Phone.HOME);
		UHOMEAppActivity a = phone.open(null);
		assertTrue(Phone.waitFor(() -> Phone.dialog() != null && Phone.entries(Phone.dialog()).contains("主卧空调"), 20000));
		System.out.println(phone.screen());
		assertTrue(phone.pick(2));
		assertTrue(Phone.waitFor(() -> phone.text(R.id.currentTemp).equals("24"), 20000));
		System.out.println(phone.screen());
		assertEquals("主卧空调", phone.text(R.id.tv_dev_name));
		assertEquals("22", phone.text(R.id.targetTemp));
		assertEquals("运行中", phone.text(R.id.textview_boot).trim());
		String sid = a.getSharedPreferences("UhomeAirsControl", 0).getString("0007a8100c19", "");
		assertTrue(phone.daemon.sessions().contains(sid));
	}
}
