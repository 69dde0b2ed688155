/*
 * Lists the stored service favourites. onResume reloads every FavoriteServiceDao row into
 * mCommonNewsList, which is also the ArrayAdapter's backing list, so notifyDataSetChanged is
 * enough to redraw. The title button toggles mEditMode, which getView reads to show delete
 * buttons. A delete removes the row from the database and the list. A row click opens
 * ServiceNewsContentActivity with the whole list and the 1-based position.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.FavoriteService;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteServiceDao;
import com.raltetix.news.qiandongnanrb.util.CacheImageLoader;
import com.raltetix.news.qiandongnanrb.util.ImageLoader;
import com.raltetix.news.qiandongnanrb.view.MyRefreshListView;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.util.BitmapUtils;
import com.totyu.lib.view.OnSingleClickListener;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The service favourites, newest first; a row opens the article, and in edit mode its delete
 * button takes it out.
 */
public class ServiceCollecionListActivity extends SlipRightActivity {

	private MyRefreshListView mNewsList;

	private TitleBar mTitleBar;

	/**
	 * Passed to the ArrayAdapter as its data, so it must be changed in place, never replaced.
	 */
	private ArrayList<News> mCommonNewsList = new ArrayList<News>();

	private NewsListAdapter mNewsListAdapter;

	private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);

	/** Edit mode: the rows show their delete buttons. */
	private boolean mEditMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mNewsList = (MyRefreshListView) findViewById(R.id.news_list);
		mNewsListAdapter = new NewsListAdapter(this);
		mNewsList.setAdapter(mNewsListAdapter);

		mTitleBar.setTitle("服务收藏列表");
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		mTitleBar.setButtonText("编辑");
		mTitleBar.setOnButtonClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Only flips the flag and redraws, and getView then shows or hides each delete
				// button.
				mEditMode = !mEditMode;
				mTitleBar.setButtonText(mEditMode ? "完成" : "编辑");
				mNewsListAdapter.notifyDataSetChanged();
			}
		});
		mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				News news = (News) parent.getItemAtPosition(position);
				Intent intent = new Intent(ServiceCollecionListActivity.this, ServiceNewsContentActivity.class);
				intent.putExtra(Constants.INTENT_NEWS_ID, news.getId());
				// indexOf plus one gives the 1-based position the article screen expects, so the
				// third row sends 3.
				intent.putExtra(Constants.INTENT_NEWS_POSITION, mCommonNewsList.indexOf(news) + 1);
				intent.putParcelableArrayListExtra(Constants.INTENT_NEWS_DATA_LIST, mCommonNewsList);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Favourites taken out in the article while this list was hidden are gone on return.
		mCommonNewsList.clear();
		try {
			for (FavoriteService news : new FavoriteServiceDao(getHelper()).queryForAll()) {
				// Inserting at the front reverses query order: rows A, B, C become C, B, A.
				mCommonNewsList.add(0, news);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		mNewsListAdapter.notifyDataSetChanged();
	}

	private class NewsListAdapter extends ArrayAdapter<News> {

		public NewsListAdapter(Context context) {
			// The resource id 0 is never used, because getView inflates news_item itself.
			super(context, 0, mCommonNewsList);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.news_item, parent, false);
			}
			// The item is captured for the delete listener, which is set again on every bind, so a
			// recycled row deletes its current item.
			final News news = getItem(position);
			((TextView) convertView.findViewById(R.id.news_title)).setText(news.getTitle());
			((TextView) convertView.findViewById(R.id.news_description)).setText(news.getDescription());
			ImageView image = (ImageView) convertView.findViewById(R.id.news_image);
			// A null or empty title image URL hides the image view.
			if (news.getTitleImageUrl() != null && news.getTitleImageUrl().length() > 0) {
				image.setVisibility(View.VISIBLE);
				image.setImageResource(R.drawable.default_image);
				mMyImageLoader.loadImage(news.getTitleImageUrl(), image, false, new ImageLoader.OnLoadListener() {
					@Override
					public void onLoad(Bitmap bitmap, View targetView) {
						((ImageView) targetView).setImageBitmap(BitmapUtils.roundCorner(bitmap, 5));
					}
				});
			} else {
				image.setVisibility(View.GONE);
			}
			View delete = convertView.findViewById(R.id.news_item_delete);
			delete.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
			delete.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					try {
						// If the database delete throws, the row still leaves the list, and it
						// reappears on the next onResume.
						new FavoriteServiceDao(getHelper()).deleteById(news.getId());
					} catch (SQLException e) {
						e.printStackTrace();
					}
					mCommonNewsList.remove(news);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
}
