/*
 * Shows one submitted story from the local database, looked up by the NEWS_ID extra through
 * DisposeNewsDao, with up to six of its photos from NewsPhotoDao. Everything runs synchronously in
 * onCreate. A missing record closes the screen, and a SQLException leaves whatever was already
 * filled in.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.data.DisposeNewsContent;
import com.raltetix.news.qiandongnanrb.data.NewsPhoto;
import com.raltetix.news.qiandongnanrb.db.dao.DisposeNewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsPhotoDao;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.util.BitmapUtils;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

/**
 * 我的爆料详情: a story the user submitted (NEWS_ID), as kept on this device, with its photos.
 */
public class PublishNewsDetailActivity extends SlipRightActivity {

	/**
	 * Six photo slots, filled by index. Photos past the sixth are never shown.
	 */
	private static final int[] PHOTO_IDS = { R.id.publish_photo1, R.id.publish_photo2, R.id.publish_photo3,
			R.id.publish_photo4, R.id.publish_photo5, R.id.publish_photo6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_news_detail_layout);
		TitleBar title = (TitleBar) findViewById(R.id.title_bar);
		title.setTitle(R.string.my_publish_news);
		title.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});

		String id = getIntent().getStringExtra(Constants.INTENT_NEWS_ID);
		try {
			DisposeNewsContent news = new DisposeNewsDao(getHelper()).queryForId(id);
			// A record no longer stored closes the screen before any view is filled.
			if (news == null) {
				finish();
				return;
			}
			((TextView) findViewById(R.id.topic)).setText(news.getTitle());
			((TextView) findViewById(R.id.broke_story_name)).setText(news.getPublishDateTime());
			((TextView) findViewById(R.id.story_content)).setText(news.getContent());

			// The photos are the copies InteractiveActivity kept, in their order.
			List<NewsPhoto> photos = new NewsPhotoDao(getHelper()).getNewsPhoto(id);
			// Stops at the shorter of the photo list and the slot array: 8 photos fill all 6
			// slots, and 2 photos leave slots 3 to 6 untouched.
			for (int i = 0; i < photos.size() && i < PHOTO_IDS.length; i++) {
				// Here the photo URL holds a local file path, decoded against the screen width.
				Bitmap bitmap = BitmapUtils.getBitmapFromFile(new File(photos.get(i).getPhotoUrl()),
						Settings.DISPLAY_WIDTH, 1);
				// A file that fails to decode leaves its slot as it was, and later photos still go
				// to their own index. If photo 2 fails, photo 3 still lands in slot 3.
				if (bitmap != null) {
					ImageView photo = (ImageView) findViewById(PHOTO_IDS[i]);
					photo.setImageBitmap(bitmap);
					photo.setVisibility(View.VISIBLE);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
