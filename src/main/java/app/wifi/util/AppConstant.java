/*
 * Holds fixed string keys for Wi-Fi security types and other tags, plus mutable static fields that
 * keep speed results, saved and priority state, and the connected BSSID as one process-wide copy.
 */
package app.wifi.util;

public class AppConstant
{
	public static final String KEY_WEP = "WEP";
	public static final String KEY_PSK = "PSK";
	public static final String KEY_OPEN = "Open";
	public static final String KEY_EAP = "EAP";
	/**
	 * These start at zero or false and keep that value until other code assigns them.
	 */
	public static int ping_val = 0;
	public static double download_val= 0;
	public static double upload_val= 0;
	public static double avg_speed_val = 0;
	public static Boolean saved_state = false;
	public static String time_str = null;

	public static final String DataUsagePOST = "DataUsage";
	
	public static String PROTECTED_WIFI_INTENT = "protectedWifiUpdate";
	
	public static String Type_Connection = "Connected";
	
	public static String Disconnected = "Disconnect";
	
	public static String TypeDetails = "";
	
	public static String TypePriority = "Priority";
	
	public static String SSID_Priority = "";
	
	public static Boolean isPriority = false;
	
	public static String NOWIFI = "NO_WIFI_$TANDARD";
	
	public static String CONNECTEDBSSID = null;
	
}
