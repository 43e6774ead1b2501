/*
 * Lists installed apps that have used network traffic, ranked by usage in kilobytes with a
 * progress bar for each app. getDeviceDataUsage picks the apps, and onCreate reads each one's
 * TrafficStats byte counts, turns its icon into PNG bytes and builds a DataUsageDTO row. onCreate
 * then sorts the rows largest first and takes the top value as the shared bar maximum that
 * UsageListAdapter applies to every row. onResume and onPause switch the shared Ad_Manager between
 * foreground and background.
 */
package app.torribex.internetmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.torribex.ad.Ad_Manager;
import app.wifi.util.DataUsageDTO;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataUsageActivity extends Activity{

	private Drawable custDrawable;
	/**
	 * Running sum of the per-app kilobyte values, each rounded down before it is added.
	 */
	public long _total_Byte = 0;
	private ArrayList<PackageInfo> listrunningApps = new ArrayList<PackageInfo>();
	List<DataUsageDTO> dto;
	/**
	 * Largest single-app usage after sorting, used as the maximum of every progress bar; it falls
	 * back to 1 when there are no rows.
	 */
	private long MaximumValue = 0l;

	ArrayAdapter<DataUsageDTO> usageadapter;
	private Typeface tf;
	private Typeface tfb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_usage);
		new Splash_Call_Activity().showSlider(this);

		this.tfb = Typeface.createFromAsset(getAssets(), "calibrib.ttf");
		this.tf = Typeface.createFromAsset(getAssets(), "calibri.ttf"); 

		TextView	data_usg_text =	(TextView) this.findViewById(R.id.data_usg_text);
		data_usg_text.setTypeface(tf);
		
		custDrawable = this.getResources().getDrawable(R.drawable.custom_progress_bar);
		dto = new ArrayList<DataUsageDTO>();
		TextView tv_total = (TextView) findViewById(R.id.total_data);
		tv_total.setTypeface(tf);

		int i = 0;

		Time today_time = new Time(Time.getCurrentTimezone());
		today_time.setToNow();


		listrunningApps = getDeviceDataUsage();

		while (listrunningApps.size() > i) {
			String appName = listrunningApps.get(i).applicationInfo.loadLabel(getPackageManager()).toString();

			long send_data = TrafficStats.getUidTxBytes(listrunningApps.get(i).applicationInfo.uid); // upload
			long rec_data = TrafficStats.getUidRxBytes(listrunningApps.get(i).applicationInfo.uid); // download
			// Any icon, adaptive and vector ones too, is drawn into a bitmap of its own size.
			Drawable icon = listrunningApps.get(i).applicationInfo.loadIcon(getPackageManager());
			// Width and height are clamped to at least 1, because createBitmap rejects sizes of
			// zero or less and drawables without an intrinsic size report -1.
			Bitmap iconBitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
			icon.setBounds(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
			icon.draw(new Canvas(iconBitmap));
			byte[] arrayByte = getBitmapIconByteArray(iconBitmap);

			// Usage is converted with integer division. For example, 1500 bytes sent and 700
			// received give 2200 / 1024 = 2 KB, so an app with under 1024 bytes in total counts as
			// 0 here even though getDeviceDataUsage let it through.
			_total_Byte += ((send_data + rec_data) / 1024);
			// The date fields follow Time's conventions, in which month runs from 0 to 11.
			dto.add(new DataUsageDTO(arrayByte, appName,((send_data + rec_data) / 1024), today_time.monthDay, today_time.month, today_time.year));

			i++;
		}
		String value = String.valueOf(_total_Byte);

		// When the total is zero, the TextView keeps the text it has from the layout.
		if (_total_Byte != 0) {
			tv_total.setText(value);
		}

		ArrangeByUsage(dto);
		
		try{
			// After the descending sort, index 0 holds the largest usage. On an empty list get(0)
			// throws, and the fallback of 1 keeps the bar maximum above zero.
			MaximumValue = dto.get(0).getUsage();
		}catch(Exception err){
			MaximumValue = 1l;
		}
		ListView lv = (ListView) findViewById(R.id.data_lv);
		usageadapter = new UsageListAdapter(this, dto);
		lv.setAdapter(usageadapter);

		new Splash_Call_Activity().Adcounter(this);
	}

	/**
	 * Sorts in place, largest usage first: the comparator returns 1 when lhs is smaller, so the
	 * bigger value moves ahead. Equal usages compare as 0, and Collections.sort is stable, so
	 * their relative order is kept.
	 */
	public void ArrangeByUsage(List<DataUsageDTO> results) {
		Collections.sort(results, new Comparator<DataUsageDTO>() {
			@Override
			public int compare(DataUsageDTO lhs, DataUsageDTO rhs) {
				return lhs.getUsage() < rhs.getUsage() ? 1 : (lhs.getUsage() == rhs.getUsage() ? 0 : -1);
			}
		});
	}

	/**
	 * PNG is lossless, so the quality argument of 0 is ignored and the icon keeps full quality.
	 */
	public static byte[] getBitmapIconByteArray(Bitmap bitmap) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteStream);
		return byteStream.toByteArray();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		Ad_Manager.getAdInstance(this).isBackground(true);
		Ad_Manager.getAdInstance(this).showAds(false);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Ad_Manager.getAdInstance(this).isBackground(false);
		Ad_Manager.getAdInstance(this).showAds(true);
		Ad_Manager.getAdInstance(this).showAdsNow();
		super.onResume();
	}

	/**
	 * Collects apps other than this one that hold the INTERNET permission, have sent or received
	 * at least 512 bytes according to TrafficStats, and have a launcher intent. Matches are
	 * appended to the listrunningApps field and that same list is returned, so each call adds to
	 * whatever the field already holds.
	 */
	private ArrayList<PackageInfo> getDeviceDataUsage() {
		int i = 0;
		long receivedData = 0;
		long sentData = 0;

		getSharedPreferences("WIFI_DATA_USAGE", MODE_PRIVATE);
		PackageManager packageManager = getPackageManager();
		List<PackageInfo> installedPackages = packageManager
				.getInstalledPackages(0);
		int packageCount = installedPackages.size();

		for (i = 0; i < packageCount; i++) {				
			if(!installedPackages.get(i).packageName.equals(this.getPackageName())){
				
				if ((packageManager.checkPermission("android.permission.INTERNET",installedPackages.get(i).packageName)== PackageManager.PERMISSION_GRANTED)) {
					
					sentData = TrafficStats.getUidTxBytes(installedPackages.get(i).applicationInfo.uid);
					receivedData = TrafficStats.getUidRxBytes(installedPackages.get(i).applicationInfo.uid);
					
					Intent launchIntent = packageManager
							.getLaunchIntentForPackage(installedPackages.get(i).packageName);
					if (((sentData >= 512) || (receivedData >= 512))
							&& launchIntent != null) {
						this.listrunningApps.add(installedPackages.get(i));
					}
				}
				

				
			}
		
		}
		return listrunningApps;
	}

	private class UsageListAdapter extends ArrayAdapter<DataUsageDTO> {
		Activity mContext;
		List<DataUsageDTO> usagedto;

		
		/**
		 * Keeps its own reference to the list, and getView reads its rows from usagedto.
		 */
		public UsageListAdapter(Activity context, List<DataUsageDTO> bean) {
			super(context, R.layout.data_usage_coloumn, bean);
			this.mContext = context;
			this.usagedto = bean;
		}

		public void updateResults(ArrayList<DataUsageDTO> updateList) {
			this.usagedto = updateList;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHolder viewHolder = null;

			if (convertView == null) {
				convertView = mContext.getLayoutInflater().inflate(R.layout.data_usage_coloumn, null);
				viewHolder = new ViewHolder();
				viewHolder.img_icon = (ImageView) convertView.findViewById(R.id.icon_app);
				viewHolder.tv_app_name = (TextView) convertView.findViewById(R.id.app_name);
				viewHolder.tv_value = (TextView) convertView.findViewById(R.id.value);
				viewHolder.progressBar = (ProgressBar)convertView.findViewById(R.id.barstatus);
				viewHolder.progressBar.setMax((int)MaximumValue);
				convertView.setTag(viewHolder);
				convertView.setTag(R.id.icon_app, viewHolder.img_icon);

				convertView.setTag(R.id.app_name, viewHolder.tv_app_name);
				convertView.setTag(R.id.value, viewHolder.tv_value);
				convertView.setTag(R.id.barstatus, viewHolder.progressBar);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			byte[] byteArray = usagedto.get(position).getApp_icon();
			Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			int val = (int)usagedto.get(position).getUsage();

			viewHolder.img_icon.setImageBitmap(bmp);
			viewHolder.tv_app_name.setText(usagedto.get(position).getApp_name());
			viewHolder.tv_value.setText("" + val);
			viewHolder.progressBar.setProgress(val);
			
			
			viewHolder.tv_app_name.setTypeface(tf);
			viewHolder.tv_value.setTypeface(tf);
			

			return convertView;

		}
		class ViewHolder {
			protected ImageView img_icon;


			protected ProgressBar progressBar;
			protected TextView tv_app_name;
			protected TextView tv_value;
		}
	}	
}
