/*
 * Exercises the two Wi-Fi tabs of MainActivity and the AppUtil helpers behind them. @Before clears
 * the shared CONNECTEDBSSID, sets four scanned networks of differing security and signal, and
 * marks Office as connected. Tests then open a tab, tap a row, pick an action from its menu with
 * tapAction, and check the resulting dialogs, toasts, row icons or saved configurations in the
 * shadow WifiManager. Later tests cover receiver registration across the activity lifecycle and
 * AppUtil's security, lookup and key rules directly.
 */
package app.torribex.internetmanager;

import static app.torribex.internetmanager.AppTestSupport.connectedTo;
import static app.torribex.internetmanager.AppTestSupport.main;
import static app.torribex.internetmanager.AppTestSupport.rows;
import static app.torribex.internetmanager.AppTestSupport.scan;
import static app.torribex.internetmanager.AppTestSupport.tab;
import static app.torribex.internetmanager.AppTestSupport.tapAction;
import static app.torribex.internetmanager.AppTestSupport.text;
import static app.torribex.internetmanager.AppTestSupport.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import app.wifi.util.AppConstant;
import app.wifi.util.AppUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WifiTabsTest {
	/**
	 * assertSame later checks that CONNECTEDBSSID holds the very String instance passed to scan
	 * for a network, so these constants are reused rather than retyped.
	 */
	private static final String HOME = "00:11:22:33:44:01", CAFE = "00:11:22:33:44:02";
	private static final String FREE = "00:11:22:33:44:03", OFFICE = "00:11:22:33:44:04";

	@Before
	public void networksAround() {
		// CONNECTEDBSSID is static and outlives a single test in the same process, so it is reset
		// before each one.
		AppConstant.CONNECTEDBSSID = null;
		shadowOf(wifi()).setScanResults(Arrays.asList(scan("Home", HOME, "[WPA2-PSK-CCMP][ESS]", -40),
				scan("Cafe", CAFE, "[WEP][ESS]", -70), scan("Free", FREE, "[ESS]", -50),
				scan("Office", OFFICE, "[WPA2-EAP-CCMP][ESS]", -80)));
		connectedTo(OFFICE);
	}

	/**
	 * Checks a row's SSID, security label and the drawable resource of its status icon; onbutton
	 * marks the connected network, offbutton every other row.
	 */
	private static void assertRow(ListView list, int position, String ssid, String security, int icon) {
		View row = list.getChildAt(position);
		assertEquals(ssid, text(row, R.id.title));
		assertEquals(security, text(row, R.id.detail));
		ImageView image = row.findViewById(R.id.img);
		assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Wraps the SSID in double quotes, the form configured networks use, and returns the id the
	 * WifiManager assigned.
	 */
	private static int save(String ssid) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		return wifi().addNetwork(config);
	}

	/**
	 * Returns null when no configured network has that quoted SSID.
	 */
	private static WifiConfiguration saved(String ssid) {
		for (WifiConfiguration config : wifi().getConfiguredNetworks()) {
			if (config.SSID.equals("\"" + ssid + "\"")) {
				return config;
			}
		}
		return null;
	}

	// Opens the password dialog from Connect on the row and submits the password
	private static void connectWithPassword(Activity secured, int position, String password) {
		shadowOf(rows(secured, R.id.protectedList)).performItemClick(position);
		tapAction("Connect");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.password_wifi)).setText(password);
		dialog.findViewById(R.id.gotoconnect).performClick();
		// The dialog closes on submit even with an empty password; that case is reported
		// afterwards by a toast.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void securedTabListsSecuredNetworksConnectedFirstThenBySignal() throws Exception {
		// Only the three secured networks appear; Office leads as the connected one despite the
		// weakest signal at -80, then Home at -40 before Cafe at -70.
		ListView list = rows(tab(main(), "Secured Wifi"), R.id.protectedList);
		assertEquals(3, list.getAdapter().getCount());
		assertRow(list, 0, "Office", "EAP", R.drawable.onbutton);
		assertRow(list, 1, "Home", "PSK", R.drawable.offbutton);
		assertRow(list, 2, "Cafe", "WEP", R.drawable.offbutton);
	}

	@Test
	public void directConnectTabListsOpenNetworksAndConnectsAtOnce() throws Exception {
		Activity open = tab(main(), "Direct Connect");
		ListView list = rows(open, R.id.protectedList);
		assertEquals(1, list.getAdapter().getCount());
		assertRow(list, 0, "Free", "Open", R.drawable.offbutton);
		shadowOf(list).performItemClick(0);
		tapAction("Connect");
		// An open network is joined without a password dialog by adding a configuration that
		// allows no key management.
		assertTrue(saved("Free").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
	}

	@Test
	public void informationShowsTheNetworkDetails() throws Exception {
		shadowOf(rows(tab(main(), "Secured Wifi"), R.id.protectedList)).performItemClick(1);
		tapAction("Information");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Home", text(dialog.getWindow().getDecorView(), R.id.SSID_detail));
		assertEquals("PSK", text(dialog.getWindow().getDecorView(), R.id.Security_detail));
		// Level 5 follows the shadow WifiManager's signal-level percentage, left at full here,
		// rather than Home's -40 RSSI; AppUtilTest shows half giving 3.
		assertEquals("5", text(dialog.getWindow().getDecorView(), R.id.Level_detail));
		assertEquals("2437", text(dialog.getWindow().getDecorView(), R.id.frequency_detail));
		assertEquals(HOME, text(dialog.getWindow().getDecorView(), R.id.BSSID_detail));
	}

	@Test
	public void connectStoresWepAndJoinsPskWithThePassword() throws Exception {
		Activity secured = tab(main(), "Secured Wifi");
		connectWithPassword(secured, 2, "cafe-key");
		// "cafe-key" is not all hex digits, so it is stored quoted in WEP key slot 0; connecting
		// also moves CONNECTEDBSSID to Cafe and turns its row icon on.
		assertEquals("\"cafe-key\"", saved("Cafe").wepKeys[0]);
		assertSame(CAFE, AppConstant.CONNECTEDBSSID);
		assertRow(rows(secured, R.id.protectedList), 2, "Cafe", "WEP", R.drawable.onbutton);

		connectWithPassword(secured, 1, "home passphrase");
		// A passphrase goes quoted into preSharedKey, and the second connect moves CONNECTEDBSSID
		// on to Home.
		assertEquals("\"home passphrase\"", saved("Home").preSharedKey);
		assertSame(HOME, AppConstant.CONNECTEDBSSID);
	}

	@Test
	public void connectWithAnEmptyPasswordAsksForIt() throws Exception {
		connectWithPassword(tab(main(), "Secured Wifi"), 1, "");
		assertEquals("Enter Password ", ShadowToast.getTextOfLatestToast());
		// An empty password adds no configuration at all.
		assertNull(saved("Home"));
	}

	@Test
	public void connectEnablesASavedConfigurationWithoutAskingForAPassword() throws Exception {
		int id = save("Home");
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(rows(tab(main(), "Secured Wifi"), R.id.protectedList)).performItemClick(1);
		tapAction("Connect");
		// With Home already configured, Connect opens no password dialog, so the latest dialog is
		// unchanged and the saved id is the one enabled.
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals(id, (int) shadowOf(wifi()).getLastEnabledNetwork().first);
	}

	@Test
	public void forgetRemovesTheConnectedNetworkAndRemoveASavedOne() throws Exception {
		save("Office");
		save("Home");
		Activity secured = tab(main(), "Secured Wifi");
		shadowOf(rows(secured, R.id.protectedList)).performItemClick(0);
		// Row 0 is Office, the connected network, whose menu offers Forget; row 1 is Home, saved
		// but not connected, whose menu offers Remove. Both delete the configuration, and the
		// toast quotes the SSID as stored.
		tapAction("Forget");
		assertNull(saved("Office"));

		shadowOf(rows(secured, R.id.protectedList)).performItemClick(1);
		tapAction("Remove");
		assertNull(saved("Home"));
		assertEquals("\"Home\" has been removed with your configuration", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backInATabOpensTheExitDialogWhileTheMainScreenIgnoresIt() throws Exception {
		MainActivity main = main();
		// MainActivity ignores back, so the exit dialog can only come from a tab.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		Activity secured = tab(main, "Secured Wifi");
		assertTrue(secured.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.rateus).performClick();
		Intent store = shadowOf(secured).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=app.torribex.internetmanager", store.getDataString());
		// The button with id exit only dismisses the dialog and leaves the tab running; the second
		// round below shows that exit_cancel is what finishes the tab.
		dialog.findViewById(R.id.exit).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(secured.isFinishing());

		secured.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_cancel).performClick();
		assertTrue(secured.isFinishing());
	}

	@Test
	public void wifiSwitchTurnsWifiOffAndTheTabsHideTheirLists() throws Exception {
		MainActivity main = main();
		Activity secured = tab(main, "Secured Wifi");
		ToggleButton toggle = main.findViewById(R.id.tgl_wifiswitcht);
		assertTrue(toggle.isChecked());
		toggle.performClick();
		// Idling lets any work the switch queued on the main looper run before Wi-Fi state, toast
		// and list visibility are checked.
		ShadowLooper.idleMainLooper();
		assertFalse(wifi().isWifiEnabled());
		assertTrue(ShadowToast.showedToast("Wifi is Disabling please wait..."));
		// With Wi-Fi off the tab keeps its list view but makes it INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, secured.findViewById(R.id.protectedList).getVisibility());
	}

	@Test
	public void informationAfterANewScanShowsTheNetworkTheMenuWasOpenedOn() throws Exception {
		shadowOf(wifi()).setScanResults(Arrays.asList(scan("Free", FREE, "[ESS]", -50), scan("Library", CAFE, "[ESS]", -60)));
		Activity open = tab(main(), "Direct Connect");
		// Row 1 is Library, which the next scan drops; Information still reports Library's BSSID,
		// so the menu keeps the network it was opened on instead of rereading the list by
		// position.
		shadowOf(rows(open, R.id.protectedList)).performItemClick(1);
		shadowOf(wifi()).setScanResults(Arrays.asList(scan("Free", FREE, "[ESS]", -50)));
		open.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(1, rows(open, R.id.protectedList).getAdapter().getCount());
		tapAction("Information");
		assertEquals(CAFE, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.BSSID_detail));
	}

	// The receivers a tab holds, each registration counted
	private static int receivers(Class<?> tab) {
		int count = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(AppTestSupport.app()).getRegisteredReceivers()) {
			// getEnclosingClass matches receivers declared as inner or anonymous classes of the
			// tab activity; each registration of such a receiver adds one.
			count += wrapper.getBroadcastReceiver().getClass().getEnclosingClass() == tab ? 1 : 0;
		}
		return count;
	}

	@Test
	public void tabsHoldEachReceiverOnceAndReleaseAllWhenDestroyed() {
		for (Class<? extends Activity> type : Arrays.asList(ProtectedWifiActivity.class, OpenWifiActivity.class)) {
			ActivityController<? extends Activity> tab = Robolectric.buildActivity(type).setup();
			// Two receivers after setup, still two after a full pause-to-resume cycle, so that
			// cycle adds no duplicate registration, and none once the tab is destroyed.
			assertEquals(2, receivers(type));
			tab.pause().stop().restart().start().resume();
			assertEquals(2, receivers(type));
			tab.pause().stop().destroy();
			assertEquals(0, receivers(type));
		}
	}

	@Test
	public void securityIsTheStrongestModeInTheCapabilities() {
		AppUtil util = new AppUtil(AppTestSupport.app());
		// The strongest mode wins whatever its position: EAP over PSK, PSK over WEP, WEP over
		// none, and "[ESS]" alone reads as Open.
		assertEquals("EAP", util.fetchScanResultSecurity(scan("a", HOME, "[WPA2-EAP-CCMP][WPA2-PSK]", -50)));
		assertEquals("PSK", util.fetchScanResultSecurity(scan("a", HOME, "[WEP][WPA-PSK-TKIP]", -50)));
		assertEquals("WEP", util.fetchScanResultSecurity(scan("a", HOME, "[WEP]", -50)));
		assertEquals("Open", util.fetchScanResultSecurity(scan("a", HOME, "[ESS]", -50)));
	}

	@Test
	public void savedNetworkIsFoundByBssidFirstThenBySsid() {
		WifiConfiguration pinned = new WifiConfiguration();
		pinned.SSID = "\"Shared\"";
		pinned.BSSID = HOME;
		wifi().addNetwork(pinned);
		save("Shared");
		AppUtil util = new AppUtil(AppTestSupport.app());
		// A configuration pinned to a BSSID wins when that BSSID matches; otherwise the SSID-only
		// one with a null BSSID is returned, and no SSID match gives null.
		assertEquals(HOME, util.fetchConfiguredNetworkDetails("Shared", HOME).BSSID);
		assertNull(util.fetchConfiguredNetworkDetails("Shared", CAFE).BSSID);
		assertNull(util.fetchConfiguredNetworkDetails("Elsewhere", CAFE));
	}

	@Test
	public void pskKeyOf64HexDigitsGoesUnquotedAndAPassphraseQuoted() {
		AppUtil util = new AppUtil(AppTestSupport.app());
		String hex = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
		// A 64-character hex key is a raw PSK stored unquoted; the same digits at 63 characters
		// count as a passphrase and are quoted. Both calls succeed and add exactly two
		// configurations.
		assertTrue(util.connectivityToNetwork("Raw", HOME, hex, "PSK"));
		assertTrue(util.connectivityToNetwork("Phrase", CAFE, hex.substring(1), "PSK"));
		List<WifiConfiguration> configs = wifi().getConfiguredNetworks();
		assertEquals(hex, saved("Raw").preSharedKey);
		assertEquals("\"" + hex.substring(1) + "\"", saved("Phrase").preSharedKey);
		assertEquals(2, configs.size());
	}
}
