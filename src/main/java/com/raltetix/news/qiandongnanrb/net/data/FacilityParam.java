/*
 * Describes the device for registration. Every field is a String, including GPS and ScreenPoint,
 * so the caller formats the coordinates and the screen size before setting them.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** Device registration (JSON POST). */
public class FacilityParam {

	private String DeviceToken;
	private String TelNumber;
	private String Mobileplat;
	private String OsVer;
	private String GPS;
	private String MobileType;
	private String NewspaperGroupIdx;
	/**
	 * Unset fields stay null, because this class has no defaults or checks.
	 */
	private String Key;
	private String ScreenPoint;

	public void setDeviceToken(String deviceToken) {
		this.DeviceToken = deviceToken;
	}

	public void setTelNumber(String telNumber) {
		this.TelNumber = telNumber;
	}

	public void setMobileplat(String mobileplat) {
		this.Mobileplat = mobileplat;
	}

	public void setOsVer(String osVer) {
		this.OsVer = osVer;
	}

	public void setGPS(String gPS) {
		this.GPS = gPS;
	}

	public void setMobileType(String mobileType) {
		this.MobileType = mobileType;
	}

	public void setNewspaperGroupIdx(String newspaperGroupIdx) {
		this.NewspaperGroupIdx = newspaperGroupIdx;
	}

	public void setKey(String key) {
		this.Key = key;
	}

	public void setScreenPoint(String screenPoint) {
		this.ScreenPoint = screenPoint;
	}
}
