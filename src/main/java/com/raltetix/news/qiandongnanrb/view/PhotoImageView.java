/*
 * Sizes itself to the picture within the screen limits. FIT_CENTER keeps the whole picture and its
 * aspect ratio, and adjustViewBounds with the max sizes lets the view shrink to fit it.
 */
package com.raltetix.news.qiandongnanrb.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * A full-screen photo of a PhotosGallery: the picture is fitted, whole, into the screen size.
 */
public class PhotoImageView extends ImageView {

    public PhotoImageView(Context context, int screenWidth, int screenHeight) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setMaxWidth(screenWidth);
        setMaxHeight(screenHeight);
        setAdjustViewBounds(true);
    }
}
