/*
 * Shows the records listed by AppUtil as a list of titles; tapping one fetches its details and
 * fills the ping, download and upload fields. createviews does all the wiring and relies on
 * onCreate having set the fonts and apputil first. The cancel image closes the screen, and
 * onResume and onPause toggle the shared Ad_Manager state as the other screens do.
 */
package app.torribex.internetmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.torribex.ad.Ad_Manager;
import app.wifi.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class LogDetails extends Activity{
	
	private Typeface tf;
	private Typeface tfb;
	SimpleListArrayAdapter listadapter;
	private AppUtil apputil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.machineinfo);
		new Splash_Call_Activity().showSlider(this);
		tfb = Typeface.createFromAsset(getAssets(), "calibrib.ttf");
		tf = Typeface.createFromAsset(getAssets(), "calibri.ttf");
		
		apputil = new AppUtil(this.getApplicationContext());
		createviews();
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
	
	private void createviews(){
		ImageView imgcancel = (ImageView) findViewById(R.id.cancel);
				
		ListView listView = (ListView) findViewById(R.id.logsDetail);
		// These views are final because the anonymous click listener below reads them.
		final TextView tv_ping = (TextView) findViewById(R.id.log_ping);
		final TextView  tv_dw = (TextView) findViewById(R.id.log_dw);
		final TextView  tv_up = (TextView) findViewById(R.id.log_up);
		final TextView  title_ping = (TextView) findViewById(R.id.ping_title);
		final TextView  title_download = (TextView) findViewById(R.id.download_title);
		final TextView  title_upload = (TextView) findViewById(R.id.upload_title);
		final TextView  title_log = (TextView) findViewById(R.id.log_title);

		
		tv_ping.setTypeface(tfb);
		tv_dw.setTypeface(tfb);
		tv_up.setTypeface(tfb);
		title_download.setTypeface(tf);
		title_ping.setTypeface(tf);
		title_upload.setTypeface(tf);
		title_log.setTypeface(tf);
		
		
		ArrayList<String> arraylist = apputil.fetchListOfRecords();
		
		
		// A null list leaves the ListView empty with no click handler, but the cancel image is
		// still wired below.
		if(arraylist != null){
		
		listadapter = new SimpleListArrayAdapter(this, arraylist);
		listView.setAdapter(listadapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				final String _item = adapter.getItemAtPosition(position).toString();
				// A non-empty record is read as ping, download and upload at indexes 0 to 2. An
				// empty record leaves the previous values on screen.
				ArrayList<String> record = apputil.fetchDetailsOfRecord(_item);
				if(record.size() != 0){
				tv_ping.setText(record.get(0));
				tv_dw.setText(record.get(1));
				tv_up.setText(record.get(2));
				}
				
			}
		});
		}
		
		imgcancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
	}
	/**
	 * Adapter over plain strings that shows each string as a row title in the bold font.
	 */
	public class SimpleListArrayAdapter extends BaseAdapter{

		Context mContext;
		
		List<String> str_list; 
		
		
		public SimpleListArrayAdapter(Context context,List<String> list) {
		
			this.mContext=context;
			this.str_list = list;
			
		}

		@Override
		public int getCount() {
			
			return str_list.size();
		}

		@Override
		public Object getItem(int position) {
			return str_list.get(position);
		}

		@Override
		public long getItemId(int itemposition) {
			// The position doubles as the row id.
			return itemposition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused.
			View row = ((Activity)mContext).getLayoutInflater().inflate(R.layout.logsrow, parent, false);
			TextView tv_title = (TextView) row.findViewById(R.id.logTitle);
			tv_title.setText(str_list.get(position));
		
			// tfb belongs to the enclosing activity, which this inner class reads directly.
			tv_title.setTypeface(tfb);
			

			return row;
		}
	
}
}
