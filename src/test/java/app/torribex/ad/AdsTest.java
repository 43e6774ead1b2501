package app.torribex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TabHost;

import app.torribex.internetmanager.MainActivity;
import app.torribex.internetmanager.R;
import app.torribex.internetmanager.Splash_Call_Activity;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.InternetStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * Requests are recorded without the scheme, so this matches the host and path of
	 * Ad_Manager.INTERSTITIAL_URL.
	 */
	private static final String AD_PAGE = "www.adserver.example/ads/interstitial.html";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void adServerUp() throws Exception {
		// This clears an adsOn flag left on by an earlier test, so no load fires before this test
		// turns ads on.
		Ad_Manager.getAdInstance(app).stopAdsNow();
		InternetStandIn.start();
	}

	@After
	public void adServerDown() throws Exception {
		InternetStandIn.stop();
	}

	private static long adPageRequests() {
		return InternetStandIn.requests.stream().filter(AD_PAGE::equals).count();
	}

	// Lets the ad load that asked for the page number `count` reach the main thread
	private static void awaitAdPage(long count) throws InterruptedException {
		for (int wait = 0; wait < 50 && adPageRequests() < count; wait++) {
			Thread.sleep(100);
		}
		// The extra second lets the response arrive and the background thread post its Runnable.
		// Idling the main looper then runs that Runnable, which stores adData and adUrl.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void acceptedPolicyLoadsTheInterstitialShownWhenAScreenComesBack() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Accepting the privacy policy is expected to turn ads on and start the first interstitial
		// load, which awaitAdPage(1) waits for.
		ShadowDialog.getLatestDialog().findViewById(R.id.privacyaccept).performClick();
		awaitAdPage(1);
		// While the screen is paused the app counts as background, so showAdsNow returns early and
		// no activity is started.
		main.pause();
		Ad_Manager.getAdInstance(app).showAdsNow();
		assertNull(shadowOf(app).getNextStartedActivity());
		main.resume();
		Intent ad = shadowOf(app).getNextStartedActivity();
		assertEquals(PotraitWebViewActivity.class.getName(), ad.getComponent().getClassName());
		// The url extra is the first href that the AD_LINK pattern found in the fetched page.
		assertEquals(InternetStandIn.AD_LINK, ad.getStringExtra("url"));
		assertTrue(ad.getStringExtra("data").contains("Get it now"));

		PotraitWebViewActivity shown = Robolectric.buildActivity(PotraitWebViewActivity.class, ad).setup().get();
		long now = SystemClock.uptimeMillis();
		// A touch on the web view is expected to open the ad link and finish the ad screen.
		shown.findViewById(R.id.webView_intertital).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(InternetStandIn.AD_LINK, shadowOf(shown).getNextStartedActivity().getDataString());
		assertTrue(shown.isFinishing());
		// A second screen built from the same intent checks the close button on its own.
		PotraitWebViewActivity closed = Robolectric.buildActivity(PotraitWebViewActivity.class, ad).setup().get();
		closed.findViewById(R.id.closebutton).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(closed.isFinishing());

		long before = adPageRequests();
		TabHost tabs = main.get().findViewById(android.R.id.tabhost);
		for (int screen = 0; screen < Splash_Call_Activity.AD_SCREEN_INTERVAL; screen++) {
			// Each tab switch counts one screen. AD_SCREEN_INTERVAL consecutive counts (3) contain
			// exactly one multiple of the interval, so exactly one new load is expected.
			tabs.setCurrentTab(1 - tabs.getCurrentTab());
		}
		awaitAdPage(before + 1);
		assertEquals(before + 1, adPageRequests());

		main.pause().stop().destroy();
		// loadSelfIntertital skips the fetch only when adsOn is false. An unchanged count
		// therefore shows that destroying the main screen turned ads off; the half-second sleep
		// gives a started thread time to make its request.
		Ad_Manager.getAdInstance(app).loadSelfIntertital(true);
		Thread.sleep(500);
		assertEquals(before + 1, adPageRequests());
	}

	@Test
	public void aLinkNoAppHandlesLeavesTheAdOpen() {
		// The intent has no url extra, and its page links to a market scheme that no installed app
		// handles.
		Intent ad = new Intent(app, PotraitWebViewActivity.class).putExtra("data", "<a href=\"market://offer\">Get it</a>");
		PotraitWebViewActivity shown = Robolectric.buildActivity(PotraitWebViewActivity.class, ad).setup().get();
		// With checkActivities on, startActivity throws when no activity resolves the intent, as
		// it would on a device.
		shadowOf(app).checkActivities(true);
		WebView page = shown.findViewById(R.id.webView_intertital);
		// The client reports the link as handled, and the ad stays open instead of finishing.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://offer"));
		assertFalse(shown.isFinishing());
	}

	@Test
	public void connectionHandlerCallsReachTheAdServerAndFailWithoutIt() {
		String server = "http://www.adserver.example/ads/";
		assertTrue(ConnectionHandler.getAppDataFrmUrl(server + "interstitial.html").contains(InternetStandIn.AD_LINK));
		Bitmap banner = ConnectionHandler.get_AdsImagesFromUrl(server + "banner.png");
		assertEquals(64, banner.getWidth());
		assertEquals(32, banner.getHeight());
		// get_DataFrmUrl2 yields null here, yet the next line shows that its request still reached
		// the server.
		assertNull(ConnectionHandler.get_DataFrmUrl2(server + "track"));
		assertTrue(InternetStandIn.requests.contains("www.adserver.example/ads/track"));
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("app", "internet manager");
		fields.put("event", "install");
		assertEquals("received {app=internet manager, event=install}", ConnectionHandler.sendAppPostData(server + "post", fields));

		String nowhere = "http://unknown.example/";
		assertNull(ConnectionHandler.getAppDataFrmUrl(nowhere));
		assertNull(ConnectionHandler.get_AdsImagesFromUrl(nowhere));
		assertNull(ConnectionHandler.sendAppPostData(nowhere, fields));
	}
}
