/*
 * Shows one text news at a time from the list passed in the intent. The 1-based position becomes
 * an index, and GetNewsContentTask fetches that item's content from NEWS_CONTENT_OR_PHOTO_URL plus
 * its HTML path. Only on success does the task move mPosition and fill the views. The page buttons
 * start the task for the neighbouring index, and the favourite button toggles the current news in
 * FavoriteNewsDao.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.data.NewsContent;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteNewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsReadDao;
import com.raltetix.news.qiandongnanrb.net.StaticAccessor;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.view.OnSingleClickListener;

import java.sql.SQLException;
import java.util.List;

/**
 * A text news: loads the content file of the news at NEWS_POSITION (1-based) in NEWS_DATA_LIST,
 * marks it read, and pages up and down through that list. The favourite button adds the news to
 * the favourites or takes it out.
 */
public class NewsContentActivity extends BaseActivity {

	private TitleBar mTitleBar;

	private ScrollView mContentView;

	private TextView mTextTitle;

	private TextView mTextTime;

	private TextView mTextSource;

	private TextView mTextContent;

	private List<News> mNewsList;

	/** Index in mNewsList of the news shown. */
	private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_content_layout);
		// The list is read from the intent here, so anything that writes it, as the lead screens
		// do, must do so before this onCreate runs.
		mNewsList = getIntent().getParcelableArrayListExtra(Constants.INTENT_NEWS_DATA_LIST);
		// The extra is 1-based and defaults to 1: position 3 gives index 2, and no extra gives the
		// first news.
		mPosition = getIntent().getIntExtra(Constants.INTENT_NEWS_POSITION, 1) - 1;
		find();
		initViews(getIntent().getStringExtra(Constants.INTENT_COLUMN_NAME));
		new GetNewsContentTask().execute(mPosition);
	}

	private void find() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mContentView = (ScrollView) findViewById(R.id.news_content_view);
		mTextTitle = (TextView) findViewById(R.id.news_title);
		mTextTime = (TextView) findViewById(R.id.news_time);
		mTextSource = (TextView) findViewById(R.id.news_source_text);
		mTextContent = (TextView) findViewById(R.id.news_content);
	}

	private void initViews(String columnName) {
		// The favourites lists give no column.
		mTitleBar.setTitle(columnName != null ? columnName : getString(R.string.news));
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		findViewById(R.id.page_up_button).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				turnPage(-1, R.string.start_page);
			}
		});
		findViewById(R.id.page_down_button).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				turnPage(1, R.string.end_page);
			}
		});
		findViewById(R.id.collection_button).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				try {
					// The toast reports the new state: collection_success when the news was added
					// and cancel_collection when it was removed. A database error only prints its
					// stack trace and shows no toast.
					boolean collected = collect(mNewsList.get(mPosition));
					Toast.makeText(NewsContentActivity.this,
							collected ? R.string.collection_success : R.string.cancel_collection,
							Toast.LENGTH_SHORT).show();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** Shows the news step places further in the list, or the message at either end. */
	private void turnPage(int step, int endMessage) {
		int position = mPosition + step;
		// With 5 news at index 4, page down gives 5, which is past the end, so the end_page
		// message appears and nothing loads.
		if (position < 0 || position >= mNewsList.size()) {
			Toast.makeText(this, endMessage, Toast.LENGTH_SHORT).show();
			return;
		}
		// The position moves once the content has arrived, so a failed load keeps the shown news.
		new GetNewsContentTask().execute(position);
	}

	/**
	 * Adds the news to the favourites when it is not one, else takes it out.
	 *
	 * @return whether the news is a favourite now
	 */
	protected boolean collect(News news) throws SQLException {
		FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
		// The id alone decides, so a saved news with the same id is removed even if its other
		// fields differ.
		if (favoriteNewsDao.idExists(news.getId())) {
			favoriteNewsDao.deleteById(news.getId());
			return false;
		}
		favoriteNewsDao.create(news);
		return true;
	}

	class GetNewsContentTask extends AsyncTask<Integer, Void, NewsContent> {

		/**
		 * Set in doInBackground from the task's argument and read in onPostExecute; each task
		 * keeps its own value.
		 */
		private int position;

		@Override
		protected NewsContent doInBackground(Integer... params) {
			position = params[0];
			// The list's own News object is changed below, so mNewsList keeps the fetched title
			// afterwards.
			News news = mNewsList.get(position);
			NewsContent content = new StaticAccessor(NewsContentActivity.this).execute(
					Settings.NEWS_CONTENT_OR_PHOTO_URL + news.getHtmlContentUrl(), null, NewsContent.class);
			if (content != null) {
				// The lead news comes without its title: the favourites list shows this one.
				if (news.getTitle() == null) {
					news.setTitle(content.getTitle());
				}
				// The news is marked read on the worker thread and only after its content arrives,
				// so a failed load leaves it unread.
				markRead(NewsContentActivity.this, news.getId());
			}
			return content;
		}

		@Override
		protected void onPostExecute(NewsContent content) {
			if (content == null) {
				Toast.makeText(NewsContentActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
				return;
			}
			// When two quick taps start two tasks, the one that finishes last decides which news
			// is shown.
			mPosition = position;
			mTextTitle.setText(content.getTitle());
			mTextTime.setText(content.getPublishDateTime());
			// An absent source clears the line instead of leaving the previous news's source in
			// place.
			mTextSource.setText(content.getSource() != null ? getString(R.string.news_source, content.getSource()) : "");
			mTextContent.setText(content.getContent());
			// Returns to the top, because the ScrollView would otherwise keep the previous news's
			// scroll position.
			mContentView.scrollTo(0, 0);
		}
	}

	/** Records the news in NewsRead, which the news list colours its read rows by. */
	static void markRead(BaseActivity activity, String newsId) {
		try {
			NewsReadDao newsReadDao = new NewsReadDao(activity.getHelper());
			// Checked first so that a news read again is not inserted twice; a database error is
			// only printed, and the read mark is then lost.
			if (!newsReadDao.idExists(newsId)) {
				newsReadDao.create(newsId);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
