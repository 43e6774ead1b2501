/*
 * Lists nearby open Wi-Fi networks and lets the user view details, join, forget or remove a saved
 * configuration for each. onCreate registers two receivers and starts a scan; the scan-results
 * broadcast reaches WifiReceiver, whose restartScan keeps only open networks in resultsList and
 * installs a new adapter built on that list. Tapping a row opens showQuickActionPop, which looks
 * up the saved configuration and offers actions that call WifiManager or AppUtil and then rescan
 * through intiateViews. A PROTECTED_WIFI_INTENT broadcast triggers update, a one-second wait
 * followed by a rescan. The adapter, the click handler and the menus all index resultsList by row
 * position, so it must stay aligned with the adapter's rows.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class OpenWifiActivity extends Activity {

	AppUtil appUtil;
	ListView listV;
	SimpleArrayAdapter arrayadapter;
	WifiReceiver receiver;
	WifiManager wifiMgr;
	UpdateReciever reciever;
	/**
	 * Index 0 is drawn for a connected row and index 1 for every other row, so getView depends on
	 * this order.
	 */
	int[] bulbimages = { R.drawable.onbutton, R.drawable.offbutton };
	List<WifiConfiguration> wifiConfig;
	/**
	 * unsortedresults holds the raw scan; resultsList holds its open-only subset, whose positions
	 * equal the list rows because each adapter is built on it.
	 */
	List<ScanResult> unsortedresults, resultsList;
	ScanResult wifiscanresult;
	String[] _popUpContents;
	Integer[] popUpImages;
	private String _connected = null;
	public PopupWindow popupWindows;
	String ITEM_KEY = "itemkey";
	/**
	 * Regular (tf) and bold (tfb) faces are loaded once here; getView and the detail dialog read
	 * them, so they must be set before the first adapter draws.
	 */
	private Typeface tf, tfb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protected_list);
		appUtil = new AppUtil(getApplicationContext());
		tf = Typeface.createFromAsset(getAssets(), "calibri.ttf");
		tfb = Typeface.createFromAsset(getAssets(), "calibrib.ttf");
		reciever = new UpdateReciever();
		// This receiver stays registered for the activity's whole life and is removed only in
		// onDestroy.
		registerReceiver(reciever, new IntentFilter(
				AppConstant.PROTECTED_WIFI_INTENT));

		receiver = new WifiReceiver();
		// Scan results arrive asynchronously after the startScan call in intiateViews.
		registerReceiver(receiver, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// intiateViews is the only place listV is assigned, so it must run before the click
		// listener is attached below.
		intiateViews();
		popupMenuItem();

		listV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> l, View v, int position,
					long id) {
				// getItem returns the SSID string, so the cast gives the row's name; the BSSID is
				// read from resultsList at the same position because the adapter was built on that
				// list.
				String w_name = (String) l.getItemAtPosition(position);
				String b_name = resultsList.get(position).BSSID;
				if (appUtil.whichSSIDisConnected(b_name)) {
					showQuickActionPop(v, w_name, position, true);
				} else {
					showQuickActionPop(v, w_name, position, false);
				}
			}
		});
	}

	/**
	 * Builds parallel label and icon arrays in which the same index pairs a label with its icon,
	 * for example "Connect" with button_start.
	 */
	private void popupMenuItem() {
		List<String> listquick = new ArrayList<String>();
		listquick.add("detail");
		listquick.add("Connect");
		listquick.add("Priority");
		List<Integer> imgList = new ArrayList<Integer>();
		imgList.add(R.drawable.info);
		imgList.add(R.drawable.button_start);
		imgList.add(R.drawable.priopty);

		_popUpContents = new String[listquick.size()];
		popUpImages = new Integer[imgList.size()];
		listquick.toArray(_popUpContents);
		imgList.toArray(popUpImages);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key opens a confirmation dialog and returns true, which consumes the key so the
		// default finish does not happen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			final Dialog dialog = new Dialog(this, R.style.customDialog);
			dialog.setContentView(R.layout.exitdialog);

			TextView body = (TextView) dialog
					.findViewById(R.id.body);
			body.setText("Are you sure you want to exit this application ?");

			Button exit_setting = (Button) dialog
					.findViewById(R.id.exit);
			// The button with id exit only closes the dialog, leaving the activity open.
			exit_setting.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			Button rate_us = (Button) dialog
					.findViewById(R.id.rateus);
			// Opens the app's store listing through ACTION_VIEW; the dialog stays open behind it.
			rate_us.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(Intent.ACTION_VIEW);
					in.setData(Uri
							.parse("https://play.google.com/store/apps/details?id=app.torribex.internetmanager"));
					startActivity(in);
				}
			});

			Button exit_cancel = (Button) dialog
					.findViewById(R.id.exit_cancel);
			// The button with id exit_cancel is the one that finishes the activity, and it also
			// closes the dialog.
			exit_cancel.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OpenWifiActivity.this.finish();
					dialog.dismiss();

				}
			});
			dialog.show();

			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Caller 0 comes from WifiReceiver and resets the shared AppConstant.CONNECTEDBSSID, so a
	 * BSSID stored earlier no longer marks a row in getView.
	 */
	private void restartScan(int caller) {
		if (caller == 0) {
			AppConstant.CONNECTEDBSSID = "NONE_OF_THEM";
		}
		// With zero results the previous adapter and rows are left as they are; with five results
		// of which two are open, the list shows two rows.
		if (unsortedresults.size() > 0) {
			appUtil.SortedResultByWifiLevel(unsortedresults);
			// A new list replaces the field; a popup that is open keeps the list it was built on.
			resultsList = new ArrayList<ScanResult>();
			// keep only open networks
			for (int counter = 0; counter < unsortedresults.size(); counter++) {
				// The comparison ignores case, so a label of "open" or "OPEN" is kept as well.
				if (appUtil.fetchScanResultSecurity(unsortedresults
						.get(counter)).equalsIgnoreCase("Open")) {
					resultsList.add(unsortedresults.get(counter));
				}
			}
			listV.setVisibility(View.VISIBLE);
			// A fresh adapter is installed on every scan, so the adapter and the resultsList field
			// always refer to the same list.
			arrayadapter = new SimpleArrayAdapter(OpenWifiActivity.this,
					resultsList, bulbimages);
			listV.setAdapter(arrayadapter);
		}
	}

	@Override
	protected void onStop() {
		// Only the scan receiver is removed here; the PROTECTED_WIFI_INTENT receiver registered in
		// onCreate stays registered until onDestroy.
		unregisterReceiver(receiver);
		super.onStop();
	}

	@Override
	protected void onRestart() {

		// onRestart only follows onStop, so this registration pairs with the unregister there; the
		// first registration happens in onCreate.
		registerReceiver(receiver, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Removes the PROTECTED_WIFI_INTENT receiver registered in onCreate.
		unregisterReceiver(reciever);
		super.onDestroy();
	}

	private void intiateViews() {

		// startScan returns at once; the rows are filled later, when WifiReceiver gets the results
		// broadcast.
		if (wifiMgr.isWifiEnabled()) {
			listV = (ListView) findViewById(R.id.protectedList);

			appUtil.fetchWifiStatus();
			wifiMgr.startScan();
		} else {
			// listV is looked up in both branches because later code uses it whether or not Wi-Fi
			// is on.
			listV = (ListView) findViewById(R.id.protectedList);
			if (!wifiMgr.isWifiEnabled()) {
				Toast.makeText(getApplicationContext(),
						"wifi is disabled..Turn On Wifi", Toast.LENGTH_LONG).show();
			}
			// The list is hidden rather than cleared; restartScan makes it visible again on the
			// next results.
			listV.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Draws one row per ScanResult in the list it is given, holding that list's reference.
	 */
	public class SimpleArrayAdapter extends BaseAdapter {

		Context context;
		List<ScanResult> list;
		int[] images;

		public SimpleArrayAdapter(Context context, List<ScanResult> list,
				int[] images) {
			this.context = context;
			this.list = list;
			this.images = images;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int index) {
			// Returns the SSID rather than the ScanResult; onItemClick casts the value to String
			// on this basis.
			return list.get(index).SSID;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is ignored, so each row is
			// rebuilt as it scrolls into view.
			View view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.custom_row, parent, false);
			TextView tv_title = (TextView) view.findViewById(R.id.title);
			TextView tv_detail = (TextView) view.findViewById(R.id.detail);
			ImageView i1 = (ImageView) view.findViewById(R.id.img);

			tv_title.setText(list.get(index).SSID);
			String security = appUtil.fetchScanResultSecurity(list.get(index));

			String b_name = list.get(index).BSSID;

			tv_detail.setText(security);
			tv_title.setTypeface(tfb);
			tv_detail.setTypeface(tf);
			// Either check marks the row as connected and shows images[0]; a row that matches
			// neither shows images[1].
			if (appUtil.whichSSIDisConnected(b_name)) {
				i1.setImageResource(images[0]);
			} else if (AppConstant.CONNECTEDBSSID == b_name) {
				i1.setImageResource(images[0]);
			} else {
				i1.setImageResource(images[1]);
			}
			return view;
		}

	}

	/**
	 * Turns each PROTECTED_WIFI_INTENT broadcast into a call to update.
	 */
	class UpdateReciever extends BroadcastReceiver {

		public UpdateReciever() {
			super();
		}

		@Override
		public void onReceive(Context context, Intent inte) {
			update();
		}
	}

	/**
	 * Waits one second on the calling thread, which is the main thread for a receiver registered
	 * without a handler, so the UI pauses meanwhile; an interrupt is only logged and the rescan
	 * still runs.
	 */
	public void update() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
		intiateViews();
	}

	/**
	 * Builds and returns a popup with info, connect and priority icons without showing it; the
	 * local copy of resultsList keeps the clicks on the rows the popup was built for after
	 * restartScan replaces the field.
	 */
	public PopupWindow popupWindows(final String ssid, final int pos,
			Boolean Connected) {
		final List<ScanResult> resultsList = this.resultsList;
		PopupWindow popup = new PopupWindow(this);
		popup.setFocusable(true);
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);

		ImageView wInfo = (ImageView) view.findViewById(R.id.info);
		ImageView wConnect = (ImageView) view.findViewById(R.id.connect);
		ImageView priority = (ImageView) view
				.findViewById(R.id.deleteFromConfig);

		// A null result means no saved configuration; the priority icon is then made INVISIBLE,
		// which keeps its space in the layout.
		final WifiConfiguration wificon = appUtil.fetchConfiguredNetworkDetails(
				resultsList.get(pos).SSID, resultsList.get(pos).BSSID);
		if (wificon != null) {
			priority.setVisibility(View.VISIBLE);
		} else {
			priority.setVisibility(View.INVISIBLE);
		}
		wInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<String> list_detail;
				String b_name = resultsList.get(pos).BSSID;
				// If getbSSIDInfo returns null no dialog opens, but the popup is still dismissed.
				list_detail = appUtil.getbSSIDInfo(resultsList, b_name,
						Connected);
				if (list_detail != null) {
					showDialogForWifiDetail(list_detail);
				}
				popup.dismiss();
			}
		});

		if (Connected) {
			wConnect.setImageResource(R.drawable.btn_stop);
		}

		wConnect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// When enableWifi finds a saved configuration it enables that network and stops;
				// otherwise the code may join through connectivityToNetwork with the fixed string
				// "pass" and then rescan.
				if (!Connected) {
					try {
						if (!enableWifi(wificon)) {
							String security = appUtil
									.fetchScanResultSecurity(resultsList
											.get(pos));
							if (security != "Open") {
							} else {
								appUtil.connectivityToNetwork(ssid,
										resultsList.get(pos).BSSID, "pass",
										security);
								intiateViews();
							}
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),
								"May be signal lost Error during connecting...",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					try {
						// With no saved configuration wificon is null, so this line throws
						// NullPointerException and the catch below shows the toast.
						if (wifiMgr.removeNetwork(wificon.networkId)) {
							intiateViews();
						}
					} catch (Exception e) {
						Toast.makeText(
								getApplicationContext(),
								"error during removing wifi network please try to remove from wifi setting",
								Toast.LENGTH_SHORT).show();
					}
				}
				popup.dismiss();
			}
		});

		priority.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (wificon != null) {
					// The saved network is removed without a rescan, so the row's icon stays until
					// the next scan.
					if (wifiMgr.removeNetwork(wificon.networkId)) {
						Toast.makeText(
								getApplicationContext(),
								wificon.SSID
										+ " has been removed with your configuration",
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
	 * Returns true whenever a configuration is passed, whatever enableNetwork reports; the true
	 * argument asks the system to disable the other configured networks. A null argument returns
	 * false, so callers go on to connectivityToNetwork.
	 */
	private boolean enableWifi(WifiConfiguration wcon2) {
		boolean connected = true;
		if (wcon2 != null) {
			wifiMgr.enableNetwork(wcon2.networkId, true);
		} else {
			connected = false;
		}
		return connected;
	}

	private class WifiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent intent) {
			// The results are read fresh on each broadcast and then filtered by restartScan(0).
			unsortedresults = wifiMgr.getScanResults();
			restartScan(0);
		}
	}

	/**
	 * Expects at least five strings in the order SSID, security, level, frequency, BSSID; a
	 * shorter list throws IndexOutOfBoundsException.
	 */
	public void showDialogForWifiDetail(ArrayList<String> list) {
		final Dialog _dialog = new Dialog(OpenWifiActivity.this,
				R.style.customDialog);
		_dialog.setContentView(R.layout.dialog_detail);
		// Touching outside does nothing; the cancel image closes the dialog.
		_dialog.setCanceledOnTouchOutside(false);
		ImageView details = (ImageView) _dialog.findViewById(R.id.cancel_dialog);
		TextView wssid = (TextView) _dialog.findViewById(R.id.SSID_detail);
		TextView wifi_security = (TextView) _dialog
				.findViewById(R.id.Security_detail);
		TextView signalLevel = (TextView) _dialog.findViewById(R.id.Level_detail);
		TextView signalFreq = (TextView) _dialog
				.findViewById(R.id.frequency_detail);
		TextView bss_id = (TextView) _dialog.findViewById(R.id.BSSID_detail);
		TextView tv = (TextView) _dialog.findViewById(R.id.tv);
		TextView tv1 = (TextView) _dialog.findViewById(R.id.tv1);
		TextView tv2 = (TextView) _dialog.findViewById(R.id.tv2);
		TextView tv3 = (TextView) _dialog.findViewById(R.id.tv3);
		TextView tv4 = (TextView) _dialog.findViewById(R.id.tv4);
		tv.setTypeface(tf);
		tv1.setTypeface(tf);
		tv2.setTypeface(tf);
		tv3.setTypeface(tf);
		tv4.setTypeface(tf);
		wssid.setText(list.get(0));
		wifi_security.setText(list.get(1));
		signalLevel.setText(list.get(2));
		signalFreq.setText(list.get(3));
		bss_id.setText(list.get(4));
		wssid.setTypeface(tf);
		wifi_security.setTypeface(tf);
		signalLevel.setTypeface(tf);
		signalFreq.setTypeface(tf);
		bss_id.setTypeface(tf);

		details.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				_dialog.dismiss();
			}
		});
		_dialog.show();
	}

	/**
	 * Builds the quick-action menu for one row, anchored to that row's bounds in window
	 * coordinates.
	 */
	public void showQuickActionPop(View v, final String W_name, final int pos,
			final Boolean Connected) {

		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		// A row at (0, 300) that is 720 by 96 pixels gives Rect(0, 300, 720, 396).
		Rect rect = new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1]
				+ v.getHeight());
		final ActionWindowQuick actionQuick = new ActionWindowQuick(this, v,
				rect);
		// The saved configuration is looked up once, when the menu is built, and every item below
		// uses that result and the rows the menu was opened on.
		final List<ScanResult> resultsList = this.resultsList;
		// Information is always added, then Forget or Connect depending on Connected, then Remove
		// only when wcon is not null, so the menu has two or three items.
		final WifiConfiguration wcon = appUtil.fetchConfiguredNetworkDetails(
				resultsList.get(pos).SSID, resultsList.get(pos).BSSID);
		actionQuick.addItem(getResources().getDrawable(R.drawable.info),
				"Information", new OnClickListener() {

					@Override
					public void onClick(View v) {
						ArrayList<String> list_detail;
						String b_name = resultsList.get(pos).BSSID;
						list_detail = appUtil.getbSSIDInfo(resultsList, b_name,
								Connected);
						if (list_detail != null) {
							showDialogForWifiDetail(list_detail);
						}
						actionQuick.dismiss();
					}
				});
		if (Connected) {
			actionQuick.addItem(getResources().getDrawable(R.drawable.btn_stop),
					"Forget", new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								// Forget removes the saved configuration and rescans; a null wcon
								// throws NullPointerException here, which becomes the toast.
								if (wifiMgr.removeNetwork(wcon.networkId)) {
									intiateViews();
								}
							} catch (Exception e) {
								Toast.makeText(
										getApplicationContext(),
										"error during removing wifi network please try to remove from wifi setting",
										Toast.LENGTH_SHORT).show();
							}
							actionQuick.dismiss();
						}
					});
		} else {
			actionQuick.addItem(
					getResources().getDrawable(R.drawable.button_start),
					"Connect", new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								// Follows the same connect steps as the popupWindows connect icon,
								// using W_name as the SSID.
								if (!enableWifi(wcon)) {
									String security = appUtil
											.fetchScanResultSecurity(resultsList
													.get(pos));
									if (security != "Open") {
									} else {
										appUtil.connectivityToNetwork(W_name,
												resultsList.get(pos).BSSID,
												"pass", security);
										intiateViews();
									}
								}
							} catch (Exception e) {
								Toast.makeText(
										getApplicationContext(),
										"May be signal lost Error during connecting...",
										Toast.LENGTH_SHORT).show();
							}
							actionQuick.dismiss();
						}
					});
		}
		if (wcon != null) {
			actionQuick.addItem(getResources().getDrawable(R.drawable.remove),
					"Remove", new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								if (wcon != null) {
									// Like the priority icon, Remove does not rescan after
									// removing the network.
									if (wifiMgr.removeNetwork(wcon.networkId)) {
										Toast.makeText(
												getApplicationContext(),
												wcon.SSID
														+ " has been removed with your configuration",
												Toast.LENGTH_SHORT).show();
									}
								}
							} catch (Exception e) {
								Toast.makeText(
										getApplicationContext(),
										wcon.SSID
												+ " not removed please try to remove from wifi setting page ",
										Toast.LENGTH_SHORT).show();
							}
							actionQuick.dismiss();
						}
					});
		}
		// Called only after all items are added, so the menu opens with its full set of items.
		actionQuick.show();
	}
}
