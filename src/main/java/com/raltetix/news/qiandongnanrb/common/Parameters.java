package com.raltetix.news.qiandongnanrb.common;

import android.content.Context;
import android.content.SharedPreferences;

public class Parameters {

	private Context mContext;
	
	private String mLastUpdateTime;
	private String mWeatherCity;
	private long mNewsColumnId;
	private long mPictureColumnId;
	
	/**
	 * Values are read once here. Later writes to the file that bypass these setters are not seen.
	 */
	public Parameters(Context context) {
		mContext = context;	
		
		// MODE_PRIVATE makes the file private. This file is the same one Preferences uses, so
		// renaming PREFS_NAME loses all saved values.
		SharedPreferences settings = mContext.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		
		//load last update time
		mLastUpdateTime = settings.getString(Constants.PREF_KEY_LAST_UPDATE_TIME, "");
		// Defaults are "" for the update time, 凯里 for the city and -1 for column ids, the same
		// value as COLUMN_ID_ROOT.
		mWeatherCity = settings.getString(Constants.PREF_KEY_WEATHER_CITY, "凯里");
		
		mNewsColumnId = settings.getLong(Constants.PREF_KEY_NEWS_COLUMN_ID, -1);
		mPictureColumnId = settings.getLong(Constants.PREF_KEY_PICTURE_COLUMN_ID, -1);
	}
	
	public String getLastUpdateTime() {
		return mLastUpdateTime;
	}
	
	/**
	 * The cached field changes before commit. commit writes synchronously, so its result is
	 * ignored and the cache may differ from disk after a failed write.
	 */
	public void setLastUpdateTime(String time) {
		mLastUpdateTime = time;
		SharedPreferences settings = mContext.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		//save last update time
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(Constants.PREF_KEY_LAST_UPDATE_TIME, time);
		// Commit the edits!
		editor.commit();
	}
	
	public String getWeatherCity() {
		return mWeatherCity;
	}
	
	public void setWeatherCity(String city) {
		mWeatherCity = city;
		SharedPreferences settings = mContext.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		//save weather city
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(Constants.PREF_KEY_WEATHER_CITY, city);
		// Commit the edits!
		editor.commit();
	}
	
	public long getNewsColumnId() {
		return mNewsColumnId;
	}
	
	public void setNewsColumnId(long columnId) {
		mNewsColumnId = columnId;
		SharedPreferences settings = mContext.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		//save news column id
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(Constants.PREF_KEY_NEWS_COLUMN_ID, columnId);
		// Commit the edits!
		editor.commit();
	}
	
	public long getPictureColumnId() {
		return mPictureColumnId;
	}
	
	public void setPictureColumnId(long columnId) {
		mPictureColumnId = columnId;
		SharedPreferences settings = mContext.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		//save picture column id
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(Constants.PREF_KEY_PICTURE_COLUMN_ID, columnId);
		// Commit the edits!
		editor.commit();
	}
}
