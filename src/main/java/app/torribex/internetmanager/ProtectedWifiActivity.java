/*
 * Shows scanned Wi-Fi networks that pass a security check in a list, and lets the user inspect,
 * connect to, forget or remove them. onCreate registers two receivers and calls intiateViews,
 * which starts a scan when Wi-Fi is on. WifiReceiver then stores the scan results in
 * unsortedresults, and reArrangeList rebuilds resultList and a new SimpleArrayAdapter from them.
 * Tapping a row opens showQuickAction, whose actions either open dialogs or broadcast
 * AppConstant.PROTECTED_WIFI_INTENT; UpdateReciever turns that broadcast into update() and so into
 * a new scan. Row positions are indices into resultList, and the static AppConstant.CONNECTEDBSSID
 * is shared by reArrangeList, the password dialog and the adapter to mark a row as connected.
 */
package app.torribex.internetmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.wifi.util.ActionWindowQuick;
import app.wifi.util.AppConstant;
import app.wifi.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ProtectedWifiActivity extends Activity {

	AppUtil utility;
	private Typeface tf, tfb;
	WifiManager wManager;
	WifiReceiver wifi_receiver;
	UpdateReciever update_Reciever;
	ListView listView;
	/**
	 * Raw list from the latest scan broadcast, assigned only in WifiReceiver; it stays null until
	 * the first SCAN_RESULTS_AVAILABLE_ACTION arrives.
	 */
	List<ScanResult> unsortedresults;
	SimpleArrayAdapter adpter;
	ScanResult scan_result;
	/**
	 * Index 0 is drawn for rows treated as connected and index 1 for all others, as chosen in
	 * SimpleArrayAdapter.getView.
	 */
	int[] drawables_ = { R.drawable.onbutton, R.drawable.offbutton };

	Integer[] popUpArrayImg;
	String[] popUpConten;
	public PopupWindow popUpWindows;
	/**
	 * Rows currently shown, where list position i is element i. reArrangeList replaces the whole
	 * list on each rebuild, so code that must outlive a rebuild keeps its own reference.
	 */
	List<ScanResult> resultList;
	List<WifiConfiguration> wconfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protected_list);

		// ////////// Getting Font ::: Font_one is Callibri and Font_two is bold
		// ::://////////
		tf = Typeface.createFromAsset(getAssets(), "calibri.ttf");
		tfb = Typeface.createFromAsset(getAssets(), "calibrib.ttf");

		// ************ WifiReceiver And UpdateReceiver Instentiation
		// ********************
		wifi_receiver = new WifiReceiver();
		// Registered once here and unregistered only in onDestroy, so scan results keep arriving
		// while the activity is stopped.
		registerReceiver(wifi_receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

		update_Reciever = new UpdateReciever();
		// This receiver's registration is paired with the lifecycle: registered here and in
		// onRestart, unregistered in onStop, so each stop is matched by one restart.
		registerReceiver(update_Reciever, new IntentFilter(AppConstant.PROTECTED_WIFI_INTENT));
		// ************ WifiReceiver And UpdateReceiver Instentiation
		// *****************

		// ************ Utility and WifiManager Instentiation
		// *****************
		utility = new AppUtil(getApplicationContext());
		// Both receivers read wManager, but registerReceiver without a handler delivers on the
		// main thread, which is busy in onCreate until it returns, so setting it after
		// registration still comes first.
		wManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// ************ Utility and WifiManager Instentiation
		// *****************

		intiateViews();
		setMenuItem();
		// *************** ListView Item click for popup
		// Window*************************
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// The adapter's getItem returns the SSID string, which is why this cast holds.
				String _ssid = (String) adapter.getItemAtPosition(position);
				// Position maps directly to resultList because the adapter was built from that
				// same list.
				String _bssid = resultList.get(position).BSSID;
				// The connected state chosen here decides whether the menu offers Forget or
				// Connect.
				if (utility.whichSSIDisConnected(_bssid)) {
					showQuickAction(view, _ssid, position, true);
				} else {
					showQuickAction(view, _ssid, position, false);
				}
			}
		});
	}

	/**
	 * Fills popUpConten and popUpArrayImg as parallel arrays of three entries each, where label i
	 * pairs with image i.
	 */
	private void setMenuItem() {
		List<String> listmenu = new ArrayList<String>();
		listmenu.add("detail");
		listmenu.add("Connect");
		listmenu.add("Priority");

		List<Integer> imgArray = new ArrayList<Integer>();
		imgArray.add(R.drawable.info);
		imgArray.add(R.drawable.button_start);
		imgArray.add(R.drawable.priopty);

		popUpConten = new String[listmenu.size()];
		popUpArrayImg = new Integer[imgArray.size()];
		// toArray into an array already sized to the list writes the elements into that same
		// array.
		listmenu.toArray(popUpConten);
		imgArray.toArray(popUpArrayImg);

	}

	@Override
	protected void onDestroy() {
		// Paired with the registration in onCreate; unregistering an already unregistered receiver
		// would throw.
		unregisterReceiver(wifi_receiver);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		unregisterReceiver(update_Reciever);
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		registerReceiver(update_Reciever, new IntentFilter(AppConstant.PROTECTED_WIFI_INTENT));
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Consumes the back key by returning true, so the default back action does not run and the
	 * dialog decides what happens; every other key goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final Dialog dialog = new Dialog(this, R.style.customDialog);
			dialog.setContentView(R.layout.exitdialog);

			TextView body = (TextView) dialog.findViewById(R.id.body);
			body.setText("Are you sure you want to exit this application ?");
			Button exit = (Button) dialog.findViewById(R.id.exit);
			exit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			Button rate = (Button) dialog.findViewById(R.id.rateus);
			rate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Opens the app's store listing through ACTION_VIEW; the dialog stays open
					// behind it.
					Intent in = new Intent(Intent.ACTION_VIEW);
					in.setData(Uri.parse("https://play.google.com/store/apps/details?id=app.torribex.internetmanager"));
					startActivity(in);
				}
			});

			Button cancel = (Button) dialog.findViewById(R.id.exit_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// In this dialog, only this button closes the activity.
					finish();
					dialog.dismiss();
				}
			});
			dialog.show();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Only starts the scan; the list is filled later when WifiReceiver handles the results. When
	 * Wi-Fi is off, the list is hidden, and only reArrangeList makes it visible again.
	 */
	private void intiateViews() {
		if (wManager.isWifiEnabled()) {
			listView = (ListView) findViewById(R.id.protectedList);
			wManager.startScan();
		} else {
			listView = (ListView) findViewById(R.id.protectedList);
			if (wManager.isWifiEnabled() == false) {
				Toast.makeText(getApplicationContext(), "wifi is disabled..Turn On Wifi", Toast.LENGTH_LONG).show();
			}
			listView.setVisibility(View.INVISIBLE);
		}
	}

	// //////////////// ReArrange Unsorted List Broadcast method
	// ////////////////
	private void reArrangeList(int type) {
		try {
			if (type == 0)
				AppConstant.CONNECTEDBSSID = "NONE_OF_THEM";
			// With a null unsortedresults this throws and the outer catch shows a toast. With an
			// empty scan nothing is rebuilt and the previous adapter stays in place.
			if (unsortedresults.size() > 0) {
				try {
					// The return value is not used; resultList is built from unsortedresults as it
					// stands after this call.
					utility.SortedResultByWifiLevel(unsortedresults);
					resultList = new ArrayList<ScanResult>();
					for (int i = 0; i < unsortedresults.size(); i++) {
						if (!(utility.fetchScanResultSecurity(unsortedresults.get(i)) == "Open")) {
							resultList.add(unsortedresults.get(i));
						}
					}
					listView.setVisibility(View.VISIBLE);
					// A new adapter is made on every rebuild and holds this resultList, keeping
					// click positions and rows in step.
					adpter = new SimpleArrayAdapter(this, resultList, drawables_);
					listView.setAdapter(adpter);
				} catch (Exception ex) {
					Toast.makeText(getApplicationContext(), "Error during refresh time please wait", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "Error during refresh list try again..", Toast.LENGTH_SHORT).show();
		}
	}

	// //////// Quick action menu shown for a clicked list item
	// ///////////
	public void showQuickAction(View v, String ssid, final int position, final Boolean Connected) {
		// A scan while the menu is open replaces resultList; the actions keep the rows it was opened on.
		final List<ScanResult> resultList = this.resultList;
		// Window coordinates of the tapped row; the rect has zero width at the row's left edge and
		// spans its height, giving ActionWindowQuick an anchor.
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		Rect rect = new Rect(xy[0], xy[1], xy[0], xy[1] + v.getHeight());

		final ActionWindowQuick qa = new ActionWindowQuick(this, v, rect);

		// Looked up once when the menu opens, and it may be null. Remove is added only when it is
		// not, while Forget reads its networkId directly, so a null there lands in the catch and
		// shows a toast.
		final WifiConfiguration wcon = utility.fetchConfiguredNetworkDetails(resultList.get(position).SSID,
				resultList.get(position).BSSID);
		qa.addItem(getResources().getDrawable(R.drawable.info), "Information", new View.OnClickListener() {
			public void onClick(View v) {
				String bssid = resultList.get(position).BSSID;
				ArrayList<String> detailList = utility.getbSSIDInfo(resultList, bssid, Connected);
				if (detailList != null) {
					showAlertDialogForDetail(detailList);
				}
				qa.dismiss();
			}
		});
		if (Connected) {
			qa.addItem(getResources().getDrawable(R.drawable.btn_stop), "Forget", new View.OnClickListener() {
				public void onClick(View v) {
					try {
						if (wManager.removeNetwork(wcon.networkId)) {
							// A successful removal triggers UpdateReciever, which waits and then
							// rescans.
							sendBroadcast(new Intent(AppConstant.PROTECTED_WIFI_INTENT));
						}
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(),
								"error during removing wifi network please try to remove from wifi setting",
								Toast.LENGTH_SHORT).show();
					}
					qa.dismiss();
				}
			});
		} else {
			qa.addItem(getResources().getDrawable(R.drawable.button_start), "Connect", new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// True means a saved configuration existed and enableNetwork was called,
						// so a refresh is broadcast. False means nothing was saved, so a password
						// dialog is offered instead.
						if (!checkWifiToEnable(wcon)) {
							String security = utility.fetchScanResultSecurity(resultList.get(position));
							if (security != "Open") {
								showAlertDialogForConnect(resultList.get(position).SSID, resultList.get(position).BSSID, security);
							}
						} else {
							sendBroadcast(new Intent(AppConstant.PROTECTED_WIFI_INTENT));
						}
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(), "May be signal lost Error during connecting...",
								Toast.LENGTH_SHORT).show();
					}
					qa.dismiss();
				}
			});
		}
		if (wcon != null) {
			qa.addItem(getResources().getDrawable(R.drawable.remove), "Remove", new View.OnClickListener() {
				public void onClick(View v) {
					try {
						if (wcon != null) {
							if (wManager.removeNetwork(wcon.networkId)) {
								Toast.makeText(getApplicationContext(),
										wcon.SSID + " has been removed with your configuration", Toast.LENGTH_SHORT)
										.show();
							}
						}
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(),
								wcon.SSID + " not removed please try to remove from wifi setting page ",
								Toast.LENGTH_SHORT).show();
					}
					qa.dismiss();
				}
			});
		}
		qa.show();
	}

	// //////// Builds a popup window with info, connect and remove actions
	// ///////////
	public PopupWindow popupWindows(String ssid, final int position, final Boolean Connected) {
		final List<ScanResult> resultList = this.resultList;
		final PopupWindow popup = new PopupWindow(this);
		popup.setFocusable(true);
		popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
		ImageView img_info = (ImageView) view.findViewById(R.id.info);
		ImageView img_connect = (ImageView) view.findViewById(R.id.connect);
		ImageView img_prior = (ImageView) view.findViewById(R.id.deleteFromConfig);
		final WifiConfiguration wiCon = utility.fetchConfiguredNetworkDetails(resultList.get(position).SSID,
				resultList.get(position).BSSID);
		// The remove icon is kept in the layout but hidden when no saved configuration was found,
		// so the row's layout does not shift.
		if (wiCon != null) {
			img_prior.setVisibility(View.VISIBLE);
		} else {
			img_prior.setVisibility(View.INVISIBLE);
		}
		img_info.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				String bss_id = resultList.get(position).BSSID;
				ArrayList<String> detail_List = utility.getbSSIDInfo(resultList, bss_id, Connected);
				if (detail_List != null) {
					showAlertDialogForDetail(detail_List);
				}
				popup.dismiss();
			}
		});
		// One button serves both roles: for a connected row it shows the stop icon and its click
		// removes the network instead of connecting.
		if (Connected)
			img_connect.setImageResource(R.drawable.btn_stop);

		img_connect.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!Connected) {
					try {
						if (!checkWifiToEnable(wiCon)) {
							String wifisecurity = utility.fetchScanResultSecurity(resultList.get(position));
							if (wifisecurity != "Open") {

								showAlertDialogForConnect(resultList.get(position).SSID, resultList.get(position).BSSID, wifisecurity);
							}
						} else {
							sendBroadcast(new Intent(AppConstant.PROTECTED_WIFI_INTENT));
						}
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(), "May be signal lost Error during connecting...",
								Toast.LENGTH_SHORT).show();
					}

				} else
					try {
						if (wManager.removeNetwork(wiCon.networkId)) {
							sendBroadcast(new Intent(AppConstant.PROTECTED_WIFI_INTENT));
						}
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(),
								"error during removing wifi network please try to remove from wifi setting",
								Toast.LENGTH_SHORT).show();
					}
				popup.dismiss();
			}
		});
		img_prior.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (wiCon != null) {
					if (wManager.removeNetwork(wiCon.networkId)) {
						Toast.makeText(getApplicationContext(), wiCon.SSID + " has been removed with your configuration",
								Toast.LENGTH_SHORT).show();
					}
				}
				popup.dismiss();
			}
		});
		popup.setContentView(view);

		return popup;
	}

	/**
	 * Returns true whenever a configuration is given, whatever enableNetwork reports; passing true
	 * asks the system to disable other networks while connecting.
	 */
	private boolean checkWifiToEnable(WifiConfiguration wcon) {
		if (wcon != null) {
			wManager.enableNetwork(wcon.networkId, true);
			return true;
		}
		return false;
	}

	class UpdateReciever extends BroadcastReceiver {

		/**
		 * Every PROTECTED_WIFI_INTENT broadcast leads to one delayed rescan.
		 */
		public void onReceive(Context c, Intent intent) {
			update();
		}
	}

	// ///// Refreshes the list after a short delay
	// ////////////
	public void update() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		intiateViews();
	}

	// ####################################### show Alert TO Show Detail Of
	// WifiNetworks #######################
	public void showAlertDialogForDetail(final ArrayList<String> list) {
		final Dialog detail_Dialog = new Dialog(this, R.style.customDialog);
		detail_Dialog.setContentView(R.layout.dialog_detail);
		detail_Dialog.setCanceledOnTouchOutside(false);
		ImageView details = (ImageView) detail_Dialog.findViewById(R.id.cancel_dialog);
		TextView apd = (TextView) detail_Dialog.findViewById(R.id.apd);
		TextView tvssid = (TextView) detail_Dialog.findViewById(R.id.SSID_detail);
		TextView tvsecurity = (TextView) detail_Dialog.findViewById(R.id.Security_detail);
		TextView tvLevel = (TextView) detail_Dialog.findViewById(R.id.Level_detail);
		TextView tv_Frequency = (TextView) detail_Dialog.findViewById(R.id.frequency_detail);
		TextView tvbssid = (TextView) detail_Dialog.findViewById(R.id.BSSID_detail);
		TextView tv = (TextView) detail_Dialog.findViewById(R.id.tv);
		TextView tv1 = (TextView) detail_Dialog.findViewById(R.id.tv1);
		TextView tv2 = (TextView) detail_Dialog.findViewById(R.id.tv2);
		TextView tv3 = (TextView) detail_Dialog.findViewById(R.id.tv3);
		TextView tv4 = (TextView) detail_Dialog.findViewById(R.id.tv4);
		apd.setTypeface(tf);
		tv.setTypeface(tf);
		tv1.setTypeface(tf);
		tv2.setTypeface(tf);
		tv3.setTypeface(tf);
		tv4.setTypeface(tf);
		tvssid.setText(list.get(0));
		tvsecurity.setText(list.get(1));
		tvLevel.setText(list.get(2));
		tv_Frequency.setText(list.get(3));
		tvbssid.setText(list.get(4));
		tvssid.setTypeface(tf);
		tvsecurity.setTypeface(tf);
		tvLevel.setTypeface(tf);
		tv_Frequency.setTypeface(tf);
		tvbssid.setTypeface(tf);

		details.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				detail_Dialog.dismiss();
			}
		});
		detail_Dialog.show();
	}

	// ####################################### show Alert To Enter Password to
	// connect New Wifi Netowrk #######################

	private void showAlertDialogForConnect(final String ssid, final String bssid, final String security) {
		final Dialog alertdialog = new Dialog(this, R.style.customDialog);
		alertdialog.setContentView(R.layout.dialog_connection);
		alertdialog.setCanceledOnTouchOutside(false);
		// The dialog is shown before its views are looked up; setContentView has already run, so
		// findViewById can find them.
		alertdialog.show();
		final EditText wifipassword = (EditText) alertdialog.findViewById(R.id.password_wifi);
		TextView tvSSid = (TextView) alertdialog.findViewById(R.id.SSID);
		TextView tv_sec_type = (TextView) alertdialog.findViewById(R.id.Security);
		CheckBox checkbox = (CheckBox) alertdialog.findViewById(R.id.checkBox1);
		TextView dialog_pass = (TextView) alertdialog.findViewById(R.id.tv_password_dialog);

		tvSSid.setTypeface(tf);
		tv_sec_type.setTypeface(tf);
		dialog_pass.setTypeface(tf);
		// A network with an empty SSID is labelled by its BSSID so the dialog title is never
		// blank.
		if (!ssid.isEmpty()) {
			tvSSid.setText(ssid);
		} else {
			tvSSid.setText(bssid);
		}
		tv_sec_type.setText(security);
		ImageView imgcancel = (ImageView) alertdialog.findViewById(R.id.cancel_dialog_connecting);
		imgcancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertdialog.dismiss();
			}
		});
		Button btncancel = (Button) alertdialog.findViewById(R.id.cancelbutton);
		btncancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertdialog.dismiss();
			}
		});
		Button btn_connect = (Button) alertdialog.findViewById(R.id.gotoconnect);
		btn_connect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pass = wifipassword.getText().toString();
				// An empty password only shows a toast, and the dialog still closes below, so the
				// user must reopen it.
				if (pass.length() != 0) {
					if (security == "WEP") {
						// The WEP path records the network as connected without checking a result,
						// while the other path marks it only when connectivityToNetwork returns
						// true.
						utility.storeWepConfig(ssid, bssid, pass, security);
						// Set before reArrangeList(1) so the rebuild keeps it. bssid here is the
						// same String object as the BSSID in resultList, since the rebuild reuses
						// the ScanResult objects from unsortedresults, so the reference check in
						// getView matches that row.
						AppConstant.CONNECTEDBSSID = bssid;
						reArrangeList(1);
					} else {
						if (utility.connectivityToNetwork(ssid, bssid, pass, security)) {
							AppConstant.CONNECTEDBSSID = bssid;
							reArrangeList(1);
						} else
							Toast.makeText(getApplicationContext(), "Connection Failed", Toast.LENGTH_SHORT).show();
					}
				} else
					Toast.makeText(getApplicationContext(), "Enter Password ", Toast.LENGTH_SHORT).show();
				alertdialog.dismiss();
			}
		});
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					wifipassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					wifipassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}

	private class WifiReceiver extends BroadcastReceiver {
		public void onReceive(Context c, Intent intent) {
			// Replaces the raw list on every scan broadcast; the previous list is not merged.
			unsortedresults = wManager.getScanResults();
			reArrangeList(0);
		}
	}

	/**
	 * Adapts resultList to rows showing SSID, security and an on/off icon; it reads the activity's
	 * fonts, utility and CONNECTEDBSSID directly.
	 */
	public class SimpleArrayAdapter extends BaseAdapter {
		Context context;
		int[] images;
		List<ScanResult> list;

		public SimpleArrayAdapter(Context context, List<ScanResult> list, int[] images) {
			this.context = context;
			this.list = list;
			this.images = images;
		}

		public int getCount() {
			return list.size();
		}

		/**
		 * Returns the SSID rather than the ScanResult; the click listener relies on this to cast
		 * to String.
		 */
		public Object getItem(int position) {
			return list.get(position).SSID;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on each call and does not reuse convertView.
			View _row = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_row, parent, false);
			TextView _title = (TextView) _row.findViewById(R.id.title);
			TextView _detail = (TextView) _row.findViewById(R.id.detail);
			ImageView i1 = (ImageView) _row.findViewById(R.id.img);
			_title.setText(list.get(position).SSID);
			String security = utility.fetchScanResultSecurity(list.get(position));
			String bssid = list.get(position).BSSID;
			_detail.setText(security);
			_detail.setTypeface(tf);
			_title.setTypeface(tfb);
			// The row gets images[0] when utility reports its BSSID as connected, or when
			// CONNECTEDBSSID is the same String object as this row's BSSID. For example, after a
			// successful connect that stores row 2's BSSID, row 2 shows images[0] until the next
			// scan resets the marker.
			if (utility.whichSSIDisConnected(bssid) || AppConstant.CONNECTEDBSSID == bssid)
				i1.setImageResource(images[0]);
			else
				i1.setImageResource(images[1]);

			return _row;
		}
	}
}
