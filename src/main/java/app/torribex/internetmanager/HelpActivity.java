/*
 * Help screen that applies the bundled Calibri fonts to its header and body text. Like the other
 * screens, it updates the shared Ad_Manager state when it resumes and when it pauses.
 */
package app.torribex.internetmanager;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import app.torribex.ad.Ad_Manager;

public class HelpActivity extends Activity{
	private Typeface tf;
	private Typeface tfb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		new Splash_Call_Activity().showSlider(this);
		tf = Typeface.createFromAsset(getAssets(), "calibri.ttf");
		tfb = Typeface.createFromAsset(getAssets(), "calibrib.ttf"); 
		
		TextView header = (TextView) this.findViewById(R.id.helpHead);
		TextView content = (TextView) this.findViewById(R.id.headercontent);
		header.setTypeface(tfb); 
		content.setTypeface(tf);		
		
		new Splash_Call_Activity().Adcounter(this);
		
	}

	@Override
	protected void onResume() {
		Ad_Manager.getAdInstance(this).isBackground(false);
		Ad_Manager.getAdInstance(this).showAds(true);
		Ad_Manager.getAdInstance(this).showAdsNow();
		super.onResume();
	}
	@Override
	protected void onPause() {
		Ad_Manager.getAdInstance(this).isBackground(true);
		Ad_Manager.getAdInstance(this).showAds(false);
		super.onPause();
		
	}
}
