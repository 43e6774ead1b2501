package app.torribex.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's one ad manager: loads the house interstitial from the ad server and shows it in
 * PotraitWebViewActivity while ads are on and the app is in the foreground.
 */
public class Ad_Manager {

	public static final String INTERSTITIAL_URL = "http://www.adserver.example/ads/interstitial.html";
	private static final Pattern AD_LINK = Pattern.compile("href=\"([^\"]+)\"");
	private static Ad_Manager adInstance;

	private Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean adsOn = false;
	private boolean background = true;
	private boolean showAllowed = false;
	private String adData = null;
	private String adUrl = null;

	private Ad_Manager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized Ad_Manager getAdInstance(Context context) {
		if (adInstance == null) {
			adInstance = new Ad_Manager(context);
		}
		adInstance.context = context.getApplicationContext();
		return adInstance;
	}

	public void start_Ads() {
		adsOn = true;
	}

	public void stopAdsNow() {
		adsOn = false;
	}

	public void isBackground(boolean isBackground) {
		background = isBackground;
	}

	public void showAds(boolean show) {
		showAllowed = show;
	}

	// Fetches the interstitial off the main thread; with show, it is shown once loaded
	public void loadSelfIntertital(final boolean show) {
		if (!adsOn) {
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String data = ConnectionHandler.getAppDataFrmUrl(INTERSTITIAL_URL);
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						if (data == null) {
							return;
						}
						adData = data;
						Matcher link = AD_LINK.matcher(data);
						adUrl = link.find() ? link.group(1) : null;
						if (show) {
							showAdsNow();
						}
					}
				});
			}
		}).start();
	}

	// Opens the loaded interstitial once, when ads are on and the app is in the foreground
	public void showAdsNow() {
		if (!adsOn || !showAllowed || background || adData == null) {
			return;
		}
		Intent intent = new Intent(context, PotraitWebViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("data", adData);
		intent.putExtra("url", adUrl);
		adData = null;
		context.startActivity(intent);
	}
}
