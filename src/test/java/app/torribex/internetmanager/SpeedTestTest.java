/*
 * Robolectric tests of the speed test screen and its save, warning and log flows. Results live in
 * the static fields ping_val, download_val and upload_val of AppConstant, which the screen, the
 * save dialog and these tests all share. results() writes those fields, and @Before clears them so
 * no test starts with an unsaved result. Measured runs go through InternetStandIn. awaitRun waits
 * for the start button to become clickable again, which the screen does when a run ends.
 */
package app.torribex.internetmanager;

import static app.torribex.internetmanager.AppTestSupport.app;
import static app.torribex.internetmanager.AppTestSupport.main;
import static app.torribex.internetmanager.AppTestSupport.network;
import static app.torribex.internetmanager.AppTestSupport.rows;
import static app.torribex.internetmanager.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import app.wifi.db.DBAdapter;
import app.wifi.util.AppConstant;
import app.wifi.util.AppUtil;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.InternetStandIn;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

	@Before
	public void noResultsYet() {
		// All three at zero counts as no result, which save reports as No Test Detected.
		results(0, 0, 0);
	}

	private static void results(int ping, double download, double upload) {
		AppConstant.ping_val = ping;
		AppConstant.download_val = download;
		AppConstant.upload_val = upload;
	}

	private static SpeedTestActivity open() {
		return AppTestSupport.openFromMain(R.id.btn_startTest, SpeedTestActivity.class);
	}

	// Runs the main looper until the test's own task has ended
	private static void awaitRun(SpeedTestActivity test) throws InterruptedException {
		View start = test.findViewById(R.id.on_off);
		// The loop polls up to 300 times at 100 ms, about 30 s. Idling the looper each time runs
		// whatever the run's background work posted.
		for (int wait = 0; wait < 300 && !start.isClickable(); wait++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void runMeasuresThroughTheStandInAndShowsResultsAndTheChart() throws Exception {
		network(ConnectivityManager.TYPE_WIFI, 0);
		InternetStandIn.start();
		SpeedTestActivity test;
		LinearLayout graph;
		try {
			test = open();
			awaitRun(test);
			graph = test.findViewById(R.id.layout_graph);
			assertTrue(graph.getChildAt(0) instanceof GraphicalView);
			// A second run over the saved-or-not warning charts only its own samples
			test.findViewById(R.id.on_off).performClick();
			// Starting over with unsaved results opens the warning, and wnewtest clears them so
			// the next click starts the second run.
			ShadowDialog.getLatestDialog().findViewById(R.id.wnewtest).performClick();
			test.findViewById(R.id.on_off).performClick();
			awaitRun(test);
		} finally {
			InternetStandIn.stop();
		}
		// The layout still holds a single chart view after two runs.
		assertEquals(1, graph.getChildCount());
		XYMultipleSeriesDataset chart = ReflectionHelpers.getField(graph.getChildAt(0), "dataset");
		assertTrue(chart.getSeriesAt(1).getItemCount() < 60);
		View screen = test.findViewById(R.id.speedtestlayout);
		assertEquals("Wifi Network Connection....", text(screen, R.id.connection_name));
		assertEquals(AppConstant.ping_val + "ms", text(screen, R.id.ping_speed));
		// The pattern requires a leading digit of 1 to 9, so a result of 0mbps or 0.5mbps fails.
		assertTrue(text(screen, R.id.download_speed).matches("[1-9][0-9.]*mbps"));
		assertTrue(text(screen, R.id.upload_speed).matches("[1-9][0-9.]*mbps"));
		assertEquals(1, ((ViewFlipper) test.findViewById(R.id.view_flipper1)).getDisplayedChild());
		assertTrue(AppConstant.ping_val >= InternetStandIn.LATENCY_MS);
		assertTrue(AppConstant.download_val > 1 && AppConstant.download_val < 6);
		assertTrue(AppConstant.upload_val > 0);
		assertTrue(InternetStandIn.requests.contains("www.uploadhost.example/wifi/upload.aspx"));
	}

	@Test
	public void withoutAConnectionTheTestCannotStart() {
		// -1 leaves no active network.
		network(-1, 0);
		SpeedTestActivity test = open();
		assertEquals("No Connection Found", text(test.findViewById(R.id.speedtestlayout), R.id.connection_name));
		assertFalse(test.findViewById(R.id.on_off).isClickable());
	}

	@Test
	public void failedPingSaysConnectivityIsLow() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		SpeedTestActivity test = open();
		for (int wait = 0; wait < 100 && !text(test.findViewById(R.id.speedtestlayout), R.id.processing).contains("Low"); wait++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Internet Connectivity Low", text(test.findViewById(R.id.speedtestlayout), R.id.processing));
		assertEquals(0, AppConstant.ping_val);
		// Even after the failed ping the run must end and make the start button clickable again.
		awaitRun(test);
		assertTrue(test.findViewById(R.id.on_off).isClickable());
	}

	@Test
	public void slowPingIsShownAsMeasuredAndAFailedUploadGivesNoUploadSpeed() throws Exception {
		network(ConnectivityManager.TYPE_WIFI, 0);
		InternetStandIn.start();
		// An extra 1100 ms makes the ping slow, and a 503 status makes the upload fail, so upload
		// is left at 0.
		InternetStandIn.extraLatencyMs = 1100;
		InternetStandIn.uploadStatus = 503;
		SpeedTestActivity test;
		try {
			test = open();
			awaitRun(test);
		} finally {
			InternetStandIn.stop();
		}
		View screen = test.findViewById(R.id.speedtestlayout);
		assertTrue(AppConstant.ping_val >= 1100);
		assertEquals(AppConstant.ping_val + "ms", text(screen, R.id.ping_speed));
		assertTrue(AppConstant.download_val > 0);
		assertEquals(0.0, AppConstant.upload_val, 0);
		assertEquals("Internet Connectivity Low", text(screen, R.id.processing));
	}

	@Test
	public void leavingTheScreenAndComingBackKeepsTheResultToSave() {
		network(-1, 0);
		ActivityController<SpeedTestActivity> test = Robolectric.buildActivity(SpeedTestActivity.class).setup();
		results(35, 4.04, 2.5);
		// A full stop-and-restart round trip must keep the static results, so the save dialog
		// still shows ping 35.
		test.pause().stop().restart().start().resume();
		test.get().findViewById(R.id.save_speed).performClick();
		assertEquals("35", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.d_ping));
	}

	@Test
	public void saveStoresTheResultAndTheSavedDialogSharesIt() {
		network(-1, 0);
		SpeedTestActivity test = open();
		test.findViewById(R.id.save_speed).performClick();
		assertEquals("No Test Detected", ShadowToast.getTextOfLatestToast());

		results(35, 4.04, 2.5);
		// The first save with a result stores one record and opens the saved dialog.
		test.findViewById(R.id.save_speed).performClick();
		AppUtil util = new AppUtil(app());
		assertEquals(1, util.fetchListOfRecords().size());
		Dialog saved = ShadowDialog.getLatestDialog();
		assertEquals("35", text(saved.getWindow().getDecorView(), R.id.d_ping));
		saved.findViewById(R.id.share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Sharing goes through a chooser, so the text is read from its wrapped intent.
		Intent share = shadowOf(test).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Ping:35ms\nDownload:4.04Mbps\nUpload:2.5Mbps", share.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(saved.isShowing());
		// Sharing also closes the dialog and clears the results.
		assertEquals(0, AppConstant.ping_val);

		results(35, 4.04, 2.5);
		test.findViewById(R.id.save_speed).performClick();
		// NewTest clears the results after the second save.
		ShadowDialog.getLatestDialog().findViewById(R.id.NewTest).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0.0, AppConstant.upload_val, 0);
		results(35, 4.04, 2.5);
		test.findViewById(R.id.save_speed).performClick();
		// After the third save, dcancel finishes the screen, which leaves three stored records.
		ShadowDialog.getLatestDialog().findViewById(R.id.dcancel).performClick();
		assertTrue(test.isFinishing());
		assertEquals(3, util.fetchListOfRecords().size());
	}

	@Test
	public void startingOverUnsavedResultsOpensTheWarning() {
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		// The results are set before the screen opens, so the first start click finds an unsaved
		// result.
		results(35, 4.04, 2.5);
		SpeedTestActivity test = open();
		test.findViewById(R.id.on_off).performClick();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals("Result not saved", text(warning.getWindow().getDecorView(), R.id.warn_me));
		warning.findViewById(R.id.wnewtest).performClick();
		assertFalse(warning.isShowing());
		assertEquals(0, AppConstant.ping_val);
	}

	@Test
	public void logsListSavedResultsByTimeAndShowATappedOne() {
		DBAdapter db = new DBAdapter(app()).open();
		// This record is inserted straight into the database with ping 20 and a timestamp in the
		// stored format; it is expected to be listed first.
		db.insertTableDB("20", "1_0_2020_ 9_00_00", "3.5", "1.25", "-1");
		db.close();
		results(30, 0, 1.5);
		// This stores the current results (ping 30, download 0, upload 1.5) as the second record.
		new AppUtil(app()).StoreDetailsInDB();
		MainActivity main = main();
		main.findViewById(R.id.img_menu).performClick();
		ListView menu = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
		shadowOf(menu).populateItems();
		// Row 2 of the menu is Logs.
		shadowOf(menu).performItemClick(2);
		LogDetails logs = Robolectric.buildActivity(LogDetails.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = rows(logs, R.id.logsDetail);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("1_0_2020_ 9_00_00", text(list.getChildAt(0), R.id.logTitle));
		shadowOf(list).performItemClick(1);
		View screen = logs.getWindow().getDecorView();
		assertEquals("30", text(screen, R.id.log_ping));
		// The zero download is shown as a single space.
		assertEquals(" ", text(screen, R.id.log_dw));
		assertEquals("1.5", text(screen, R.id.log_up));
		logs.findViewById(R.id.cancel).performClick();
		assertTrue(logs.isFinishing());
	}

	@Test
	public void needleAngleDoublesTheSpeedRangeInEachBand() {
		// calculateAngle is called on a plain instance that has gone through no lifecycle.
		SpeedTestActivity test = new SpeedTestActivity();
		// Each pair is a speed and the expected angle. From 0.25 up to 12, each doubling adds 25
		// degrees (25, 62.5, 87.5 and so on up to 162.5), and 20 gives 175.
		double[][] bands = { { 0.25, 25 }, { 0.75, 62.5 }, { 1.5, 87.5 }, { 3, 112.5 }, { 6, 137.5 }, { 12, 162.5 }, { 20, 175 } };
		for (double[] band : bands) {
			assertEquals(band[1], test.calculateAngle(band[0]), 0.001);
		}
	}
}
