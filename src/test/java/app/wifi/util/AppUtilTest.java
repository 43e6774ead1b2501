/*
 * Tests AppUtil's helpers against Robolectric shadows: speed averages read from the log table,
 * connection type from the active network, Wi-Fi on and off, adding networks with keys, priority
 * preferences, scan lookups and small static helpers. Speed values reach StoreDetailsInDB through
 * the static AppConstant fields, so store() sets them before each save.
 */
package app.wifi.util;

import static app.torribex.internetmanager.AppTestSupport.app;
import static app.torribex.internetmanager.AppTestSupport.network;
import static app.torribex.internetmanager.AppTestSupport.scan;
import static app.torribex.internetmanager.AppTestSupport.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.telephony.TelephonyManager;

import app.wifi.db.DBAdapter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {
	private final AppUtil util = new AppUtil(app());

	/**
	 * Sets the static fields StoreDetailsInDB reads and saves one row from them; the averages
	 * below treat these rows as today's.
	 */
	private void store(int ping, double download, double upload) {
		AppConstant.ping_val = ping;
		AppConstant.download_val = download;
		AppConstant.upload_val = upload;
		util.StoreDetailsInDB();
	}

	@Test
	public void averagesCountTodaysSavedResultsAndSkipMissingOnes() {
		store(20, 4.0, 1.5);
		DBAdapter db = new DBAdapter(app()).open();
		// A row timed on another day, so its ping of 100 and its values of 50 must stay out of the
		// averages.
		db.insertTableDB("100", "1_0_2000_ 1_00_00", "50", "50", "-1");
		db.close();
		store(31, 6.0, 0);
		store(0, 0, 3.5);
		// Zero values count as missing: ping averages 20 and 31 to 25 in integer division,
		// download 4.0 and 6.0 to 5.0, upload 1.5 and 3.5 to 2.5.
		assertEquals(25, util.averageSpeedCountPing());
		assertEquals(5.0, util.averageSpeedCountForDownload(), 0.0001);
		assertEquals(2.5, util.AverageSpeedCountForUpload(), 0.0001);
	}

	@Test
	public void connectionTypeAndWifiStatusFollowTheActiveNetwork() {
		network(ConnectivityManager.TYPE_WIFI, 0);
		// Wi-Fi gives type 0 and Wi-Fi status 1, UMTS gives 1, LTE 2, and no active network -1;
		// off Wi-Fi the status is -1.
		assertEquals(0, util.checkWorkingInternetConnection());
		assertEquals(1, util.fetchWifiStatus());
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
		assertEquals(1, util.checkWorkingInternetConnection());
		assertEquals(-1, util.fetchWifiStatus());
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals(2, util.checkWorkingInternetConnection());
		network(-1, 0);
		assertEquals(-1, util.checkWorkingInternetConnection());
	}

	@Test
	public void aDeviceWithoutTelephonyHasNoConnectionAndAllItsDetails() {
		network(-1, 0);
		// Dropping the mobile network info too models a device without telephony; getDeviceDetail
		// still returns all 8 entries, with the external IP at index 6 marked Unavailable.
		shadowOf(app().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertEquals(-1, util.checkWorkingInternetConnection());
		List<String> details = util.getDeviceDetail();
		assertEquals(8, details.size());
		assertEquals("External IP Address:Unavailable", details.get(6));
	}

	@Test
	public void turnOnWifiFlipsTheWifiState() {
		wifi().setWifiEnabled(false);
		// TurnOnWifi toggles rather than only enabling: from off it turns Wi-Fi on, and a second
		// call turns it off again.
		util.TurnOnWifi();
		assertTrue(util.WifiCurrentState());
		util.TurnOnWifi();
		assertFalse(util.WifiCurrentState());
	}

	@Test
	public void fixPriorityAddsTheNetworkWithItsKeyAndConnects() {
		// The security name picks the key fields: Open allows no key management, WEP stores the
		// quoted key in slot 0 with WEP40 allowed, WPA2-PSK stores a quoted preSharedKey; the last
		// network added, id 2, is the one enabled.
		assertTrue(util.fixPriorityForWifi("Free", "", "Open"));
		assertTrue(util.fixPriorityForWifi("Cafe", "cafe-key", "WEP"));
		assertTrue(util.fixPriorityForWifi("Home", "home passphrase", "WPA2-PSK"));
		List<WifiConfiguration> saved = wifi().getConfiguredNetworks();
		assertEquals("\"Free\"", saved.get(0).SSID);
		assertTrue(saved.get(0).allowedKeyManagement.get(KeyMgmt.NONE));
		assertEquals("\"cafe-key\"", saved.get(1).wepKeys[0]);
		assertTrue(saved.get(1).allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40));
		assertEquals("\"home passphrase\"", saved.get(2).preSharedKey);
		assertTrue(saved.get(2).allowedKeyManagement.get(KeyMgmt.WPA_PSK));
		assertEquals(2, (int) shadowOf(wifi()).getLastEnabledNetwork().first);
	}

	@Test
	public void wepKeysOfHexDigitsGoUnquotedAndOthersQuoted() {
		// WEP keys of 10 or 26 hex digits are raw keys stored unquoted, while "cafe-key12", also
		// 10 characters but not all hex, is quoted.
		assertTrue(util.fixPriorityForWifi("Lab", "0123456789", "WEP"));
		assertTrue(util.connectivityToNetwork("Shop", "00:11:22:33:44:05", "0123456789abcdef0123456789", "WEP"));
		assertTrue(util.connectivityToNetwork("Cafe", "00:11:22:33:44:02", "cafe-key12", "WEP"));
		List<WifiConfiguration> saved = wifi().getConfiguredNetworks();
		assertEquals("0123456789", saved.get(0).wepKeys[0]);
		assertEquals("0123456789abcdef0123456789", saved.get(1).wepKeys[0]);
		assertEquals("\"cafe-key12\"", saved.get(2).wepKeys[0]);
	}

	@Test
	public void priorityValuesAreStoredAndCleared() {
		// The SSID reads null until saved; deletePriorityValueFromSharedPref clears both SSID and
		// state, so the state falls back to false.
		assertNull(util.fetchSSIDFromSharedPrefs());
		util.savedToSharedPrefs("Home");
		util.savedStateIntoSharedPrefs(true);
		assertEquals("Home", util.fetchSSIDFromSharedPrefs());
		assertTrue(util.deletePriorityValueFromSharedPref());
		assertNull(util.fetchSSIDFromSharedPrefs());
		assertFalse(util.fetchStatefromSharedPref());
	}

	@Test
	public void ssidLookupGivesTheNetworkDetails() {
		List<android.net.wifi.ScanResult> results = Arrays.asList(scan("Home", "00:11:22:33:44:01", "[WPA2-PSK-CCMP]", -100),
				scan("Cafe", "00:11:22:33:44:02", "[WEP]", -40));
		// The level comes from the shadow's percentage rather than the -100 RSSI, half giving 3;
		// the setting is static, so finally restores full strength for later tests. The list holds
		// SSID, security, level, frequency and BSSID in that order.
		ShadowWifiManager.setSignalLevelInPercent(0.5f);
		try {
			assertEquals(Arrays.asList("Home", "PSK", "3", "2437", "00:11:22:33:44:01"), util.fetchSSIDInfo(results, "Home", false));
		} finally {
			ShadowWifiManager.setSignalLevelInPercent(1f);
		}
		assertNull(util.fetchSSIDInfo(results, "Elsewhere", false));
	}

	@Test
	public void quotingEnterpriseCheckAndRandomBounds() {
		// Null becomes an empty string, and an already quoted value is not quoted twice.
		assertEquals("", AppUtil.convertToQuoted(null));
		assertEquals("\"abc\"", AppUtil.convertToQuoted("abc"));
		assertEquals("\"abc\"", AppUtil.convertToQuoted("\"abc\""));
		assertTrue(AppUtil.isEnterpriseCap(scan("Office", "00:11:22:33:44:04", "[WPA2-EAP-CCMP]", -50)));
		assertFalse(AppUtil.isEnterpriseCap(scan("Home", "00:11:22:33:44:01", "[WPA2-PSK-CCMP]", -50)));
		for (int i = 0; i < 50; i++) {
			// The upper bound is exclusive, yet equal bounds return that bound.
			int value = util.randomInteger(3, 7);
			assertTrue(value >= 3 && value < 7);
		}
		assertEquals(5, util.randomInteger(5, 5));
	}
}
