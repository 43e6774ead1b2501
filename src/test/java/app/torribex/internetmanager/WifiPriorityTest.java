/*
 * Exercises the WifiPriority screen, opened from MainActivity's priority button, and how
 * MainActivity acts on the "Priority" preferences when it starts. Each test sees the two scanned
 * networks set in @Before. Choosing a row and saving writes its SSID under SSID_Value, while the
 * toggle writes STATE straight away. A later MainActivity start enables the saved configuration
 * whose SSID matches, or shows a toast asking to reconnect when none does.
 */
package app.torribex.internetmanager;

import static app.torribex.internetmanager.AppTestSupport.app;
import static app.torribex.internetmanager.AppTestSupport.main;
import static app.torribex.internetmanager.AppTestSupport.rows;
import static app.torribex.internetmanager.AppTestSupport.scan;
import static app.torribex.internetmanager.AppTestSupport.text;
import static app.torribex.internetmanager.AppTestSupport.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WifiPriorityTest {

	@Before
	public void networksAround() {
		shadowOf(wifi()).setScanResults(Arrays.asList(scan("Home", "00:11:22:33:44:01", "[WPA2-PSK-CCMP]", -70),
				scan("Free", "00:11:22:33:44:03", "[ESS]", -40)));
	}

	private static SharedPreferences priority() {
		return app().getSharedPreferences("Priority", Context.MODE_PRIVATE);
	}

	private static WifiPriority open() {
		return AppTestSupport.openFromMain(R.id.btn_priority, WifiPriority.class);
	}

	@Test
	public void tappedAccessPointIsSavedAndShownCheckedNextTime() {
		WifiPriority screen = open();
		ListView list = rows(screen, R.id.priority_List);
		// Row 0 is Free although the scan lists Home first, so rows are not in scan order; Home's
		// "[WPA2-PSK-CCMP]" capabilities show as PSK.
		assertEquals("Free", text(list.getChildAt(0), R.id.ssidName));
		assertEquals("PSK", text(list.getChildAt(1), R.id.security));
		shadowOf(list).performItemClick(1);
		screen.findViewById(R.id.save).performClick();
		assertEquals("Home", priority().getString("SSID_Value", null));
		assertEquals("Priority Has Been Saved Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());

		// Reopening reads the saved SSID back, so only Home's row at position 1 has its toggle
		// checked.
		ListView again = rows(open(), R.id.priority_List);
		assertFalse(((ToggleButton) again.getChildAt(0).findViewById(R.id.setPriority)).isChecked());
		assertTrue(((ToggleButton) again.getChildAt(1).findViewById(R.id.setPriority)).isChecked());
	}

	@Test
	public void saveWithNothingSelectedAsksForAnAccessPoint() {
		WifiPriority screen = open();
		screen.findViewById(R.id.save).performClick();
		assertEquals("Please Select Access Point to Connect", ShadowToast.getTextOfLatestToast());
		assertFalse(priority().contains("SSID_Value"));
		screen.findViewById(R.id.cancel).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void toggleStoresThePriorityStateAtOnce() {
		ToggleButton toggle = open().findViewById(R.id.priority_toggle);
		toggle.performClick();
		assertTrue(priority().getBoolean("STATE", false));
		toggle.performClick();
		assertFalse(priority().getBoolean("STATE", true));
	}

	@Test
	public void startEnablesTheSavedPriorityNetworkOrAsksToReconnectIt() {
		// With STATE on but no SSID stored, a MainActivity start shows nothing; only once
		// SSID_Value names Home with no matching saved configuration does it ask to reconnect.
		priority().edit().putBoolean("STATE", true).commit();
		main();
		assertNull(ShadowToast.getLatestToast());

		priority().edit().putString("SSID_Value", "Home").commit();
		main();
		assertEquals("Please Re-connect Home to use priority", ShadowToast.getTextOfLatestToast());

		WifiConfiguration home = new WifiConfiguration();
		// The configuration carries its SSID in double quotes as the platform stores it; once it
		// exists, the start enables that network id and shows no toast.
		home.SSID = "\"Home\"";
		int id = wifi().addNetwork(home);
		// Clears the earlier reconnect toast so the null check below sees only toasts from this
		// start.
		ShadowToast.reset();
		main();
		assertNull(ShadowToast.getLatestToast());
		assertEquals(id, (int) shadowOf(wifi()).getLastEnabledNetwork().first);
	}
}
