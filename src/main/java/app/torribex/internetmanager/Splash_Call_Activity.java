package app.torribex.internetmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import app.torribex.ad.Ad_Manager;

/**
 * Launcher screen: shows the splash, then opens MainActivity. Its instance methods showSlider and
 * Adcounter are also called on a plain new instance by every screen.
 */
public class Splash_Call_Activity extends Activity {

	public static final String AD_USERAGENT = "Mozilla/5.0 (Linux; Android) InternetManager/1.0";
	/**
	 * Every AD_SCREEN_INTERVAL-th screen shown asks for a new interstitial.
	 */
	public static final int AD_SCREEN_INTERVAL = 3;
	private static final long SPLASH_TIME = 2000;
	private static int screenCounter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashlayout);
		LinearLayout splash = (LinearLayout) findViewById(R.id.linearlayoutsplash);
		splash.startAnimation(AnimationUtils.loadAnimation(this, R.anim.splash_anim));
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(Splash_Call_Activity.this, MainActivity.class));
				finish();
			}
		}, SPLASH_TIME);
	}

	// Slides the new screen in from the right
	public void showSlider(Activity activity) {
		activity.overridePendingTransition(R.anim.animin_from_right, R.anim.animout_to_left);
	}

	// Counts the screens shown and loads and shows the interstitial at every Nth one
	public void Adcounter(Activity activity) {
		screenCounter++;
		if (screenCounter % AD_SCREEN_INTERVAL == 0) {
			Ad_Manager.getAdInstance(activity).loadSelfIntertital(true);
		}
	}
}
