/*
 * Robolectric tests of MainActivity's tool buttons: the device details dialog, the menu, the
 * booster popup, internet sharing and the data usage list. Most tests open the screen through
 * AppTestSupport.main(), which marks the privacy policy as accepted so no consent dialog covers
 * the screen. The DeviceTraffic shadow feeds per-uid byte counts that install() fills in. While
 * InternetStandIn is started it answers the external IP lookup, and it is stopped in finally so a
 * failed build doesn't leave it running.
 */
package app.torribex.internetmanager;

import static app.torribex.internetmanager.AppTestSupport.app;
import static app.torribex.internetmanager.AppTestSupport.main;
import static app.torribex.internetmanager.AppTestSupport.network;
import static app.torribex.internetmanager.AppTestSupport.text;
import static app.torribex.internetmanager.AppTestSupport.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.InternetStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenToolsTest.DeviceTraffic.class)
public class MainScreenToolsTest {

	/** The device's per-app traffic counters, which Robolectric does not keep. */
	@Implements(TrafficStats.class)
	public static class DeviceTraffic {
		/**
		 * Both maps are keyed by uid and are static, so install() can fill them before the
		 * activity reads them. getOrDefault gives 0 bytes for any uid that was never installed.
		 */
		static final Map<Integer, Long> sent = new HashMap<Integer, Long>(), received = new HashMap<Integer, Long>();

		@Implementation
		protected static long getUidTxBytes(int uid) {
			return sent.getOrDefault(uid, 0L);
		}

		@Implementation
		protected static long getUidRxBytes(int uid) {
			return received.getOrDefault(uid, 0L);
		}
	}

	private static PopupWindow popup(MainActivity main, int button) {
		main.findViewById(button).performClick();
		// The click shows a popup, and Robolectric keeps the last one shown.
		return shadowOf(app()).getLatestPopupWindow();
	}

	private static View detailsDialog() {
		MainActivity main = main();
		main.findViewById(R.id.btn_setting).performClick();
		// The decor view lets findViewById reach every field of the dialog's layout.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void deviceDetailsOnWifiShowTheExternalIpFromTheIpService() throws Exception {
		network(ConnectivityManager.TYPE_WIFI, 0);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// Java bytes are signed, so 192 needs a cast; 1 and 20 fit as they are.
		shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] { (byte) 192, (byte) 168, 1, 20 }));
		shadowOf(info).setMacAddress("02:00:00:aa:bb:cc");
		shadowOf(wifi()).setConnectionInfo(info);
		shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		InternetStandIn.start();
		View dialog;
		try {
			dialog = detailsDialog();
		} finally {
			InternetStandIn.stop();
		}
		assertTrue(text(dialog, R.id.Manufacturer).startsWith("Manufacturer:"));
		assertEquals("IMEI:356938035643809", text(dialog, R.id.imei));
		assertEquals("Android ID:a1b2c3d4", text(dialog, R.id.aid));
		assertEquals("Internal IP Address:192.168.1.20", text(dialog, R.id.ip));
		assertEquals("External IP Address:127.0.0.1", text(dialog, R.id.eip));
		assertEquals("MAC Address:02:00:00:aa:bb:cc", text(dialog, R.id.mac));
		// The MAC row is filled in but hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.mac).getVisibility());
	}

	@Test
	public void aSilentIpServiceLeavesTheExternalIpUnknownWithinSeconds() throws Exception {
		network(ConnectivityManager.TYPE_WIFI, 0);
		InternetStandIn.start();
		InternetStandIn.extraLatencyMs = 8000;
		long start = System.currentTimeMillis();
		View dialog;
		try {
			dialog = detailsDialog();
		} finally {
			InternetStandIn.stop();
		}
		assertEquals("External IP Address:0.0.0.0", text(dialog, R.id.eip));
		assertTrue(System.currentTimeMillis() - start < 7000);
	}

	@Test
	public void deviceDetailsOnMobileHaveNoExternalIp() {
		// On mobile no lookup is made, and the external address reads Unavailable.
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		View dialog = detailsDialog();
		assertTrue(text(dialog, R.id.ip).startsWith("Internal IP Address:"));
		assertEquals("External IP Address:Unavailable", text(dialog, R.id.eip));
	}

	@Test
	public void menuOpensHelpShareAndLogs() {
		MainActivity main = main();
		String[] opened = new String[3];
		for (int row = 0; row < 3; row++) {
			// The popup is opened again for each row, and its rows are laid out before their
			// labels are read.
			ListView menu = popup(main, R.id.img_menu).getContentView().findViewById(R.id.listView1);
			shadowOf(menu).populateItems();
			assertEquals(new String[] { "Help", "Share", "Logs" }[row], text(menu.getChildAt(row), R.id.menuList));
			shadowOf(menu).performItemClick(row);
			Intent next = shadowOf(main).getNextStartedActivity();
			// Help and Logs are explicit intents with a component. Share is a chooser, so its text
			// is read from the wrapped EXTRA_INTENT.
			opened[row] = next.getComponent() != null ? next.getComponent().getShortClassName()
					: next.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		}
		assertEquals(".HelpActivity", opened[0]);
		assertTrue(opened[1].endsWith("https://play.google.com/store/apps/details?id=app.torribex.internetmanager"));
		assertEquals(".LogDetails", opened[2]);
	}

	@Test
	public void helpShowsTheHelpText() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals("Help", text(help.getWindow().getDecorView(), R.id.helpHead));
		assertTrue(text(help.getWindow().getDecorView(), R.id.headercontent).contains("Speed Test"));
	}

	@Test
	public void boosterIconsCloseThePopup() {
		MainActivity main = main();
		// Each icon is tapped on a freshly shown popup, and the tap must close that popup.
		for (int icon : new int[] { R.id.common_1, R.id.common_2 }) {
			PopupWindow booster = popup(main, R.id.btn_boostup);
			assertTrue(booster.isShowing());
			booster.getContentView().findViewById(icon).performClick();
			assertFalse(booster.isShowing());
		}
	}

	@Test
	public void internetSharingOpensTetherSettingsThenHtcsElseShowsTheSteps() {
		MainActivity main = main();
		main.findViewById(R.id.btn_internet_share).performClick();
		// With neither settings screen installed, a toast lists the manual steps.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("1.Open Settings"));

		ComponentName htc = new ComponentName("com.htc.WifiRouter", "com.htc.WifiRouter.WifiRouter");
		ComponentName stock = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
		// First only the HTC screen exists, and it is opened. Once the stock TetherSettings is
		// also installed, that screen is opened instead, so the stock screen takes precedence when
		// both exist.
		for (ComponentName screen : new ComponentName[] { htc, stock }) {
			shadowOf(main.getPackageManager()).addActivityIfNotPresent(screen);
			main.findViewById(R.id.btn_internet_share).performClick();
			assertEquals(screen, shadowOf(main).getNextStartedActivity().getComponent());
		}
	}

	/**
	 * Installs a fake package with the given uid, an optionally granted INTERNET permission and an
	 * optional launcher activity, and records its traffic for DeviceTraffic.
	 */
	private static void install(String name, int uid, boolean internet, boolean launcher, long sent, long received) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example." + name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.uid = uid;
		info.applicationInfo.nonLocalizedLabel = name;
		if (internet) {
			info.requestedPermissions = new String[] { "android.permission.INTERNET" };
			info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		}
		PackageManager manager = app().getPackageManager();
		shadowOf(manager).installPackage(info);
		// Launcher icons may be bitmaps, or adaptive icons drawn from layers
		shadowOf(manager).setUnbadgedApplicationIcon(info.packageName, uid % 2 == 0 ? new AdaptiveIconDrawable(
				new ColorDrawable(Color.BLUE), new ColorDrawable(Color.WHITE)) : new BitmapDrawable(app().getResources(),
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		if (launcher) {
			ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
			shadowOf(manager).addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(manager).addIntentFilterForActivity(main, filter);
		}
		DeviceTraffic.sent.put(uid, sent);
		DeviceTraffic.received.put(uid, received);
	}

	@Test
	public void dataUsageListsLauncherAppsWithInternetAndTrafficByUsage() {
		// browser totals 2048 + 102400 = 104448 bytes, which is 102 KB.
		install("browser", 10001, true, true, 2048, 100 * 1024);
		// mail totals 300 KB + 200 KB = 500 KB, so it sorts first.
		install("mail", 10002, true, true, 300 * 1024, 200 * 1024);
		// offline has no INTERNET permission, and service has no launcher entry, so neither is
		// listed.
		install("offline", 10003, false, true, 4096, 4096);
		install("service", 10004, true, false, 4096, 4096);
		// idle has both, but its 300 bytes are under 1 KB, and it is left out.
		install("idle", 10005, true, true, 100, 200);
		DataUsageActivity usage = AppTestSupport.openFromMain(R.id.btn_usage, DataUsageActivity.class);
		ListView list = AppTestSupport.rows(usage, R.id.data_lv);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("mail", text(list.getChildAt(0), R.id.app_name));
		assertEquals("500", text(list.getChildAt(0), R.id.value));
		assertEquals("browser", text(list.getChildAt(1), R.id.app_name));
		assertEquals("102", text(list.getChildAt(1), R.id.value));
		// The total sums the listed rows, 500 + 102 = 602.
		assertEquals("602", text(usage.getWindow().getDecorView(), R.id.total_data));
	}
}
