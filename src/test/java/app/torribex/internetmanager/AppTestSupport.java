package app.torribex.internetmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowWifiInfo;

/** What the tests and the start command share. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	// MainActivity as a returning user opens it: the privacy policy already accepted
	public static MainActivity main() {
		app().getSharedPreferences("privacypolicy", Context.MODE_PRIVATE).edit().putBoolean("accepted", true).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// Taps a button of MainActivity and builds the screen it started, as a device would
	public static <T extends Activity> T openFromMain(int button, Class<T> screen) {
		MainActivity main = main();
		main.findViewById(button).performClick();
		return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	// Builds a tab's activity from the intent MainActivity's TabHost recorded, as a device would
	public static Activity tab(MainActivity main, String tag) throws ClassNotFoundException {
		TabHost.TabSpec spec = shadowOf((TabHost) main.findViewById(android.R.id.tabhost)).getSpecByTag(tag);
		Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static WifiManager wifi() {
		return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
	}

	public static ScanResult scan(String ssid, String bssid, String capabilities, int level) {
		return ShadowScanResult.newInstance(ssid, bssid, capabilities, level, 2437);
	}

	public static void connectedTo(String bssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID(bssid);
		shadowOf(wifi()).setConnectionInfo(info);
	}

	// The device's connection: ConnectivityManager.TYPE_WIFI, TYPE_MOBILE with a subtype, or -1
	public static void network(int type, int subtype) {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] infos = new NetworkInfo[2];
		for (int each : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			boolean up = each == type;
			infos[each] = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, each, subtype, true, up ? NetworkInfo.State.CONNECTED
					: NetworkInfo.State.DISCONNECTED);
		}
		// The active network is set first: setting none drops the networks it knew
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : infos[type]);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, infos[ConnectivityManager.TYPE_MOBILE]);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, infos[ConnectivityManager.TYPE_WIFI]);
	}

	// The list's rows, laid out as on screen
	public static ListView rows(Activity activity, int listId) {
		ListView list = activity.findViewById(listId);
		shadowOf(list).populateItems();
		return list;
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	// Taps the action with this title in the quick action popup shown last
	public static void tapAction(String title) {
		ViewGroup actions = shadowOf(app()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.quickaction);
		for (int i = 0; i < actions.getChildCount(); i++) {
			if (text(actions.getChildAt(i), R.id.quickaction_text).equals(title)) {
				actions.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no action " + title);
	}
}
