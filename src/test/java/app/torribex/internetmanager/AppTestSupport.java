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
final class AppTestSupport {

	private AppTestSupport() {
	}

	// MainActivity as a returning user opens it: the privacy policy already accepted
	static MainActivity main() {
		app().getSharedPreferences("privacypolicy", Context.MODE_PRIVATE).edit().putBoolean("accepted", true).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// Builds a tab's activity from the intent MainActivity's TabHost recorded, as a device would
	static Activity tab(MainActivity main, String tag) throws ClassNotFoundException {
		TabHost.TabSpec spec = shadowOf((TabHost) main.findViewById(android.R.id.tabhost)).getSpecByTag(tag);
		Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static WifiManager wifi() {
		return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
	}

	static ScanResult scan(String ssid, String bssid, String capabilities, int level) {
		return ShadowScanResult.newInstance(ssid, bssid, capabilities, level, 2437);
	}

	static void connectedTo(String bssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID(bssid);
		shadowOf(wifi()).setConnectionInfo(info);
	}

	// The device's connection: ConnectivityManager.TYPE_WIFI, TYPE_MOBILE with a subtype, or -1
	static void network(int type, int subtype) {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = null;
		for (int each : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			boolean up = each == type;
			NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, each, subtype, true, up ? NetworkInfo.State.CONNECTED
					: NetworkInfo.State.DISCONNECTED);
			shadowOf(manager).setNetworkInfo(each, info);
			active = up ? info : active;
		}
		shadowOf(manager).setActiveNetworkInfo(active);
	}

	// The list's rows, laid out as on screen
	static ListView rows(Activity activity, int listId) {
		ListView list = activity.findViewById(listId);
		shadowOf(list).populateItems();
		return list;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	// Taps the action with this title in the quick action popup shown last
	static void tapAction(String title) {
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
