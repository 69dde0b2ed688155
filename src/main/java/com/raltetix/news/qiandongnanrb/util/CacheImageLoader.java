/*
 * Configures an ImageLoader with Settings.CACHE_PATH and Settings.TEMP_PATH as its two directory
 * arguments.
 */
package com.raltetix.news.qiandongnanrb.util;

import android.content.Context;

import com.raltetix.news.qiandongnanrb.common.Settings;

/**
 * 缓存图片加载器
 * 
 */
public class CacheImageLoader extends ImageLoader {

    public CacheImageLoader(Context context) {
        super(context, Settings.CACHE_PATH, Settings.TEMP_PATH);
    }
}
