/*
 * Full-screen, portrait-locked interstitial that renders the HTML passed in the launching Intent's
 * "data" extra inside a WebView. Any touch-down on the WebView opens the "url" extra, or
 * defaultAd_ClickUrl when that extra is absent, through an ACTION_VIEW intent and then closes the
 * screen. The close button finishes the activity on touch. When the Intent has no extras, the
 * layout is shown with no content and no listeners.
 */
package app.torribex.ad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import app.torribex.internetmanager.R;

public class PotraitWebViewActivity extends Activity {

	private String url = null;
	private String data = null;
	private WebView web_View;

	public String defaultAd_ClickUrl = "http://www.adclick.example";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		 // Window features and flags are set before super.onCreate and setContentView, because
		 // requestWindowFeature throws once content has been added.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);  
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.vertical_layout);
		Bundle _extras = getIntent().getExtras();
		if (_extras != null) {
			url = _extras.getString("url");

			data = _extras.getString("data");
			
			WebView web_View = (WebView) findViewById(R.id.webView_intertital);
			// With a null base URL, relative links in the HTML have no base to resolve against.
			web_View.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
			configure_interstitalWebViews(web_View);
			web_View.setOnTouchListener(touch_Listener);
			
			Button close = (Button) findViewById(R.id.closebutton);
			close.setOnTouchListener(closeListener);

		}

		
	}

	
	/**
	 * JavaScript is on and the cache is off, so each ad renders from the markup passed in, and the
	 * transparent background lets the layout behind it show through. A software layer is requested
	 * on Honeycomb and later, and link handling goes through WViewClient only above KitKat.
	 */
	private void configure_interstitalWebViews(WebView wViews) {
		WebSettings web_Settings = wViews.getSettings();
		web_Settings.setSupportZoom(false);
		web_Settings.setJavaScriptEnabled(true);
		web_Settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			wViews.setWebViewClient(new WViewClient());
		}
		wViews.setBackgroundColor(Color.TRANSPARENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			wViews.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
	
	public  View.OnTouchListener touch_Listener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent evnt) {
			switch (evnt.getAction()) {
			case MotionEvent.ACTION_DOWN:
				try {
					Intent inten;
					String _url = url;

					if (_url == null) {
						_url = defaultAd_ClickUrl;
					}
					inten = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
					startActivity(inten);
					finish();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_CANCEL:
				break;

			}
			return true;
		}
	};
	
	public  View.OnTouchListener closeListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			finish();
			return v.onTouchEvent(event);
		}
	};
	
	private class WViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		}		

		

	}
	
	
}
