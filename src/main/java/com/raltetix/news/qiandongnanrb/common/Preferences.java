/*
 * Caches four boolean settings in fields, read once from the PrefsFile SharedPreferences in the
 * constructor; each setter updates its field and writes the same key with commit, so getters never
 * read storage. If a key is missing, pull service defaults to true and the other three to false.
 * Parameters uses the same file, so keys must stay distinct across both classes, and an instance
 * built earlier keeps its old cached values.
 */
package com.raltetix.news.qiandongnanrb.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 参数设置.
 * */
public class Preferences {

	private Context mContext;
	
	private boolean mPullService;
	private boolean mLoadPhotoOnlyWifi;
	
	private boolean ifClearNewsTop;
	private boolean ifClearPhotoTop;
	public Preferences(Context context) {
		mContext = context;	
		
		SharedPreferences settings = mContext.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		
		// Defaults to true, so pulling stays on until it is explicitly turned off.
		mPullService = settings.getBoolean(Constants.PREF_KEY_PULL_SERVICE, true);
		mLoadPhotoOnlyWifi = settings.getBoolean(Constants.PREF_KEY_LOAD_PHOTO_ONLY_WIFI, false);
		ifClearNewsTop = settings.getBoolean(Constants.PREF_KEY_CLEAR_NEWS_TOP, false);
		ifClearPhotoTop = settings.getBoolean(Constants.PREF_KEY_CLEAR_PHOTO_TOP,false);
		
	}
	
	/**
	 * 是否拉取服务.
	 * */
	public boolean isPullService() {
		return mPullService;
	}
	
	/**
	 * 设置拉取服务.
	 * 
	 * @param pullService 是否拉取服务
	 * */
	public void setPullService(boolean pullService) {
		mPullService = pullService;
		SharedPreferences settings = mContext.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		// commit writes synchronously and blocks the calling thread; its boolean success result is
		// ignored, so the field can change even when the write fails.
		editor.putBoolean(Constants.PREF_KEY_PULL_SERVICE, pullService);
		// Commit the edits!
		editor.commit();
	}
	
	/**
	 * 是否Wifi加载图片.
	 * */
	public boolean isLoadPhotoOnlyWifi() {
		return mLoadPhotoOnlyWifi;
	}
	
	/**
	 * 设置Wifi加载图片.
	 * 
	 * @param loadPhotoOnlyWifi 是否Wifi加载图片
	 * */
	public void setLoadPhotoOnlyWifi(boolean loadPhotoOnlyWifi) {
		mLoadPhotoOnlyWifi = loadPhotoOnlyWifi;
		SharedPreferences settings = mContext.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(Constants.PREF_KEY_LOAD_PHOTO_ONLY_WIFI, loadPhotoOnlyWifi);
		// Commit the edits!
		editor.commit();
	}
	
	/**
	 * 是否清除新闻置顶
	 * */
	
	public boolean getClearNewsTop(){
		return ifClearNewsTop;
	}
	
	/**
	 * 清除新闻置顶
	 * */
	
	public void setClearNewsTop(boolean clearTop)
	{
		ifClearNewsTop = clearTop;
		SharedPreferences settings = mContext.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		// Writes the field just assigned, which holds the same value as the argument.
		editor.putBoolean(Constants.PREF_KEY_CLEAR_NEWS_TOP, ifClearNewsTop);
		editor.commit();
	}
	
	/**
	 * 是否清除相册置顶
	 * */
	public boolean getClearPhotoTop()
	{
		return ifClearPhotoTop;
	}
	
	/**
	 * 清除相册置顶
	 * */
	public void setClearPhotoTop(boolean clearTop)
	{
		ifClearPhotoTop = clearTop;
		SharedPreferences settings = mContext.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		// Follows the same assign-then-commit order as the other setters, so the cached field and
		// the stored key end up equal when the write succeeds.
		editor.putBoolean(Constants.PREF_KEY_CLEAR_PHOTO_TOP, ifClearPhotoTop);
		editor.commit();
	}
}
