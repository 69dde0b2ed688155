/*
 * Stores a screen width and height for whatever builds its PhotoImageViews. It does not measure
 * the screen itself, so both sizes stay 0 until setScreenSize is called.
 */
package com.raltetix.news.qiandongnanrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A gallery of full-screen photos; it keeps the screen size its PhotoImageViews are made for.
 */
public class PhotosGallery extends Gallery {

    private int mScreenWidth;
    private int mScreenHeight;

    public PhotosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScreenSize(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }
}
