/*
 * Holds one process-wide instance each of UserInfo, Preferences, DeviceInfo and Parameters, all
 * built by init from one Context; every getter returns null until init has run, and a second init
 * call replaces all four.
 */
package com.raltetix.news.qiandongnanrb.common;

import android.content.Context;

/**
 * Application Context.
 * */
public class AppContents {

	private static UserInfo mUserInfo;
	private static Preferences mPreferences;
	private static DeviceInfo mDeviceInfo;
	private static Parameters mParameters;
	
	public static void init(Context context) {
		mUserInfo = new UserInfo(context);
		mPreferences = new Preferences(context);
		// Building DeviceInfo also starts a location request, so each init call starts another
		// one.
		mDeviceInfo = new DeviceInfo(context);
		mParameters = new Parameters(context);
	}
	
	/**
	 * 读取用户登陆信息
	 * */
	public static UserInfo getUserInfo() {
		return mUserInfo;
	}
	
	/**
	 * 读取设置信息
	 * */
	public static Preferences getPreferences() {
		return mPreferences;
	}
	
	/**
	 * 读取设备信息
	 * */
	public static DeviceInfo getDeviceInfo() {
		return mDeviceInfo;
	}
	
	/**
	 * 读取运行参数
	 * */
	public static Parameters getParameters() {
		return mParameters;
	}
}
