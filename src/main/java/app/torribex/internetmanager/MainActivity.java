/*
 * Builds the main tabbed screen of a wifi tool. onCreate measures the display, adds two tabs that
 * host ProtectedWifiActivity and OpenWifiActivity, routes the header buttons to this activity's
 * onClick, and keeps a toggle in step with the wifi radio. onClick picks an action by view id: it
 * starts other activities, opens popup menus, shows a device-detail dialog or opens the system
 * tethering screen. A stored "accepted" flag controls ad start-up: ads start in onCreate only when
 * the flag is true; otherwise they start when the privacy dialog's button is pressed, which also
 * stores the flag. The lifecycle methods tell Ad_Manager whether the screen is in the foreground.
 */
package app.torribex.internetmanager;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.torribex.ad.Ad_Manager;
import app.wifi.util.AppConstant;
import app.wifi.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * TabActivity and the Display width and height getters are deprecated, so warnings are silenced
 * for the whole class.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements OnClickListener {
	/**
	 * Type code for popupWindowCommon, and the only value that method checks for.
	 */
	private static final int BOOSTER = 0;
	private AppUtil apputil;
	/**
	 * Display size in pixels, set in onCreate. It stays 0 until then, and showAlertDialogForDetail
	 * uses scrWidth as the dialog width.
	 */
	int scrWidth = 0;
	int scrHeight = 0;
	private TabHost host_tab;
	private Typeface tfb;
	/**
	 * Static because the static tab-view builders read it, so it must be assigned before setupTab
	 * runs or the tab labels keep the default font.
	 */
	private static Typeface tf;
	private ToggleButton tgl;
	private LinearLayout wswitch;
	private Button helpBtn;
	private Button share;
	private Button boostDeviceBtn;
	/**
	 * Replaced by a newly built popup on each tap of the menu icon.
	 */
	public PopupWindow popupWindowMenu;

	/**
	 * Each tab switch calls Adcounter on a new Splash_Call_Activity, as onResume does.
	 */
	OnTabChangeListener tabchange = new OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			new Splash_Call_Activity().Adcounter(MainActivity.this);
		}

	};
	/**
	 * Registered in onCreate and unregistered in onDestroy. Reads the new state, which falls back
	 * to WIFI_STATE_UNKNOWN when the extra is absent.
	 */
	public BroadcastReceiver WifiStateChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			int extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN);

			switch (extraWifiState) {
			case WifiManager.WIFI_STATE_DISABLED:
				break;
			case WifiManager.WIFI_STATE_DISABLING:
				break;
			case WifiManager.WIFI_STATE_ENABLED:

				break;
			case WifiManager.WIFI_STATE_ENABLING:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Display.getSize needs API 13 (HONEYCOMB_MR2). Older devices use the deprecated getWidth
		// and getHeight, which give the same pixel sizes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			scrWidth = size.x;
			scrHeight = size.y;
		} else {
			Display display = getWindowManager().getDefaultDisplay();
			scrWidth = display.getWidth();
			scrHeight = display.getHeight();
		}
		new Splash_Call_Activity().showSlider(MainActivity.this);
		apputil = new AppUtil(MainActivity.this);
		
		host_tab = (TabHost) findViewById(android.R.id.tabhost);
		// Tab content is given as Intents, which needs setup with the LocalActivityManager;
		// without this call addTab with intent content throws IllegalStateException.
		host_tab.setup(getLocalActivityManager());
		host_tab.getTabWidget().setDividerDrawable(R.drawable.divider);
		host_tab.setOnTabChangedListener(tabchange);
		// Both fonts load before the tabs are built, because createTabView and createTabView2 read
		// the static tf.
		tf = Typeface.createFromAsset(getAssets(), "calibri.ttf");
		tfb = Typeface.createFromAsset(getAssets(), "calibrib.ttf");
		// The new TextView is not read by setupTab; the string is both the tab id and its visible
		// label.
		setupTab(new TextView(this), "Secured Wifi");
		setupTab2(new TextView(this), "Direct Connect");

		TextView apptitle = (TextView) findViewById(R.id.apptitle);
		TextView wifiswitch = (TextView) findViewById(R.id.wifiswitch);
		TextView priority = (TextView) findViewById(R.id.wifipriority);
		TextView datausg = (TextView) findViewById(R.id.datausg);
		TextView detail = (TextView) findViewById(R.id.wifidetail);
		wifiswitch.setTypeface(tf);
		priority.setTypeface(tf);
		datausg.setTypeface(tf);
		detail.setTypeface(tf);
		apptitle.setTypeface(tfb);

		Button testStart = (Button) findViewById(R.id.btn_startTest);
		Button internet_sharing = (Button) findViewById(R.id.btn_internet_share);
		Button boost_btn = (Button) findViewById(R.id.btn_boostup);
		tgl = (ToggleButton) findViewById(R.id.tgl_wifiswitcht);
		wswitch =(LinearLayout) findViewById(R.id.layout_wifiswitch);
		Button btn_prior = (Button) findViewById(R.id.btn_priority);
		Button btn_usg = (Button) findViewById(R.id.btn_usage);
		Button btn_setting = (Button) findViewById(R.id.btn_setting);		
		ImageView imgmenu = (ImageView) findViewById(R.id.img_menu);		

		testStart.setOnClickListener(this);
		internet_sharing.setOnClickListener(this);
		boost_btn.setOnClickListener(this);
		btn_prior.setOnClickListener(this);
		btn_usg.setOnClickListener(this);
		btn_setting.setOnClickListener(this);
		imgmenu.setOnClickListener(this);
		
		
		// The toggle is set from the current wifi state before its listener is attached below, so
		// this first setChecked does not call setWifiEnabled.
		tgl.setChecked(apputil.WifiCurrentState());
		registerReceiver(WifiStateChangedReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		// Runs only when the stored state flag is true and an SSID is saved. If
		// enabledStatePriorWifi returns false for that SSID, a toast asks the user to reconnect
		// it.
		if (apputil.fetchStatefromSharedPref()) {
			if (apputil.fetchSSIDFromSharedPrefs() != null) {
				String _SSID = apputil.fetchSSIDFromSharedPrefs();
				boolean stateWifi = apputil.enabledStatePriorWifi(_SSID);
				if (!stateWifi) {
					Toast.makeText(getApplicationContext(), "Please Re-connect " + _SSID + " to use priority", Toast.LENGTH_SHORT).show();
				}
			}
		}
		tgl.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Every checked change after this point, whether from the user or from code, calls
				// setWifiEnabled with the new value and then broadcasts
				// AppConstant.PROTECTED_WIFI_INTENT.
				WifiManager wmanager = (WifiManager) MainActivity.this.getSystemService(Context.WIFI_SERVICE);
				if (isChecked) {
					Toast.makeText(getApplicationContext(), "Wifi is Enabling please wait..", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "Wifi is Disabling please wait...", Toast.LENGTH_SHORT).show();
				}
				wmanager.setWifiEnabled(isChecked);
				sendBroadcast(new Intent(AppConstant.PROTECTED_WIFI_INTENT));
			}
		});

		// Tapping the privacy frame reopens the dialog at any time; once the policy is accepted,
		// the dialog's button reads "Back".
		FrameLayout frame = (FrameLayout) findViewById(R.id.privacyframe);
		frame.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPrivacyDialog();
				
			}
		});
		// On first launch isPrivacyChecked also stores false, so a missing key and a declined
		// policy follow the same path.
		boolean privacy = isPrivacyChecked();
		if (!privacy) {
			showPrivacyDialog();
		} else {
			// Ads start here only when the policy was accepted before; otherwise they wait for the
			// privacy dialog's button.
			Ad_Manager.getAdInstance(this).start_Ads();
			Ad_Manager.getAdInstance(this).loadSelfIntertital(false);
		}
	}

	@Override
	protected void onResume() {
		// Also called directly from the privacy dialog's dismiss listener, so these ad calls and
		// Adcounter can run more than once per visible session.
		Ad_Manager.getAdInstance(this).isBackground(false);
		Ad_Manager.getAdInstance(this).showAds(true);
		Ad_Manager.getAdInstance(this).showAdsNow();
		new Splash_Call_Activity().Adcounter(MainActivity.this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Ad_Manager.getAdInstance(this).isBackground(true);
		Ad_Manager.getAdInstance(this).showAds(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate; calling unregister for a receiver that
		// was never registered throws IllegalArgumentException.
		unregisterReceiver(WifiStateChangedReceiver);
		super.onDestroy();
		Ad_Manager.getAdInstance(this).stopAdsNow();
		System.gc();
	}

	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.img_menu:
			 // A new popup is built for each tap and shown below the icon, shifted 5 px to the
			 // left.
			 popupWindowMenu = popupWindowMenu();
			popupWindowMenu.showAsDropDown(v, -5, 0);
			break;
		case R.id.btn_boostup:
			
		PopupWindow	popupWindowBooster = popupWindowCommon(BOOSTER);
			popupWindowBooster.showAsDropDown(v, -5, 0);
			break;
		case R.id.btn_startTest:
			Intent test = new Intent(getApplicationContext(),SpeedTestActivity.class);
			startActivity(test);
			break;
		case R.id.btn_internet_share:
			showUSBTetherSetting();
			break;
		case R.id.btn_priority:
			Intent inten = new Intent(getApplicationContext(),WifiPriority.class);
			startActivity(inten);
			break;
		case R.id.btn_usage:
			Intent usage = new Intent(getApplicationContext(),DataUsageActivity.class);
			startActivity(usage);	
			break;
		case R.id.btn_setting:
			// showAlertDialogForDetail reads indices 0 to 7, so getDeviceDetail must return at
			// least eight entries.
			ArrayList<String> list = apputil.getDeviceDetail();
			showAlertDialogForDetail(list);
		default:
			break;
		}
	}
	

	/**
	 * Builds the first tab, hosting ProtectedWifiActivity. The view parameter is not read, and the
	 * tag serves as both tab id and label.
	 */
	private void setupTab(final View view, final String tag) {
		View tabview = createTabView(host_tab.getContext(), tag);
		TabSpec setContent = host_tab.newTabSpec(tag).setIndicator(tabview).setContent(new Intent(this, ProtectedWifiActivity.class));
		host_tab.addTab(setContent);

	}

	/**
	 * Same as setupTab, but it hosts OpenWifiActivity and uses the icon set by createTabView2.
	 */
	private void setupTab2(final View view, final String tag) {
		View tabview3 = createTabView2(host_tab.getContext(), tag);
		TabSpec setContent2 = host_tab.newTabSpec(tag).setIndicator(tabview3).setContent(new Intent(this, OpenWifiActivity.class));
		host_tab.addTab(setContent2);

	}

	/**
	 * Inflates tabs_bg with the secured-wifi icon and the static tf font. It is static, so it can
	 * only use static state.
	 */
	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		ImageView image = (ImageView) view.findViewById(R.id.icon1);
		image.setBackgroundResource(R.drawable.wifisecured);
		tv.setText(text);
		tv.setTypeface(tf);
		return view;
	}

	/**
	 * Identical to createTabView except that it uses the open-wifi icon.
	 */
	private static View createTabView2(final Context context, final String text) {
		View view2 = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv2 = (TextView) view2.findViewById(R.id.tabsText);
		ImageView image2 = (ImageView) view2.findViewById(R.id.icon1);
		image2.setBackgroundResource(R.drawable.wifiopen);
		tv2.setText(text);
		tv2.setTypeface(tf);
		return view2;
	}
	/**
	 * The list is read by position: 0 manufacturer, 1 model, 2 Android version, 3 imei, 4 aid, 5
	 * ip, 6 eip, 7 mac. A list with fewer than eight entries throws IndexOutOfBoundsException
	 * before the dialog is shown.
	 */
	public void showAlertDialogForDetail(ArrayList<String> list) {
		final Dialog dialog = new Dialog(MainActivity.this, R.style.customDialog);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = scrWidth;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.setContentView(R.layout.device_detail);
		dialog.setCanceledOnTouchOutside(false);

		ImageView can = (ImageView) dialog.findViewById(R.id.cancel_dialog);
		TextView brand = (TextView) dialog.findViewById(R.id.Manufacturer);
		TextView model = (TextView) dialog.findViewById(R.id.ModelNo);
		TextView ver = (TextView) dialog.findViewById(R.id.androidDevice);
		TextView imei = (TextView) dialog.findViewById(R.id.imei);
		TextView aid = (TextView) dialog.findViewById(R.id.aid);
		TextView ip = (TextView) dialog.findViewById(R.id.ip);
		TextView eip = (TextView) dialog.findViewById(R.id.eip);
		TextView mac = (TextView) dialog.findViewById(R.id.mac);
		brand.setTypeface(tf);
		model.setTypeface(tf);
		ver.setTypeface(tf);
		imei.setTypeface(tf);
		aid.setTypeface(tf);
		ip.setTypeface(tf);
		eip.setTypeface(tf);
		mac.setTypeface(tf);
		brand.setText(list.get(0));
		model.setText(list.get(1));
		ver.setText(list.get(2));
		imei.setText(list.get(3));
		aid.setText(list.get(4));
		ip.setText(list.get(5));
		eip.setText(list.get(6));
		mac.setText(list.get(7));
		// The mac value is filled in but its view is hidden.
		mac.setVisibility(View.GONE);
		can.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// The layout params are applied only after show(), giving a dialog as wide as the screen
		// (scrWidth) and as tall as its content.
		dialog.getWindow().setAttributes(lp);
	}
	/**
	 * Menu adapter over two parallel arrays. images must be at least as long as menuList, since
	 * getView indexes both at the same position, and the context must be an Activity because
	 * getView casts it.
	 */
	class MenuAdapter extends BaseAdapter {
		Context context;
		 String[] menuList;
		 int[] images;
		public MenuAdapter(Context context, String[] menuList ,int[] images) {
			this.context=context;
			this.menuList=menuList;
			this.images=images;
		}
		 
		@Override
		public int getCount() {
			return menuList.length;
		}

		@Override
		public Object getItem(int position) {
			
			return menuList[position];
		}

		@Override
		public long getItemId(int position) {
		
			// Every row reports id 0, so click handling uses the position, not the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh menu_row for each call, without reusing convertView.
			View row = ((Activity) context).getLayoutInflater().inflate(R.layout.menu_row, parent, false);
			TextView title = (TextView) row.findViewById(R.id.menuList);
			ImageView i1 = (ImageView) row.findViewById(R.id.menu_icon);
			title.setText(menuList[position]);
			title.setTypeface(tf);
			i1.setImageResource(images[position]);
		return row;
		}
		
	}	
	/**
	 * Builds a focusable popup listing Help, Share and Logs. Positions 0 to 2 follow the order of
	 * the list and icon arrays, and each choice dismisses the popup before starting its screen.
	 */
	public PopupWindow popupWindowMenu() {
		PopupWindow popupWindow = new PopupWindow(MainActivity.this);
		popupWindow.setFocusable(true);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.DialogAnimation);
		
		View v= getLayoutInflater().inflate(R.layout.app_menu, null);
		String[] list={"Help","Share","Logs"};
		ListView	listView = (ListView) v.findViewById(R.id.listView1);
		MenuAdapter mAdapter = new MenuAdapter(MainActivity.this, list, new int[]{R.drawable.help_menu,R.drawable.share_menu,R.drawable.logs_menu});
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if(pos==0){
					popupWindow.dismiss();
					Intent help = new Intent(getApplicationContext(),HelpActivity.class);
					startActivity(help);
				}else if(pos==1){
					popupWindow.dismiss();
					String url = "https://play.google.com/store/apps/details?id=app.torribex.internetmanager";
					// Sends plain text with a store link through a system chooser titled "Select".
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, "Hey checkout 'Super Wifi Internet Manager' from here \n" + url);
					startActivity(Intent.createChooser(intent, "Select"));
				}else if(pos==2){
					popupWindow.dismiss();
					Intent log = new Intent(getApplicationContext(),LogDetails.class);
					startActivity(log);
				}
				
			}
		});
		
		popupWindow.setContentView(v);

		return popupWindow;
	}
	/**
	 * Builds a small two-image popup. Only BOOSTER changes the first image; tapping either image
	 * simply dismisses the popup.
	 */
	public PopupWindow popupWindowCommon(int type) {
		PopupWindow popupWindow = new PopupWindow(MainActivity.this);
		popupWindow.setFocusable(true);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		View v = getLayoutInflater().inflate(R.layout.commonpopup, null);
		
		ImageView info = (ImageView) v.findViewById(R.id.common_1);
		ImageView connect = (ImageView) v.findViewById(R.id.common_2);
		if(type==BOOSTER){
			info.setImageResource(R.drawable.ic_launcher);
		}
		
		
		info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		connect.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setContentView(v);
		return popupWindow;
	}
	/**
	 * Tries the stock Settings tethering screen first, then a vendor hotspot screen, and if
	 * neither resolves shows manual steps in a toast. Any exception thrown along the way shows a
	 * similar toast instead of crashing.
	 */
	public void showUSBTetherSetting(){
		try{
		String packageName = "com.android.settings";
		String className = "com.android.settings.TetherSettings";
		Intent tetherSettings = new Intent();
		tetherSettings.setClassName(packageName, className);

		if (_isCheckIntentAvailable(MainActivity.this,
				tetherSettings)) {
			startActivity(tetherSettings);
		} else {
			// Fall back to the HTC hotspot screen
			packageName = "com.htc.WifiRouter";
			className = "com.htc.WifiRouter.WifiRouter";
			tetherSettings.setClassName(packageName, className);
			if (_isCheckIntentAvailable(MainActivity.this,
					tetherSettings)) {
				startActivity(tetherSettings);
			} else {
				Toast.makeText(
						getApplicationContext(),
						"It seems that our app does not work on your device due to some handset problem but we can tell you steps to enable hotspot."
								+ " 1.Open Settings -> 2.Open Wireless and settings -> 3.Open wifi setting or Portable hotspot and tehtering -> 4. Enable portable wifi hotspot or usb tethering",
						Toast.LENGTH_SHORT).show();
			}

		}
		}catch(Exception e){
			Toast.makeText(
					getApplicationContext(),
					"It seems that this app does not work on this device due to unknown package name problem but we can tell you steps to enable hotspot."
							+ " 1.Open Settings -> 2.Open Wireless and settings -> 3.Open wifi setting or Portable hotspot and tehtering -> 4. Enable portable wifi hotspot or usb tethering",
					Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Returns true when at least one activity matches with MATCH_DEFAULT_ONLY. Callers check this
	 * before startActivity because an explicit intent that matches nothing would throw
	 * ActivityNotFoundException.
	 */
	public boolean _isCheckIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> resolveInfo = packageManager
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		return resolveInfo.size() > 0;
	}

	

	    
	    /**
	     * Shows the bundled privacypolicy.html in a dialog that cannot be cancelled by touch or
	     * back, so the button is the only way out. One second after opening, it scrolls the
	     * content slightly down.
	     */
	    private void showPrivacyDialog() {
	    	final Dialog dialog = new Dialog(this);
	    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	        dialog.setContentView(R.layout.privacy_dialog);
	    	dialog.setCanceledOnTouchOutside(false);
	    	dialog.setCancelable(false);
	    	WebView privacyView = (WebView) dialog.findViewById(R.id.privacyweb);
	    	privacyView.loadUrl("file:///android_asset/privacypolicy.html");
	    	final ScrollView sv = (ScrollView) dialog.findViewById(R.id.privacy_scroll);
	    	Handler handler = new Handler();
	    	handler.postDelayed(new Runnable() {
	    		
	    		@Override
	    		public void run() {
	    			// For example, if the scroll view's top is 0, it scrolls to y = 20 px.
	    			sv.smoothScrollTo(0, sv.getTop()+20);
	    		}
	    	}, 1000);
	    	
			Button b = (Button) dialog.findViewById(R.id.privacyaccept);
	    	boolean privacy = isPrivacyChecked();
	        // The button always starts ads, stores acceptance and dismisses; only its label
	        // changes, to "Back", once the policy is accepted.
	        if(privacy)
	        	b.setText("Back");
	        b.setOnClickListener(new OnClickListener() {
	        	
	    		@Override
	    		public void onClick(View v) {	  
	    			Ad_Manager.getAdInstance(MainActivity.this).start_Ads();
	    			Ad_Manager.getAdInstance(MainActivity.this).loadSelfIntertital(false);
	    			setPrivacyChecked();
	    			dialog.dismiss();
	    		}
	    	});	        
	        // Dismissing calls onResume directly, which reruns the ad display calls and Adcounter.
	        dialog.setOnDismissListener(new OnDismissListener() {
	    		
	    		@Override
	    		public void onDismiss(DialogInterface dialog) {	    			
	    			onResume();
	    		}
	    	});
	        
	        // Returns true for both the press and the release of back, so the dialog never closes
	        // on back; only the release calls onBackPressed. Other keys return false and are
	        // handled normally.
	        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	            
	           @Override
	           public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
	                  boolean result = true;
	                   if(keyCode==KeyEvent.KEYCODE_BACK) {
	                           if(event.getAction()==KeyEvent.ACTION_UP){
	                                   onBackPressed();
	                           }
	                   } else {
	                           result = false;
	                   } 
	                   return result;
	           }
	        });
	        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	        lp.copyFrom(dialog.getWindow().getAttributes());
	        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	        // 35% of the display height, for example 1920 px gives (int) 672.0 = 672 px.
	        lp.height = (int) (getWindowManager().getDefaultDisplay().getHeight()*0.35f);
	        dialog.show();
	    	// The window attributes are applied after the first show() so they take effect on the
	    	// created window, then show() is called again.
	    	dialog.getWindow().setAttributes(lp);
	    	dialog.show();
		}
	    
	    /**
	     * Reads the "accepted" flag. When the key is missing it stores false and returns false;
	     * commit is synchronous, so later reads see the stored key.
	     */
	    private boolean isPrivacyChecked() {
	    	final String ACCEPTED = "accepted";
	    	SharedPreferences sp = getSharedPreferences("privacypolicy", Context.MODE_PRIVATE);
	    	if(sp.contains(ACCEPTED))    {
	    		return sp.getBoolean(ACCEPTED, false);
	    	} else {
	    		SharedPreferences.Editor edit = sp.edit();
	    		edit.putBoolean(ACCEPTED, false);
	    		edit.commit();
	    		return false;
	    	}
	    }

		/**
		 * Stores "accepted" as true with a synchronous commit, so the next isPrivacyChecked,
		 * including on later launches, returns true.
		 */
		private void setPrivacyChecked() {
	    	final String ACCEPTED = "accepted";
	    	SharedPreferences sp = getSharedPreferences("privacypolicy", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean(ACCEPTED, true);
			edit.commit();
		}		

}
