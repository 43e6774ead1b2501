package app.torribex.internetmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/** What the tests and the start command share. */
final class AppTestSupport {

	private AppTestSupport() {
	}

	// Builds a tab's activity from the intent MainActivity's TabHost recorded, as a device would
	static Activity tab(MainActivity main, String tag) throws ClassNotFoundException {
		TabHost.TabSpec spec = shadowOf((TabHost) main.findViewById(android.R.id.tabhost)).getSpecByTag(tag);
		Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
