/*
 * Drives the app's startup path under Robolectric the way a launcher would and records each
 * screen. start() fakes a connected Wi-Fi network and builds the splash from the package's launch
 * intent. It advances the main looper so the splash hands off to MainActivity, then visits the
 * policy dialog and both tabs. Each stop goes through show(), which prints the visible text tree
 * via print() and renders a fixed 480x800 PNG. InternetStandIn is started before any activity is
 * built and is stopped once every screen is done.
 */
package app.torribex.internetmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.InternetStandIn;

/**
 * Starts the app as a device would, under Robolectric, with the Internet stand-in running: the
 * launcher activity, the splash into MainActivity, its privacy policy dialog and its two tabs. Prints what each screen shows
 * and writes a PNG of each to target/screens. Run by the README's start command, not by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		InternetStandIn.start();
		// The active network is set before any activity starts, so code that checks connectivity
		// while being created sees a connected Wi-Fi network rather than none.
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(Splash_Call_Activity.class, launch).setup().get();
		show("splash", splash);
		// Three seconds of virtual time let the splash's delayed hand-off run;
		// getNextStartedActivity then returns the intent it fired, which is reused so MainActivity
		// starts with the same extras.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		show("main", main);
		// The dialog is only present when the policy has not been accepted, so the null check
		// skips it on runs where acceptance is already stored.
		if (ShadowDialog.getLatestDialog() != null) {
			show("privacy policy", ShadowDialog.getLatestDialog().getWindow().getDecorView(), main);
		}
		for (String tag : new String[] { "Secured Wifi", "Direct Connect" }) {
			show(tag, AppTestSupport.tab((MainActivity) main, tag));
		}
		InternetStandIn.stop();
	}

	private static void show(String name, Activity activity) throws IOException {
		show(name, activity.getWindow().getDecorView(), activity);
	}

	/**
	 * Measures and lays out the root at exactly 480x800 before drawing, since a dialog decor view
	 * or tab view built without a window pass has no size until laid out. Spaces in the name
	 * become underscores, e.g. "Secured Wifi" is written as Secured_Wifi.png.
	 */
	private static void show(String name, View root, Activity activity) throws IOException {
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
		print(root);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name.replace(' ', '_') + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Walks the tree depth-first, printing non-empty text and the last URL loaded into a WebView;
	 * an invisible or gone view is skipped together with all of its children.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof WebView) {
			System.out.println("  [page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
