/*
 * Gathers Wi-Fi, network and device helpers around one WifiManager, a ConnectivityManager looked
 * up on each call, a "Priority" SharedPreferences file and a DBAdapter holding speed-test records.
 * Scan results pass through fetchScanResultSecurity and WifiSignalStrength to build five-item
 * detail lists, and the same labels ("Open", "WEP", "PSK", "EAP") pick the branch in the methods
 * that build and add a WifiConfiguration. StoreDetailsInDB writes rows keyed by a day_month_year_
 * timestamp, with "-1" standing for a zero reading. check_TodayPing then uses both to keep only
 * today's real values when the average methods walk their cursors.
 */
package app.wifi.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.AuthAlgorithm;
import android.net.wifi.WifiConfiguration.GroupCipher;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiConfiguration.PairwiseCipher;
import android.net.wifi.WifiConfiguration.Protocol;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import app.torribex.internetmanager.R;
import app.wifi.db.DBAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class AppUtil {
	/**
	 * Log tag used by logV for verbose output.
	 */
	public static String TAG = "WIFIInternetMANAGER";
	/**
	 * Compared against WEP_PASSWORD_AUTO and WEP_PASSWORD_ASCII in fixPriorityForWifi.
	 */
	private int mWepType;
	/**
	 * Created once per instance; each read or write opens it, runs one query and closes it again.
	 */
	private DBAdapter dbaseAdpter;
	/**
	 * Used for system services, SharedPreferences, Toasts, assets and the app directory, so it
	 * must stay valid as long as this object is used.
	 */
	private Context mContext;
	public static final int WEP_PASSWORD_AUTO = 0;
	public static final int WEP_PASSWORD_ASCII = 1;
	public static final int WEP_PASSWORD_HEX = 2;
	private static final CharSequence ENTERPRISE_CAPABILITY = "-EAP-";
	/**
	 * Looked up once in the constructor and shared by every Wi-Fi method below.
	 */
	private WifiManager wifimanager;

	public static void logV(String log) {
		Log.v(TAG, log);
	}
	
	// This is to initialized DATABASE Adapter
	public AppUtil(Context applicationContext) {
		// The adapter is only constructed here; nothing is opened until a database method runs.
		dbaseAdpter = new DBAdapter(applicationContext);
		mContext = applicationContext;
		wifimanager =(WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
	}

	// Function to get all information about the network with the given BSSID
	public ArrayList<String> getbSSIDInfo(List<ScanResult> results, String bssid,
			Boolean connected) {
		// Walks the scan list from last to first, so when a BSSID appears twice the later entry
		// wins. The list holds SSID, security label, level 1..5, frequency in MHz and BSSID, in
		// that order, and the method returns null when nothing matches.
		ArrayList<String> str_detail = new ArrayList<String>();
		for (int len = results.size() - 1; len >= 0; len--) {
			try {
				String BSSid = results.get(len).BSSID;
				if (TextUtils.equals(BSSid, bssid)) {
					String ConnectionName = results.get(len).SSID;
					str_detail.add(ConnectionName);
					String capability = fetchScanResultSecurity(results.get(len));
					str_detail.add(capability);
					int levl = WifiSignalStrength(results.get(len));
					str_detail.add(String.valueOf(levl));
					int freq = results.get(len).frequency;
					str_detail.add(String.valueOf(freq));
					str_detail.add(BSSid);
					return str_detail;
				}
			} catch (Exception e) {
				e.getMessage();
				break;
			}
		}
		return null;
	}

	/**
	 * Three-state result: 1 when Wi-Fi is connected or connecting, -1 when it is not connected but
	 * the network type is available, and 0 otherwise.
	 */
	public int fetchWifiStatus() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo m_Wifi = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (m_Wifi.isConnectedOrConnecting()) {
			return 1;
		} else {
			if (m_Wifi.isAvailable()) {
				return -1;
			}
			return 0;
		}
	}

	/**
	 * Stores the chosen SSID under "SSID_Value" in the "Priority" file, where
	 * fetchSSIDFromSharedPrefs reads it back; commit writes it synchronously before returning.
	 */
	public boolean savedToSharedPrefs(String SSID) {
		SharedPreferences prefs = mContext.getSharedPreferences("Priority",
				Context.MODE_PRIVATE);
		Editor pref_Edit = prefs.edit();
		pref_Edit.putString("SSID_Value", SSID);
		pref_Edit.commit();
		return false;
	}

	/**
	 * Shares the "Priority" file with the SSID entry, so deletePriorityValueFromSharedPref removes
	 * both values together.
	 */
	public boolean savedStateIntoSharedPrefs(Boolean bool) {
		SharedPreferences prefs = mContext.getSharedPreferences("Priority",
				Context.MODE_PRIVATE);
		Editor pref_editor = prefs.edit();
		pref_editor.putBoolean("STATE", bool);
		pref_editor.commit();
		return false;
	}

	public String fetchSSIDFromSharedPrefs() {
		SharedPreferences prefs = mContext.getSharedPreferences("Priority",
				Context.MODE_PRIVATE);
		// Returns null when no SSID has been saved or after the file was cleared.
		String SSID_value = prefs.getString("SSID_Value", null);
		return SSID_value;
	}

	public boolean fetchStatefromSharedPref() {
		SharedPreferences prefs = mContext.getSharedPreferences("Priority",
				Context.MODE_PRIVATE);
		// Defaults to false when the flag was never saved or was cleared.
		boolean b_State = prefs.getBoolean("STATE", false);
		return b_State;
	}

	public boolean deletePriorityValueFromSharedPref() {
		SharedPreferences prefs = mContext.getSharedPreferences("Priority",
				Context.MODE_PRIVATE);
		// Removes every key in "Priority", both SSID_Value and STATE, and returns whether the
		// commit succeeded.
		return prefs.edit().clear().commit();
	}

	// Check whether string is a quoted string or not
	// if it is not quoted string then convert it to one
	public static String convertToQuoted(String string) {
		// Null and empty input both give "". For example, abc becomes "abc", while "abc" is left
		// as it is because it already starts and ends with a quote.
		if (TextUtils.isEmpty(string)) {
			string = "";
		} else {
			final int lastPos = string.length() - 1;
			if (lastPos >= 0) {
				if (string.charAt(0) != '"' || string.charAt(lastPos) != '"') {
					string = '"' + string + '"';
				}
			}
		}
		return string;
	}

	/**
	 * Plain substring test on the capabilities text; for example "[WPA2-EAP-CCMP]" contains
	 * "-EAP-" and returns true.
	 */
	public static boolean isEnterpriseCap(ScanResult scanResult) {
		return scanResult.capabilities.contains(ENTERPRISE_CAPABILITY);
	}

	/**
	 * Accepts only 10, 26 or 58 characters, the hex lengths of 5-, 13- and 29-byte WEP keys.
	 * Anything else is treated as a passphrase by the callers and gets quoted.
	 */
	private static boolean isHexWepSecurityKey(String wepKey) {
		int len = wepKey.length();
		if (len != 10 && len != 26 && len != 58) {
			return false;
		}
		return isHexVal(wepKey);
	}

	/**
	 * Scans every character for 0-9, A-F or a-f in either case; an empty string passes because the
	 * loop never runs.
	 */
	private static boolean isHexVal(String key) {
		for (int i = key.length() - 1; i >= 0; i--) {
			final char c = key.charAt(i);
			if (!(c >= '0' && c <= '9' || c >= 'A' && c <= 'F' || c >= 'a'
					&& c <= 'f')) {
				return false;
			}
		}
		return true;
	}

	// Function used to get device details
	public ArrayList<String> getDeviceDetail() {
		// Builds "Label:value" strings in a fixed order. An exception at any step is caught and
		// the list gathered so far is returned, so callers may get fewer entries.
		ArrayList<String> str_list = new ArrayList<String>();
		try {
			// Get device MANUFACTURER Name
			String _input = Build.MANUFACTURER;
			// Capitalises only the first letter; an empty MANUFACTURER would throw here and leave
			// the list empty.
			String _output = Character.toUpperCase(_input.charAt(0))
					+ _input.substring(1);
			str_list.add("Manufacturer:" + _output);

			//get model number of device
			str_list.add("Model NO:" + Build.PRODUCT);

			//get android version
			str_list.add("Android Version:" + Build.VERSION.SDK_INT);
			
			//get IMEI number
			TelephonyManager tmanager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_imei = tmanager.getDeviceId();
			
			String device_aid = Settings.Secure.getString(mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			
			str_list.add("IMEI:" + device_imei);
			str_list.add("Android ID:" + device_aid);
			ConnectivityManager connMgr = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkwifi = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo networkmobile = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			// Only the Wi-Fi branch makes the network request for the external address; the mobile
			// and fallback branches report it as Unavailable.
			if (networkwifi.isConnected()) {
				// get internal ip address if connected to wi-fi network
				WifiInfo wInfo = wifimanager
						.getConnectionInfo();
				int ipAdd = wInfo.getIpAddress();
				String ip = String.format("%d.%d.%d.%d", ipAdd & 0xff,
						ipAdd >> 8 & 0xff, ipAdd >> 16 & 0xff, ipAdd >> 24 & 0xff);
				if (ip.equals("0.0.0.0")) {
					str_list.add("Internal IP Address:Unavailable");
				} else {
					str_list.add("Internal IP Address:" + ip);
				}
				ip = getDeviceCurrentIP();
				str_list.add("External IP Address:" + ip);
			} else if (networkmobile != null && networkmobile.isConnected()) {
				// get internal ip address if connected to mobile network
				String ip = getinternetipAddress();
				if (ip.equals("0.0.0.0")) {
					str_list.add("Internal IP Address:Unavailable");
				} else {
					str_list.add("Internal IP Address:" + ip);
				}
				str_list.add("External IP Address:Unavailable");
			} else {
				// get internal ip address from the network interfaces
				String ip = getinternetipAddress();
				if (ip.equals("0.0.0.0")) {
					str_list.add("Internal IP Address:Unavailable");
				} else {
					str_list.add("Internal IP Address:" + ip);
				}
				str_list.add("External IP Address:Unavailable");
			}
			// get MAC ADDRESS
			if (wifimanager.getConnectionInfo()
					.getMacAddress() != null) {
				str_list.add("MAC Address:"
						+ wifimanager.getConnectionInfo()
								.getMacAddress());
			} else {
				str_list.add("MAC Address:Unavailable");
			}

		} catch (Exception e) {
			e.getMessage();
		}
		return str_list;
	}

	private String getinternetipAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String hostAddress = inetAddress.getHostAddress();
						boolean isIPv4 = InetAddressUtils
								.isIPv4Address(hostAddress);
						if (isIPv4) {
							return hostAddress;

						}
					}
				}
			}
		} catch (SocketException ex) {
			return "0.0.0.0";
		}
		return "0.0.0.0";
	}

	// get device external ip address
	public String getDeviceCurrentIP() {
		String ip = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			// Connecting and each read give up after 3 seconds, so a silent service cannot hang
			// the caller.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 3000);
			// The socket timeout limits each wait for data, not the whole request, so a slow
			// trickle can take longer than 3 seconds in total.
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), 3000);
			HttpGet httpget = new HttpGet("http://ipservice.example/links/getip.aspx");
			// From Honeycomb onward this permits network access on the calling thread; the policy
			// stays set for that thread after the method returns.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			HttpResponse response = httpclient.execute(httpget);
			// Get Entity and return as String
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				long len = entity.getContentLength();
				if (len != -1 && len < 1024) {
					ip = EntityUtils.toString(entity);
					Log.i("externalip********", ip);
				} else {
					ip = "0.0.0.0";
				}
			} else {
				ip = "0.0.0.0";
			}

		} catch (Exception e) {
			Toast.makeText(mContext, "Unable to Fetch external Ip address",
					Toast.LENGTH_SHORT).show();
			ip = "0.0.0.0";
		}
		return ip;
	}

	// Enables the saved network with the given SSID
	public boolean enabledStatePriorWifi(String sSID) {
		// Looks up the saved network by SSID alone (BSSID null). The result tells only whether a
		// configuration was found; the value from enableNetwork is not part of it. Passing true to
		// enableNetwork asks the system to disable all other saved networks so this one is tried.
		boolean enabled = true;
		try {
			WifiConfiguration wcon = fetchConfiguredNetworkDetails(sSID, null);
			if (wcon != null) {
				wifimanager.enableNetwork(wcon.networkId,true);
			}else{
				enabled = false;
			}
		} catch (Exception e) {
			// An exception shows the Toast and leaves enabled as true.
			Toast.makeText(mContext, "Please Reset Your Priority",
					Toast.LENGTH_SHORT).show();
			e.getMessage();
		}
		return enabled;
	}

	/**
	 * The context must be an Activity, or the cast throws ClassCastException; call it right after
	 * startActivity so the fade replaces the default transition.
	 */
	public static void startActivityStartAnimation(Context context) {
		((Activity) context).overridePendingTransition(R.anim.animfade_in,
				R.anim.animfade_out);
	}

	/**
	 * Uses the same fade pair as the start animation and is meant to follow finish().
	 */
	public static void startActivityFinishAnimation(Context context) {
		((Activity) context).overridePendingTransition(R.anim.animfade_in,
				R.anim.animfade_out);
	}

	/**
	 * Copies a bundled asset into the app's own directory returned by getDir("GameLogic"), not to
	 * external storage. Any failure shows a long Toast naming the file.
	 */
	public void copyAppAssetDataToSD(String strFilename) {
		try {
			// create file reference to target folder
			File fileTarget = new File(mContext.getDir(
					"GameLogic", Context.MODE_WORLD_READABLE)
					+ File.separator + strFilename);
			// Returns false when the file already exists; the FileOutputStream below truncates it
			// anyway, so old content is replaced.
			fileTarget.createNewFile();
			AssetManager assetManager = mContext.getAssets();
			// we have application assets to copy
			InputStream istr = assetManager.open(strFilename);
			OutputStream ostr = new FileOutputStream(fileTarget);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; the 1 KB buffer only sets the
			// chunk size.
			while ((length = istr.read(buffer)) > 0) {
				ostr.write(buffer, 0, length);
			}
			ostr.flush();
			ostr.close();
			istr.close();
		} catch (Exception e) {
			Toast.makeText(mContext, "File-Copy Error: " + strFilename,
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	/**
	 * nextDouble lies in [0, 1), so the result lies in [min, max). For example, min 2, max 4 and a
	 * draw of 0.25 give 2.5.
	 */
	public double randomNumber(double min, double max) {
		Random rand = new Random();
		double randomValue = min + (max - min) * rand.nextDouble();
		return randomValue;
	}

	/**
	 * nextInt(max - min) gives 0..max-min-1, so the result runs from min to max-1. For example, 5
	 * and 10 give 5..9. When max <= min, nextInt throws, the exception is swallowed and min is
	 * returned unchanged.
	 */
	public int randomInteger(int min, int max) {
		try {
			Random rand = new Random();
			min = rand.nextInt(max - min) + min;
		} catch (Exception e) {
		}
		return min;
	}

	public ArrayList<String> fetchSSIDInfo(List<ScanResult> results,
			String SSID, Boolean Connected) {
		// Keyed by SSID instead of BSSID; when several access points share one name, the one
		// latest in the list is described.
		ArrayList<String> detailList = new ArrayList<String>();
		for (int len = results.size() - 1; len >= 0; len--) {
			try {
				String con_name = results.get(len).SSID;
				if (TextUtils.equals(con_name, SSID)) {
					detailList.add(con_name);
					String capabilities = fetchScanResultSecurity(results
							.get(len));
					detailList.add(capabilities);
					int sig_level = WifiSignalStrength(results.get(len));
					detailList.add(String.valueOf(sig_level));
					int sig_frequency = results.get(len).frequency;
					detailList.add(String.valueOf(sig_frequency));
					String bssid = results.get(len).BSSID;
					detailList.add(bssid);
					return detailList;
				}
			} catch (Exception e) {
				e.getMessage();
				break;
			}
		}
		return null;
	}

	// CalculatingSignal Level of Every Wi-fi network
	public int WifiSignalStrength(ScanResult result) {
		final int levels = 5;
		// calculateSignalLevel maps the RSSI to 0..4 for five levels, and the +1 shifts this to
		// 1..5, so even the weakest network shows at least one bar.
		int level = WifiManager.calculateSignalLevel(result.level, levels) + 1;
		return level;
	}

	// fetching all records present in database table
	public ArrayList<String> fetchListOfRecords() {
		// Reads column 0 of each row, which holds the timestamp strings written by
		// StoreDetailsInDB.
		ArrayList<String> recordlist;
		try {
			recordlist = new ArrayList<String>();
			dbaseAdpter.open();
			Cursor c = dbaseAdpter.GetTimeStampDetails();
			dbaseAdpter.close();

			if (c != null) {
				// The do-while reads the current row before advancing, so it expects the cursor to
				// already sit on a row. Any exception turns the whole result into null.
				do {
					String t = c.getString(c.getColumnIndex(c.getColumnName(0)));
					recordlist.add(t);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			recordlist = null;
		}
		return recordlist;
	}

	// fetching details of records for particular timestamp
	public ArrayList<String> fetchDetailsOfRecord(String time) {
		// Returns ping, download and upload for one timestamp as three strings, in that order.
		ArrayList<String> detailList = new ArrayList<String>();
		String ping, download, upload;
		dbaseAdpter.open();
		Cursor mCur = dbaseAdpter.GetHistoryFromLog(time);
		dbaseAdpter.close();
		try {
			ping = mCur.getString(mCur.getColumnIndex(mCur.getColumnName(0)));
			download = mCur.getString(mCur.getColumnIndex(mCur.getColumnName(1)));
			upload = mCur.getString(mCur.getColumnIndex(mCur.getColumnName(2)));
			// Stored "-1" placeholders contain "-" and are shown as a blank " ", keeping the list
			// at three entries so positions stay aligned.
			if (!ping.contains("-")) {
				detailList.add(ping);
			} else {
				detailList.add(" ");
			}
			if (!download.contains("-")) {
				detailList.add(download);
			} else {
				detailList.add(" ");
			}
			if (!upload.contains("-")) {
				detailList.add(upload);
			} else {
				detailList.add(" ");
			}
		} catch (Exception e) {
			e.getMessage();
		}
		mCur.close();
		return detailList;
	}

	// This function is used to store all required information into database
	public void StoreDetailsInDB() {
		Time today_time = new Time(Time.getCurrentTimezone());
		today_time.setToNow();
		// Time.month is zero-based (January is 0) and %k pads single-digit hours with a space. The
		// day_month_year_ prefix has to match the one built in check_TodayPing, or today's rows
		// will not be found.
		String time_data = today_time.monthDay + "_" + today_time.month + "_"
				+ today_time.year + "_" + today_time.format("%k_%M_%S");
		String ping_data;
		// A zero reading is stored as "-1" so that check_TodayPing and fetchDetailsOfRecord can
		// tell a missing measurement from a real one.
		if (AppConstant.ping_val == 0) {
			ping_data = "-1";
		} else {
			ping_data = String.valueOf(AppConstant.ping_val);
		}
		String Download_data, Upload_data;
		if (AppConstant.download_val == 0.0) {
			Download_data = "-1";
		} else {
			Download_data = String.valueOf(AppConstant.download_val);
		}
		if (AppConstant.upload_val == 0.0) {
			Upload_data = "-1";
		} else {
			Upload_data = String.valueOf(AppConstant.upload_val);
		}
		try {
			dbaseAdpter.open();
			dbaseAdpter.insertTableDB(ping_data, time_data, Download_data,
					Upload_data, "-1");
			dbaseAdpter.close();
		} catch (Exception e) {
			// Closing in the catch releases the database even when the insert throws.
			dbaseAdpter.close();
			e.printStackTrace();
		}
	}

	// calculate averagePing
	public int averageSpeedCountPing() {
		// Integer average of today's ping values; rows from other days and placeholder values are
		// skipped.
		int pingTotal = 0, counter = 0;
		dbaseAdpter.open();
		Cursor mCur = dbaseAdpter.GetPingSpeedDetails();
		dbaseAdpter.close();
		// Rewinds to before the first row so moveToNext visits every row, including the first one.
		mCur.moveToPosition(-1);
		while (mCur.moveToNext()) {
			String time = mCur.getString(mCur.getColumnIndex(mCur
					.getColumnName(0)));
			String pingValue = mCur.getString(mCur.getColumnIndex(mCur
					.getColumnName(1)));
			double speed = Double.parseDouble(pingValue);
			if (check_TodayPing(speed, time) != 0) {
				counter++;
				// Truncates on each addition and the final division truncates too. For example,
				// pings 30 and 45 give 75 / 2 = 37.
				pingTotal = (int) (pingTotal + speed);
			}
		}
		mCur.close();
		if (counter != 0) {
			return pingTotal / counter;
		} else {
			return 0;
		}
	}

	/**
	 * Same walk as the ping average but kept in double, so 2.0 and 3.0 average to 2.5; it returns
	 * 0 when no row from today holds a real value.
	 */
	public double averageSpeedCountForDownload() {
		double dwnLoad = 0;
		int counter = 0;
		dbaseAdpter.open();
		Cursor mCursor = dbaseAdpter.GetDownloadSpeedDetails();
		dbaseAdpter.close();
		mCursor.moveToPosition(-1);
		while (mCursor.moveToNext()) {
			String t = mCursor.getString(mCursor.getColumnIndex(mCursor
					.getColumnName(0)));
			String downloadValue = mCursor.getString(mCursor
					.getColumnIndex(mCursor.getColumnName(1)));
			double local = Double.parseDouble(downloadValue);
			if (check_TodayPing(local, t) != 0) {
				counter++;
				dwnLoad = dwnLoad + local;
			}
		}
		mCursor.close();
		if (counter != 0) {
			return dwnLoad / counter;
		} else {
			return 0;
		}
	}

	// Calculate average Upload speed for current date
	public double AverageSpeedCountForUpload() {
		double upTotal = 0;
		int counter = 0;
		dbaseAdpter.open();
		Cursor mCur = dbaseAdpter.GetUploadSpeedDetails();
		dbaseAdpter.close();
		mCur.moveToPosition(-1);
		while (mCur.moveToNext()) {
			String t = mCur.getString(mCur.getColumnIndex(mCur.getColumnName(0)));
			String uploadValue = mCur.getString(mCur
					.getColumnIndex(mCur.getColumnName(1)));
			double local = Double.parseDouble(uploadValue);
			if (check_TodayPing(local, t) != 0) {
				counter++;
				upTotal = upTotal + local;
			}
		}
		mCur.close();
		if (counter != 0) {
			return upTotal / counter;
		} else {
			return 0;
		}
	}

	// check for current date timestamp
	public double check_TodayPing(double local, String t) {
		Time t_day = new Time(Time.getCurrentTimezone());
		t_day.setToNow();
		// The trailing underscore ends the year field, matching the separator StoreDetailsInDB
		// writes before the hour.
		String time = t_day.monthDay + "_" + t_day.month + "_" + t_day.year
				+ "_";
		if (t.contains(time)) {
			if (local != -1 && local != 0) {
				return local;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	// check for internet connection
	public int checkWorkingInternetConnection() {
		ConnectivityManager connectivity_mgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net_wifi = connectivity_mgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo net_mobile = connectivity_mgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo networkInfo = connectivity_mgr.getActiveNetworkInfo();
		if (net_wifi.isConnected()) {
			return 0;
		} else if (net_mobile != null && net_mobile.isConnected()) {
			// The subtype comes from the active network, which is the mobile one in this branch
			// because Wi-Fi is not connected.
			if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Flips the current Wi-Fi state in either direction rather than only turning it on, and shows
	 * a long Toast saying which way it went.
	 */
	public void TurnOnWifi() {
		// Toggle Wi-fi service

		if (!wifimanager.isWifiEnabled()) {
			Toast.makeText(mContext, "wifi is disabled..making it enabled",
					Toast.LENGTH_LONG).show();
			wifimanager.setWifiEnabled(true);
		} else {
			Toast.makeText(mContext, "wifi is enabled..making it disable",
					Toast.LENGTH_LONG).show();
			wifimanager.setWifiEnabled(false);
		}
	}

	// Check current state of Wi-fi Service
	public boolean WifiCurrentState() {
		return wifimanager.isWifiEnabled();
	}

	// Fetch Current Connection Information
	public String getCurrentConInfo() {
		// Returns null when the device is not associated, which is what whichSSIDisConnected
		// checks for.
		return wifimanager.getConnectionInfo().getBSSID();
	}

	// Adds the network and connects to it
	// SSIDname is Network name, pwd is Network password and key is security of network
	public boolean fixPriorityForWifi(String SSIDname, String pwd, String key) {
		boolean enabled = false;
		int netId;
		try {
			WifiConfiguration wconf = new WifiConfiguration();
			// WifiConfiguration expects the SSID wrapped in double quotes; an unquoted value would
			// be read as hex.
			wconf.SSID = "\"" + SSIDname + "\"";
			wconf.hiddenSSID = false;
			wconf.status = WifiConfiguration.Status.DISABLED;
			if (key.contains("Open")) {
				wconf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			} else if (key.contains("WEP")) {
				if (!TextUtils.isEmpty(pwd)) {
					// No method in this class assigns mWepType, so it keeps its default 0 and this
					// automatic branch is the one taken. Hex keys are stored raw and other keys
					// are quoted as ASCII.
					if (mWepType == WEP_PASSWORD_AUTO) {
						if (isHexWepSecurityKey(pwd)) {
							wconf.wepKeys[0] = pwd;
						} else {
							wconf.wepKeys[0] = convertToQuoted(pwd);
						}
					} else {
						wconf.wepKeys[0] = mWepType == WEP_PASSWORD_ASCII ? convertToQuoted(pwd)
								: pwd;
					}
				} else {
					wconf.wepKeys[0] = "\"" + pwd + "\"";
				}
				wconf.wepTxKeyIndex = 0;
				wconf.allowedKeyManagement
						.set(WifiConfiguration.KeyMgmt.NONE);
				wconf.allowedGroupCiphers
						.set(WifiConfiguration.GroupCipher.WEP40);
			} else if (key.contains("PSK")) {
				// The PSK is always quoted, so even a 64-digit hex key is treated as a passphrase
				// here.
				wconf.preSharedKey = "\"".concat(pwd).concat("\"");
				wconf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			}
			wconf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			wconf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			netId = wifimanager.addNetwork(wconf);
			wifimanager.saveConfiguration();
			// Disconnecting before enableNetwork makes the device leave its current network and
			// try the new one.
			wifimanager.disconnect();
			enabled = wifimanager.enableNetwork(netId, true);
		} catch (Exception e) {
			e.getStackTrace();
		}
		return enabled;
	}
	public boolean storeWepConfig(String sSSID,String sBSSID,String pwd,String key){
		WifiConfiguration wconfig=new WifiConfiguration();
		wconfig.SSID = "\"" + sSSID + "\"";
		wconfig.hiddenSSID = false;
		wconfig.status = WifiConfiguration.Status.DISABLED;
		// Every field set here describes a WEP network regardless of the other arguments; only the
		// SSID and password are used.
		wconfig.priority = 1;
		wconfig.allowedKeyManagement.set(KeyMgmt.NONE);
		wconfig.allowedProtocols.set(Protocol.RSN);
		wconfig.allowedProtocols.set(Protocol.WPA);
		wconfig.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
		wconfig.allowedAuthAlgorithms.set(AuthAlgorithm.SHARED);
		wconfig.allowedPairwiseCiphers.set(PairwiseCipher.CCMP);
		wconfig.allowedPairwiseCiphers.set(PairwiseCipher.TKIP);
		wconfig.allowedGroupCiphers.set(GroupCipher.WEP40);
		wconfig.allowedGroupCiphers.set(GroupCipher.WEP104);
		if(isHexWepSecurityKey(pwd)){
			wconfig.wepKeys[0] = pwd;
		}
		else{
			wconfig.wepKeys[0] = convertToQuoted(pwd);
		}
		wconfig.wepTxKeyIndex = 0;
		// Wi-Fi is switched on before addNetwork, since the saved-network list cannot be changed
		// while Wi-Fi is off.
		wifimanager.setWifiEnabled(true);
		int res=wifimanager.addNetwork(wconfig);
		wifimanager.saveConfiguration();
		boolean connected=wifimanager.enableNetwork(res, true);
		return connected;
	}

	public boolean connectivityToNetwork(String ssID, String bsID, String pswd,
			String seckey) {
		try {
			WifiConfiguration tmpWifiConfig = new WifiConfiguration();
			tmpWifiConfig.SSID = "\"" + ssID + "\"";
			tmpWifiConfig.status = WifiConfiguration.Status.DISABLED;
			tmpWifiConfig.priority = 1;
			tmpWifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			tmpWifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			if (seckey.contains("Open")) {
				tmpWifiConfig.allowedKeyManagement
						.set(WifiConfiguration.KeyMgmt.NONE);
			} else if (seckey.contains("WEP")) {
				// Hex keys of a valid WEP length go in raw, anything else in quotes. A null
				// password throws and ends in the catch, returning false.
				tmpWifiConfig.wepKeys[0] = isHexWepSecurityKey(pswd) ? pswd : "\"".concat(pswd).concat("\"");
				tmpWifiConfig.wepTxKeyIndex = 0;
				tmpWifiConfig.allowedKeyManagement
						.set(WifiConfiguration.KeyMgmt.NONE);
				tmpWifiConfig.allowedGroupCiphers
						.set(WifiConfiguration.GroupCipher.WEP40);
				tmpWifiConfig.allowedGroupCiphers
						.set(WifiConfiguration.GroupCipher.WEP104);
			} else if (seckey.contains("PSK")) {
				// A 64-digit hex string is the raw 256-bit key and goes unquoted; any other value
				// is a passphrase and is quoted.
				if (pswd.length() == 64 && isHexVal(pswd)) {
					// Goes unquoted as hex
					tmpWifiConfig.preSharedKey = pswd;
				} else {
					// Goes quoted as ASCII
					tmpWifiConfig.preSharedKey = convertToQuoted(pswd);
				}
				tmpWifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				tmpWifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);

			} else if (seckey.equals("EAP")) {
				tmpWifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
				tmpWifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
				tmpWifiConfig.preSharedKey = convertToQuoted(pswd);
			}
			tmpWifiConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			tmpWifiConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			tmpWifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			tmpWifiConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			tmpWifiConfig.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			tmpWifiConfig.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			// Unlike fixPriorityForWifi, this method enables before saving and does not disconnect
			// first.
			int netId = wifimanager.addNetwork(tmpWifiConfig);
			boolean enableNetwork = wifimanager.enableNetwork(netId, true);
			wifimanager.saveConfiguration();
			return enableNetwork;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Makes two passes over the saved networks. The first matches networks that store a BSSID by
	 * BSSID and the rest by SSID with quotes removed, ignoring case. The second matches any
	 * network by SSID, so a network that stores a BSSID is still found by name when sBSSID is null
	 * or different.
	 */
	public WifiConfiguration fetchConfiguredNetworkDetails(String W_name,
			String sBSSID) {
		List<WifiConfiguration> wConfigList;
		WifiConfiguration wifiConfig = null;
		try {
			// When Wi-Fi is off this list can be null; the loop then throws and the catch returns
			// null.
			wConfigList = wifimanager.getConfiguredNetworks();
			for(int i = 0; i < wConfigList.size(); i++){
				wifiConfig=wConfigList.get(i);
				if (wifiConfig.BSSID != null) {
					if (wifiConfig.BSSID.equalsIgnoreCase(sBSSID)) {
						return wifiConfig;
					}
				}else{
					String Curr = wifiConfig.SSID.replace("\"", "");
					if(Curr.equalsIgnoreCase(W_name)){
						return wifiConfig;
					}
				}
			}
			for(int i = 0; i < wConfigList.size(); i++){
				wifiConfig=wConfigList.get(i);
				String Curr = wifiConfig.SSID.replace("\"", "");
				if(Curr.equalsIgnoreCase(W_name)){
					return wifiConfig;
				}
			}
			return null;
		} catch (Exception e) {
			wifiConfig = null;
		}
		return wifiConfig;
	}
	public void SortedResultByWifiLevel(List<ScanResult> results) {
		// Sorts in place. The connected access point is always moved to the front, and the rest
		// follow strongest first; for example, -50 dBm comes before -70 dBm.
		Collections.sort(results, new Comparator<ScanResult>() {
			public int compare(ScanResult lhs, ScanResult rhs) {
				// Every comparison queries the current connection again through
				// whichSSIDisConnected, twice per call.
				return (whichSSIDisConnected(lhs.BSSID)) ? -1
						: (whichSSIDisConnected(rhs.BSSID)) ? 1
								: (lhs.level > rhs.level) ? -1
										: (lhs.level == rhs.level) ? 0 : 1;
			}
		});
	}

	// Function is to know which SSID is connected
	public boolean whichSSIDisConnected(String bssid) {
		// Compares the BSSID exactly, so case must match what getConnectionInfo reports; the
		// method returns false whenever nothing is connected.
		boolean flag = false;
		String connectedBSSID = this.getCurrentConInfo();
		if (connectedBSSID != null) {
			String Curr = connectedBSSID.replace("\"", "");
			if (bssid.equals(Curr)) {
				flag = true;
			}
		}
		return flag;
	}

	// returns security type for scanResult
	// scanResult security may be WEP/PSK/EAP/Open
	public String fetchScanResultSecurity(ScanResult scanResult) {
		String capability = scanResult.capabilities;
		final String[] securityModes = { "WEP", "PSK", "EAP" };
		// Checks EAP first, then PSK, then WEP, so a mixed string such as
		// "[WPA-PSK-CCMP][WPA2-EAP-CCMP]" yields "EAP". "[ESS]" matches none of them and yields
		// "Open".
		for (int len = securityModes.length - 1; len >= 0; len--) {
			if (capability.contains(securityModes[len])) {
				return securityModes[len];
			}
		}
		return "Open";
	}

	// check internet connection by timing a connection to a URL
	public long fetchInputStreamFromUrl() {
		// Returns the milliseconds spent in connect(), 3000 on a connect timeout, and 0 on any
		// other failure, so 0 means no connection rather than a fast one.
		long elapsed = 0;
		try {
			URL url = new URL("http://www.google.com/");
			HttpURLConnection httpurlConnection = (HttpURLConnection) url
					.openConnection();
			httpurlConnection.setRequestMethod("GET");
			httpurlConnection.setDoOutput(true);
			httpurlConnection.setConnectTimeout(3000);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			// Only connection setup is timed; no request body or response is read before
			// disconnect.
			long starttime = System.currentTimeMillis();
			httpurlConnection.connect();
			long endtime = System.currentTimeMillis();
			elapsed = endtime - starttime;
			httpurlConnection.disconnect();
		} catch (SocketTimeoutException e) {
			e.getMessage();
			// Set to the same 3000 ms as the connect timeout, so a timeout reads as the slowest
			// possible result.
			elapsed = 3000;
		} catch (Exception e) {
			e.getMessage();
			elapsed = 0;
		}
		return elapsed;
	}

}
