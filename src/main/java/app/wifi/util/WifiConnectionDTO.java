/*
 * Holds one Wi-Fi network entry as strings (name, level, id, description, signal strength) plus a
 * checked flag, all set at construction and then read or replaced one field at a time.
 */
package app.wifi.util;

public class WifiConnectionDTO {
	
	String connectionName;
	String wifiLevel;
	String wifiDescription;
	String wid;
	String wifiSignalStrength;
	boolean checked;
	
	/**
	 * Argument order differs from field order: wid comes third and description fourth, and since
	 * both are String, swapping them still compiles.
	 */
	public WifiConnectionDTO(String connectionName, String wifiLevel,
			String wid,String description, String signalStrength, boolean checked) {
		super();
		this.connectionName = connectionName;
		this.wifiLevel = wifiLevel;
		this.wifiDescription = description;
		this.wid = wid;
		this.wifiSignalStrength = signalStrength;
		this.checked = checked;
	}

	public String getConnectionName() {
		return connectionName;
	}

	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	public String getLevel() {
		return wifiLevel;
	}

	public void setLevel(String wifiLevel) {
		this.wifiLevel = wifiLevel;
	}

	public String getDescription() {
		return wifiDescription;
	}

	public void setDescription(String description) {
		this.wifiDescription = description;
	}
	/**
	 * getId and setId read and write the wid field.
	 */
	public String getId() {
		return wid;
	}

	public void setId(String wid) {
		this.wid = wid;
	}
	
	public String getSignalStrength() {
		return wifiSignalStrength;
	}

	public void setSignalStrength(String signalStrength) {
		this.wifiSignalStrength = signalStrength;
	}

	/**
	 * setSelected and isSelected share the checked field that the constructor seeds.
	 */
	public void setSelected(boolean b) {
		this.checked = b; 
    }
	
    public boolean isSelected() { 
        return checked; 
    }
	
	
}
