/*
 * Shows a photo list passed in the intent in a full-screen gallery with an "n/N" counter. It makes
 * no request of its own: each cell loads its image through CacheImageLoader. The list is read once
 * in onCreate and then shared, unchanged, by the adapter and the selection listener.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.data.NewsPhoto;
import com.raltetix.news.qiandongnanrb.util.CacheImageLoader;
import com.raltetix.news.qiandongnanrb.util.ImageLoader;
import com.raltetix.news.qiandongnanrb.view.PhotoImageView;
import com.raltetix.news.qiandongnanrb.view.PhotosGallery;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.List;

/**
 * 相关图片: the photos it is given (INTENT_LIST_TUPIAN) in a gallery.
 */
public class RelatedPicturesActivity extends BaseActivity {

	private PhotosGallery mGallery;
	private TextView mCountText;
	private List<NewsPhoto> mPhotoList;
	private CacheImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relatedpictures_layout);
		// The adapter, the listener and the initial counter all read this list.
		mPhotoList = getIntent().getParcelableArrayListExtra(Constants.INTENT_LIST_PICTURES);
		mImageLoader = new CacheImageLoader(this);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		mCountText = (TextView) findViewById(R.id.picturesfordetails_howmach);
		mGallery = (PhotosGallery) findViewById(R.id.picturesfordetails_gallery);
		// Uses the full display height, with no status bar subtracted.
		mGallery.setScreenSize(Settings.DISPLAY_WIDTH, Settings.DISPLAY_HEIGHT);
		mGallery.setAdapter(new PhotoAdapter());
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mCountText.setText((position + 1) + "/" + mPhotoList.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Sets the counter before any selection event arrives (4 photos give "1/4"). The listener
		// overwrites it on each selection.
		mCountText.setText("1/" + mPhotoList.size());
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPhotoList.size();
		}

		@Override
		public NewsPhoto getItem(int position) {
			return mPhotoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused, so every call builds a new PhotoImageView sized to the
			// gallery's screen size.
			ImageView image = new PhotoImageView(RelatedPicturesActivity.this, mGallery.getScreenWidth(), mGallery.getScreenHeight());
			image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			image.setImageResource(R.drawable.default_image);
			// 相对地址取自内容服务器
			mImageLoader.loadImage(getItem(position).getPhotoUrl(), image, false, new ImageLoader.OnLoadListener() {
				// The loaded bitmap is set as is, with no corner rounding.
				@Override
				public void onLoad(Bitmap bitmap, View targetView) {
					((ImageView) targetView).setImageBitmap(bitmap);
				}
			});
			return image;
		}
	}
}
