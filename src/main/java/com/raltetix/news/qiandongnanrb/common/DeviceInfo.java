/*
 * Gathers device facts when it is built: phone number and device id from TelephonyManager, the
 * first non-loopback IP address, and a location request. The first non-null fix sets mLocation to
 * "lat,lng" and trims the city name, broadcasts INTENT_ACTION_WEATHER and removes the listener.
 * Until that fix arrives, getCity returns null and getLocation returns "".
 */
package com.raltetix.news.qiandongnanrb.common;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 设备信息.
 * */
public class DeviceInfo {

	private Context mContext;
	private String mDeviceId;
	private String mPhoneNumber;
	private String mIPAddress;
	private String mCity;
	private String mLocation = "";
	
	private LocationListener mLocationListener;
 	private  LocationManagerProxy mAMapLocManager = null;
 	
	public DeviceInfo(Context context) {
		//获取应用Context
		mContext = context;
		//设备信息
		TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		//电话
		mPhoneNumber = tm.getLine1Number();
		//设备ID
		mDeviceId = tm.getDeviceId();
		
		//取当前IP地址
		mIPAddress = getLocalIPAddress();
		
		// Must be assigned before enableMyLocation, which uses it straight away.
		mAMapLocManager = LocationManagerProxy.getInstance(context);
		
		enableMyLocation();
	}
	
	private void enableMyLocation() {
		// The 5000 and 10 arguments follow the LocationManager pattern of a minimum time in
		// milliseconds and a minimum distance in metres.
		mAMapLocManager.requestLocationUpdates("lbs", 5000, 10, mAMapLocationListener); 
	}

	private void disableMyLocation() {
		if(mAMapLocManager != null) {
			//移除定位请求
			mAMapLocManager.removeUpdates(mAMapLocationListener); 
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor calls enableMyLocation.
	 */
	private AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onLocationChanged(AMapLocation location) {
			if(location != null) {
				try {
					mLocation = location.getLatitude() + "," + location.getLongitude();
					// The substring keeps the first n−1 characters of an n-character name, so
					// "凯里市" becomes "凯里"; the length check prevents substring(0,-1) on an empty
					// name.
					if(location.getCity() != null && location.getCity().length() > 0) {
						// 去掉城市名末尾一个字
						mCity = location.getCity().substring(0,location.getCity().length() - 1);
					}
				} catch (Exception e) {
					mLocation = "";
					mCity = "";
				}
				
				// Sent even after the catch branch, so receivers can find both the city and the
				// location empty.
				mContext.sendBroadcast(new Intent(Constants.INTENT_ACTION_WEATHER));
				
				// Only a non-null fix stops the updates; null callbacks leave the request running.
				disableMyLocation();
			}
		}
			
		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		
	};
	
	/**
	 * 取手机当前IP地址.
	 * */
	public String getLocalIPAddress(){
		try {
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress()) {
	                    // Returns the first non-loopback address in enumeration order, which can
	                    // be IPv4 or IPv6.
	                    return inetAddress.getHostAddress();
	                }
	            }
	        }
	    } catch (SocketException ex){
	    }
	    // "" means no such address was found or enumeration threw SocketException.
	    return "";
	}

	/**
	 * 取设备ID号.
	 * */
	public String getDeviceId() {
		return mDeviceId;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	/**
	 * 取得IP地址.
	 * */
	public String getIPAddress() {
		return mIPAddress;
	}

	/**
	 * 获取手机当前所在城市.
	 * */
	public String getCity() {
		return mCity;
	}
	
	/**
	 * 异步取得当前城市.
	 * */
	public void getCityAsync(LocationListener listener) {
		mLocationListener = listener;
	}
	
	/**
	 * 获取手机当前经纬度.
	 * */
	public String getLocation() {
		return mLocation;
	}

	
	public interface LocationListener{
		public void onReceiveLocation(String locationData);
	}
}
