/*
 * Lists the user's locally stored reports (爆料) from DisposeNewsDao and lets the user open or
 * delete them. getMyPublishNewsData fills two parallel lists: the content items, and News objects
 * that carry only the id. Both lists must keep the same order and length, because one row position
 * indexes both. onResume reloads both lists and refreshes PublishNewsAdapter, which draws rows
 * from the content list and shows delete buttons while edit mode is on. Tapping a row opens
 * PublishNewsDetailActivity with the id list, and a confirmed delete removes the row's photo
 * relations and both list entries.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.BaseNewsContent;
import com.raltetix.news.qiandongnanrb.data.DisposeNewsContent;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.db.dao.DisposeNewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsPhotoRelationDao;
import com.raltetix.news.qiandongnanrb.view.MyRefreshListView;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.view.OnSingleClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的爆料界面
 */
public class MyPublishNewsActivity extends SlipRightActivity {

	private List<BaseNewsContent> mPublishNewsNewsList = new ArrayList<BaseNewsContent>();
	private MyRefreshListView mNewsListView;
	private PublishNewsAdapter mPublishNewsAdapter;
	private LayoutInflater mInflater;
	private TitleBar mTitle;
	/**
	 * Each entry sits at the same index as its content in mPublishNewsNewsList, and the whole list
	 * is passed to the detail screen.
	 */
	private List<News> mNewsDataList = new ArrayList<News>();
	/**
	 * mDeleteFlag makes a row tap delete instead of open, and onResume resets it to false. mEditMode
	 * shows each row's delete button.
	 */
	private boolean mDeleteFlag = false;
	private Boolean mEditMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_listview_layout);
		setTitle(R.string.my_publish_news);
		mInflater = getLayoutInflater();
		getMyPublishNewsData();
		findView();
		initView();
		// The adapter must exist before onResume, which calls notifyDataSetChanged on it.
		mPublishNewsAdapter = new PublishNewsAdapter();
		mNewsListView.setAdapter(mPublishNewsAdapter);
	}

	private void getMyPublishNewsData() {
		// Both lists are cleared first, so a reload replaces the rows instead of appending to
		// them.
		mPublishNewsNewsList.clear();
		mNewsDataList.clear();
		try {
			DisposeNewsDao disposeNewsDao = new DisposeNewsDao(getHelper());
			List<DisposeNewsContent> news = disposeNewsDao.queryForAll();
			for (BaseNewsContent newsContent : news) {
				// Inserting at index 0 reverses the query order: rows A, B, C become C, B, A.
				mPublishNewsNewsList.add(0, newsContent);
			}
			// This list is built after the loop above, so each News id sits at the same position
			// as its content.
			for (int i = 0; i < mPublishNewsNewsList.size(); i++) {
				News newsData = new News();
				newsData.setId(mPublishNewsNewsList.get(i).getId());
				mNewsDataList.add(newsData);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void findView() {
		mNewsListView = (MyRefreshListView) findViewById(R.id.news_listview_layout);
		mTitle = (TitleBar) findViewById(R.id.title_bar);
	}

	private void initView() {
		mTitle.setTitle("我的爆料");
		mTitle.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				MyPublishNewsActivity.this.finish();
			}
		});

		mTitle.setButtonText("编辑");
		mTitle.setOnButtonClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Each toggle redraws every row, so the delete buttons show or hide, and the label
				// swaps between 编辑 and 完成.
				if (!mEditMode) {
					mEditMode = true;
					mPublishNewsAdapter.notifyDataSetChanged();
					mTitle.setButtonText("完成");
				} else {
					mEditMode = false;
					mPublishNewsAdapter.notifyDataSetChanged();
					mTitle.setButtonText("编辑");
				}

			}
		});

		mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				if (mDeleteFlag) {
					deletePublishNews(pos);
				} else {
					// The tapped position indexes the content list directly.
					goNewsContent(mPublishNewsNewsList.get(pos).getId(), pos);
				}

			}
		});
	}

	private void goNewsContent(String id, int pos) {
		Intent intent = new Intent();
		intent.setClass(this, PublishNewsDetailActivity.class);
		intent.putExtra(Constants.INTENT_NEWS_ID, id);
		// The position is sent one-based: a tap on the first row passes 1.
		intent.putExtra(Constants.INTENT_NEWS_POSITION, pos + 1);
		// The cast works because mNewsDataList is created as an ArrayList.
		intent.putParcelableArrayListExtra(Constants.INTENT_NEWS_DATA_LIST, (ArrayList<? extends Parcelable>) mNewsDataList);
		startActivity(intent);
	}

	private void deletePublishNews(final int pos) {
		new AlertDialog.Builder(MyPublishNewsActivity.this).setMessage(R.string.are_you_sure_delete_news)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							NewsPhotoRelationDao newsPhotoRelationDao = new NewsPhotoRelationDao(getHelper());
							// Only the photo relations for this id are deleted here; the list
							// entries below are removed even when this call throws.
							newsPhotoRelationDao.delete(mPublishNewsNewsList.get(pos).getId());
						} catch (SQLException e) {
							e.printStackTrace();
						}
						// Removing at pos from both lists keeps them parallel.
						mPublishNewsNewsList.remove(pos);
						mNewsDataList.remove(pos);
						mPublishNewsAdapter.notifyDataSetChanged();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the screen always turns off delete-on-tap and rereads the stored reports.
		mDeleteFlag = false;
		getMyPublishNewsData();
		mPublishNewsAdapter.notifyDataSetChanged();
	}

	class PublishNewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPublishNewsNewsList.size();
		}

		@Override
		public Object getItem(int item) {
			// Returns the position itself, not the item; getItemId does the same.
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are reused through the ViewHolder stored in the tag, so the view lookups
			// run once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.text_news_item_layout, parent, false);

				holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
				holder.newsTime = (TextView) convertView.findViewById(R.id.news_time);
				holder.deleteImage = (ImageView) convertView.findViewById(R.id.delete_image);
				holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrow_image);
				holder.delete = (Button) convertView.findViewById(R.id.text_news_item_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.newsTitle.setText(mPublishNewsNewsList.get(position).getTitle());
			holder.newsTime.setText(mPublishNewsNewsList.get(position).getPublishDateTime());
			if (mDeleteFlag) {
				holder.deleteImage.setVisibility(View.VISIBLE);
				holder.arrowImage.setVisibility(View.INVISIBLE);
			} else {
				holder.deleteImage.setVisibility(View.INVISIBLE);
				holder.arrowImage.setVisibility(View.VISIBLE);
			}
			if (mEditMode) {
				holder.delete.setVisibility(View.VISIBLE);
			} else {
				holder.delete.setVisibility(View.GONE);
			}
			// The listener is set again on every bind, so a recycled row deletes the position it
			// now shows, not the one it was first made for.
			holder.delete.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					deletePublishNews(position);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView newsTitle;
			TextView newsTime;
			ImageView deleteImage;
			ImageView arrowImage;
			Button delete;
		}
	}
}
