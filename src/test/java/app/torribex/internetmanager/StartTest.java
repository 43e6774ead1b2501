/*
 * Checks the launch path and the privacy-policy dialog of MainActivity. The first test follows the
 * launcher intent through the splash's timed hand-off into MainActivity and checks which activity
 * class backs each tab. The second accepts the policy, then starts a fresh MainActivity to see
 * that the dialog does not come back on its own and that tapping the policy frame reopens it with
 * its button labelled Back.
 */
package app.torribex.internetmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsSplashThenMainWithBothTabs() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("app.torribex.internetmanager");
		Splash_Call_Activity splash = Robolectric.buildActivity(Splash_Call_Activity.class, launch).setup().get();
		assertNotNull(splash.findViewById(R.id.linearlayoutsplash));
		// After three virtual seconds the splash must have finished itself and queued an intent
		// whose component is MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(AppTestSupport.tab(main, "Secured Wifi") instanceof ProtectedWifiActivity);
		assertTrue(AppTestSupport.tab(main, "Direct Connect") instanceof OpenWifiActivity);
	}

	@Test
	public void privacyPolicyIsAcceptedOnceThenReopenedWithBack() {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog policy = ShadowDialog.getLatestDialog();
		assertTrue(policy.isShowing());
		Button accept = policy.findViewById(R.id.privacyaccept);
		assertEquals("Accept", accept.getText().toString());
		accept.performClick();
		assertFalse(policy.isShowing());
		// Acceptance is persisted as the "accepted" flag in the "privacypolicy" preferences, which
		// is what lets the next MainActivity skip the dialog.
		assertTrue(first.getSharedPreferences("privacypolicy", Context.MODE_PRIVATE).getBoolean("accepted", false));

		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The latest dialog being the very same object proves the second activity opened no dialog
		// of its own at start.
		assertSame(policy, ShadowDialog.getLatestDialog());
		second.findViewById(R.id.privacyframe).performClick();
		Button back = ShadowDialog.getLatestDialog().findViewById(R.id.privacyaccept);
		assertEquals("Back", back.getText().toString());
	}
}
