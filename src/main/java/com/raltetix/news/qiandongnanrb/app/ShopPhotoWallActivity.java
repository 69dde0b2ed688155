/*
 * Fetches a shop's photo list by INTENT_SHOP_ID once, in onCreate. Then it adds one ImageView per
 * entry, alternating between the two column containers. Each view starts with the default image,
 * and CacheImageLoader replaces it when the bitmap arrives, so the wall appears at once and fills
 * in as downloads finish. The loader is created in onCreate before the task starts, because
 * onPostExecute uses it.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.net.data.ShopDetailParam;
import com.raltetix.news.qiandongnanrb.net.data.ShopImagesResult;
import com.raltetix.news.qiandongnanrb.util.CacheImageLoader;
import com.raltetix.news.qiandongnanrb.util.ImageLoader;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.DensityUtils;
import com.totyu.lib.view.OnSingleClickListener;

/**
 * 商家相册: the photos of a shop in two columns.
 */
public class ShopPhotoWallActivity extends SlipRightActivity {

	private LinearLayout mContainer1;
	private LinearLayout mContainer2;
	/**
	 * One loader serves every photo on the wall.
	 */
	private CacheImageLoader mImageLoader;
	/**
	 * Shop id from the intent, 0 when the extra is missing.
	 */
	private int mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_wall_layout);
		mId = getIntent().getIntExtra(Constants.INTENT_SHOP_ID, 0);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.photo_wall);
		titleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		mContainer1 = (LinearLayout) findViewById(R.id.photo_container_1);
		mContainer2 = (LinearLayout) findViewById(R.id.photo_container_2);
		mImageLoader = new CacheImageLoader(this);
		new GetPhotoListTask().execute();
	}

	private class GetPhotoListTask extends AsyncTask<Void, Void, ShopImagesResult> {

		@Override
		protected ShopImagesResult doInBackground(Void... params) {
			JSONAccessor accessor = new JSONAccessor(ShopPhotoWallActivity.this, 2);
			ShopDetailParam param = new ShopDetailParam();
			param.setId(String.valueOf(mId));
			return accessor.execute(Settings.SHOP_PHOTO_LIST_URL, param, ShopImagesResult.class);
		}

		@Override
		protected void onPostExecute(ShopImagesResult result) {
			// No answer leaves both columns empty.
			if (result == null) {
				return;
			}
			// 左右两列交替排列
			for (int i = 0; i < result.getData().size(); i++) {
				ImageView image = new ImageView(ShopPhotoWallActivity.this);
				// Full column width and a fixed height of 120 dp, which dp2px turns into pixels
				// for the screen density.
				image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						DensityUtils.dp2px(ShopPhotoWallActivity.this, 120)));
				// The padding is 4 raw pixels, not dp.
				image.setPadding(4, 4, 4, 4);
				// CENTER_CROP fills the fixed box and crops the overflow rather than leaving bars.
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(R.drawable.default_image);
				(i % 2 == 0 ? mContainer1 : mContainer2).addView(image);
				// The listener gets the target view back and sets the bitmap on it, replacing the
				// default image.
				mImageLoader.loadImage(result.getData().get(i), image, true, new ImageLoader.OnLoadListener() {
					@Override
					public void onLoad(Bitmap bitmap, View targetView) {
						((ImageView) targetView).setImageBitmap(bitmap);
					}
				});
			}
		}
	}
}
