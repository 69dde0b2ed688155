/*
 * Configures an ImageLoader with Settings.RESERVE_PATH instead of the cache path, sharing
 * Settings.TEMP_PATH with CacheImageLoader.
 */
package com.raltetix.news.qiandongnanrb.util;

import android.content.Context;

import com.raltetix.news.qiandongnanrb.common.Settings;

/**
 * 图片加载器
 * 
 */
public class PicImageLoader extends ImageLoader {

    public PicImageLoader(Context context) {
        super(context, Settings.RESERVE_PATH, Settings.TEMP_PATH);
    }
}
