/*
 * Carries one app's data usage value with its icon bytes, name and a day, month and year, filled
 * by the constructor and changed through plain getter and setter pairs.
 */
package app.wifi.util;

public class DataUsageDTO {
	
	byte[]  icon;
	String  name;
	int 	_day;
	int     _month;
	int 	_year;
	long 	dataUsage;
	
	/**
	 * The usage argument comes before day, month and year, and the icon array reference is stored
	 * as given, so later changes to that array show through getApp_icon.
	 */
	public DataUsageDTO(byte[] app_icon, String app_name, long usage, int day,
			int month, int year) {
		 icon = app_icon;
		 name = app_name;
		_day = day;
		dataUsage = usage;
		 _month = month;
		 _year = year;
	}
	
	public byte[] getApp_icon() {
		return icon;
	}
	public void setApp_icon(byte[] app_icon) {
		this.icon = app_icon;
	}
	public String getApp_name() {
		return name;
	}
	public void setApp_name(String app_name) {
		this.name = app_name;
	}
	public int getDay() {
		return _day;
	}
	public void setDay(int day) {
		this._day = day;
	}
	public int getMonth() {
		return _month;
	}
	public void setMonth(int month) {
		this._month = month;
	}
	public long getUsage() {
		return dataUsage;
	}
	public void setUsage(long usage) {
		this.dataUsage = usage;
	}
	public int getYear() {
		return _year;
	}
	public void setYear(int year) {
		this._year = year;
	}
	
	

}
