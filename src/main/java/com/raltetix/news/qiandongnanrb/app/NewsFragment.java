/*
 * Shows one news column as a pull-to-refresh list, with an optional headline gallery as its first
 * row, backed by local database queries and refreshed from a remote API. switchColumn resets
 * paging, reads the first page from the local DAOs into mFocusNewsList and mCommonNewsList, and
 * starts a load. GetNewsTask fetches a page in the background, stores the news and column links in
 * one transaction, then re-reads local data and updates the adapters and footer. The adapters read
 * those lists and mCurrentColumn directly, so they must be notified after every change.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.ImageScaling;
import com.raltetix.news.qiandongnanrb.data.BaseColumn;
import com.raltetix.news.qiandongnanrb.data.ColumnNewsList;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.data.NewsColumnRelation;
import com.raltetix.news.qiandongnanrb.db.dao.NewsColumnRelationDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsReadDao;
import com.raltetix.news.qiandongnanrb.net.ApiAccessor;
import com.raltetix.news.qiandongnanrb.net.data.ActionParam;
import com.raltetix.news.qiandongnanrb.net.data.GetNewsListParam;
import com.raltetix.news.qiandongnanrb.task.ActionTask;
import com.raltetix.news.qiandongnanrb.util.CacheImageLoader;
import com.raltetix.news.qiandongnanrb.util.ImageLoader;
import com.raltetix.news.qiandongnanrb.view.MoreFooter;
import com.raltetix.news.qiandongnanrb.view.MyGallery;
import com.raltetix.news.qiandongnanrb.view.MyRefreshListView;
import com.raltetix.news.qiandongnanrb.view.RefreshHeaderViewInfo;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.j256.ormlite.misc.TransactionManager;
import com.totyu.lib.util.BitmapUtils;
import com.totyu.lib.util.DensityUtils;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ColumnSwitch so the host activity can push a column choice through switchColumn. The
 * adapters dereference mCurrentColumn when drawing rows, so a column must be set before rows are
 * drawn.
 */
public class NewsFragment extends BaseFragment implements ColumnSwitch {

	private static final String TAG = NewsFragment.class.getName();

	/**
	 * Set in onAttach. View setup, intents and image loading all use it, so none of them can run
	 * before the fragment is attached.
	 */
	private MainActivity mMainActivity;
	/**
	 * Created in onCreate and shared by list rows and headline gallery items.
	 */
	private CacheImageLoader mImageLoader;
	/**
	 * Load-more footer. Its presence in the list signals that more pages remain: the scroll
	 * listener starts a load-more only while it is attached.
	 */
	private MoreFooter mFooter;

	private NewsDao mNewsDao;
	private NewsColumnRelationDao mNewsColumnRelationDao;
	private NewsReadDao mNewsReadDao;
	private TitleBar mTitleBar;
	private MyRefreshListView mNewsList;
	private NewsListAdapter mNewsListAdapter;
	/**
	 * Non-null while a fetch is running and cleared in onPostExecute. It blocks a second load-more
	 * and lets switchColumn stop the request.
	 */
	private GetNewsTask mGetNewsTask;
	/**
	 * mCurrentPageIndex is the zero-based index of the last page read from the local store.
	 * mScreenWidth sizes row images.
	 */
	private int mCurrentPageIndex, mScreenWidth;
	private float mScreenDensity;
	private BaseColumn mCurrentColumn;
	/**
	 * mTotalCount is the server's total for the column from the last successful response.
	 * mOffsetStyle is passed to getCommonNewsByColumn1: 1 for the first page, 0 for later pages.
	 */
	private long mTotalCount, mOffsetStyle = 0;

	/**
	 * Inflated once and returned as row 0 by the list adapter, so it is never recycled through
	 * convertView.
	 */
	private View mHeadline;
	private MyGallery mGallery;
	private GridView mDotGrid;
	private HeadlineAdapter mHeadlineAdapter;
	private DotGridAdapter mDotGridAdapter;

	/**
	 * mFocusNewsList backs the gallery, and mCommonNewsList backs the list adapter. Both instances
	 * are handed to ArrayAdapters, so they are cleared and refilled in place and never replaced.
	 * mFocusOffsetNewsList collects the results of the headline-aware query.
	 */
	private List<News> mFocusNewsList = new ArrayList<News>(), mCommonNewsList = new ArrayList<News>(),mFocusOffsetNewsList = new ArrayList<News>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not a MainActivity.
		mMainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mImageLoader = new CacheImageLoader(mMainActivity);

		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics fills dm. The pixel width and density are kept for scaling row images.
		mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenDensity = dm.density;

		try {
			// All three DAOs share the helper. If one constructor throws, it and the DAOs after it
			// stay null.
			mNewsDao = new NewsDao(getHelper());
			mNewsColumnRelationDao = new NewsColumnRelationDao(getHelper());
			mNewsReadDao = new NewsReadDao(getHelper());
		} catch (SQLException e) {
		}
	}

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container) {
		// Not attached to the container here; the inflated view is returned to the caller.
		View view = inflater.inflate(R.layout.news_layout, container, false);

		// findViews must run first, because initViews uses mTitleBar and mNewsList.
		findViews(view);

		initViews();

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The adapter already exists, since initListView ran in onInitView.
		mNewsListAdapter.notifyDataSetChanged();
	}

	private void findViews(View view) {
		mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
		mNewsList = (MyRefreshListView) view.findViewById(R.id.news_list);
		// Created but not added; onPostExecute adds it only when more pages remain.
		mFooter = new MoreFooter(mMainActivity);
	}

	private void initViews() {

		mTitleBar.setTitle(R.string.news);
		mTitleBar.setOnButtonClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// The title button toggles the right-side layout open or shut.
				if (mMainActivity.isRightShow()) {
					mMainActivity.showFrontLayout();
				} else {
					mMainActivity.showRightLayout();
				}
			}
		});

		// The headline must be inflated before the list adapter is set, because getView returns
		// mHeadline for row 0 and the inflation uses mNewsList as its parent.
		initHeadlineView();
		initListView();
	}

	@Override
	public void switchColumn(BaseColumn column, BaseColumn preColumn) {
		// stop only aborts the request in flight. The task still reaches onPostExecute, which
		// clears mGetNewsTask.
		if (mGetNewsTask != null) {
			mGetNewsTask.stop();
		}

		mCurrentColumn = column;
		mTitleBar.setButtonText(mCurrentColumn.getColumnName());

		// Going back to page 0 makes getLocalNewsData reload the focus list and rebuild the common
		// list instead of appending.
		mCurrentPageIndex = 0;
		mTotalCount = 0;

		// The footer comes off until a fetch for the new column decides whether more pages exist.
		mFooter.reset();
		mNewsList.removeFooterView(mFooter);

		getLocalNewsData();

		// Refreshes the gallery and dots for the new column's focus news and moves the gallery to
		// its first item.
		if (mHeadline != null) {
			mHeadlineAdapter.notifyDataSetChanged();
			mGallery.setSelection(0);
			updateDotGrid();
		}
		mNewsListAdapter.notifyDataSetChanged();
		mNewsList.setSelection(1);
		mNewsList.instantLoad();
	}

	private void initListView() {
		mNewsList.setRefreshHeaderViewInfo(
				new RefreshHeaderViewInfo(mMainActivity));

		mNewsList.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh always fetches page 0 and replaces the column's stored links.
				mGetNewsTask = new GetNewsTask(true);
				mGetNewsTask.execute();
			}
		});

		mNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Fires only when scrolling stops with the last row on screen. That row is the
					// footer when one is attached.
					if (view.getLastVisiblePosition() + 1 == view.getAdapter()
							.getCount()) {
						// The footer is attached only while fewer than mTotalCount items have been
						// paged in.
						if (mNewsList.getFooterViewsCount() > 0) {
							// A page still loading is not asked for twice.
							if (mGetNewsTask == null) {
								mGetNewsTask = new GetNewsTask(false);
								mGetNewsTask.execute();
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition goes through the list's own position mapping, and a null item
				// is ignored.
				News news = (News) parent.getItemAtPosition(position);

				if (news != null) {

					// Persists the read flag on the news row. Row colouring in getView reads
					// mNewsReadDao instead.
					news.setIsReaded(1);
					try {
						mNewsDao.update(news);
					} catch (SQLException e) {
						e.printStackTrace();
					}

					// News of any other type opens nothing.
					if (news.getNewsType() == Constants.TEXT_NEWS_TYPE) {
						goTextNewsContent(
								findNewsPosition(news.getId(), mCommonNewsList),
								news.getId(), mCommonNewsList);
					} else if (news.getNewsType() == Constants.PICTURE_NEWS_TYPE) {
						goPhotoNewsContent(
								findNewsPosition(news.getId(), mCommonNewsList),
								news.getId(), mCommonNewsList);
					}
				}
			}
		});

		// The adapter wraps mCommonNewsList itself, so changing that list and calling
		// notifyDataSetChanged updates the rows.
		mNewsListAdapter = new NewsListAdapter(mMainActivity, mCommonNewsList);
		mNewsList.setAdapter(mNewsListAdapter);
	}

	private void initHeadlineView() {
		// The list is passed as parent only to resolve layout parameters; the view is not attached
		// here.
		mHeadline = getLayoutInflater().inflate(R.layout.news_headline,
				mNewsList, false);
		mGallery = (MyGallery) mHeadline.findViewById(R.id.headline_gallery);
		mDotGrid = (GridView) mHeadline.findViewById(R.id.dot_grid);

		mHeadlineAdapter = new HeadlineAdapter(mMainActivity, mFocusNewsList);
		mGallery.setAdapter(mHeadlineAdapter);

		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Redraws the dots so that the newly selected one is highlighted.
				mDotGridAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The gallery position indexes mFocusNewsList directly, because HeadlineAdapter
				// adds no extra rows.
				String newsId = mFocusNewsList.get(position).getId();

				if (mFocusNewsList.get(position).getNewsType() == Constants.TEXT_NEWS_TYPE)
					goTextNewsContent(findNewsPosition(newsId, mFocusNewsList),
							newsId, mFocusNewsList);

				else if (mFocusNewsList.get(position).getNewsType() == Constants.PICTURE_NEWS_TYPE)
					goPhotoNewsContent(
							findNewsPosition(newsId, mFocusNewsList), newsId,
							mFocusNewsList);
			}
		});

		// Counts its dots from the gallery, so it follows mFocusNewsList.
		mDotGridAdapter = new DotGridAdapter();
		mDotGrid.setAdapter(mDotGridAdapter);
	}

	/**
	 * 从本地获取栏目新闻数据
	 */
	private void getLocalNewsData() {
		// Page 0 rebuilds the lists and later pages append to them, so pages must be read in
		// order. A SQLException ends the method with the lists as far as they got.
		try {
			// a headline style column shows the focus news gallery
			if (mCurrentColumn.getShowStyle() == Constants.SHOW_STYLE_HEADLINE
					&& mCurrentPageIndex == 0) {
				mFocusNewsList.clear();
				mFocusNewsList.addAll(mNewsDao.getFocusNewsByColumn(mCurrentColumn.getId()));
			}

			if (mCurrentPageIndex == 0) {
				// The first page passes offset style 1 along with the focus count to the
				// headline-aware query; later pages pass 0.
				mOffsetStyle = 1;
				mCommonNewsList.clear();
				mFocusOffsetNewsList.clear();
			} else {
				mOffsetStyle = 0;
			}
			mFocusOffsetNewsList.addAll(mNewsDao.getCommonNewsByColumn1(
					mCurrentColumn.getId(), mCurrentPageIndex,
					mFocusNewsList.size(), Constants.PAGE_SIZE, mOffsetStyle));
			
			mCommonNewsList.addAll(mNewsDao.getCommonNewsByColumn(
					mCurrentColumn.getId(), mCurrentPageIndex, Constants.PAGE_SIZE));
			// In a headline style column the result that takes the focus count into account replaces
			// the plain result. Both queries still run for every page.
			if (mCurrentColumn.getShowStyle() == Constants.SHOW_STYLE_HEADLINE) {
				mCommonNewsList.clear();
				mCommonNewsList.addAll(mFocusOffsetNewsList);
			}
		} catch (SQLException e) {
		}

	}

	/**
	 * 更新头条图片下的选择点
	 */
	private void updateDotGrid() {
		// One column per dot keeps all dots on a single row.
		mDotGrid.setNumColumns(mDotGridAdapter.getCount());
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDotGrid.getLayoutParams();
		// Each dot is 8dp wide, matching DotGridAdapter, with a 7dp gap between dots. For 4 dots
		// this gives 4×8dp plus 3×7dp, or 53dp, converted to pixels. The cast requires the grid's
		// parent to be a FrameLayout.
		layoutParams.width = mDotGridAdapter.getCount()
				* DensityUtils.dp2px(mMainActivity, 8)
				+ (DensityUtils.dp2px(mMainActivity, 7) * (mDotGridAdapter
						.getCount() - 1));
		mDotGrid.setLayoutParams(layoutParams);

		mDotGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns a 1-based index, or 0 when nothing matches; the last matching entry wins. A match at
	 * index 2 returns 3.
	 */
	private int findNewsPosition(String newsId, List<News> newsDataList) {

		int position = 0;
		for (int i = 0; i < newsDataList.size(); i++) {
			if (newsDataList.get(i).getId() == newsId) {
				position = i + 1;
			}
		}
		return position;

	}

	/**
	 * 进入文字新闻详情页
	 */
	private void goTextNewsContent(int newsPosition, String newsId,
			List<News> columnNewsDataList) {
		// The detail screen receives the id, the 1-based position, the column name and id, and the
		// whole list, so the user can move between neighbouring items.
		Intent intent = new Intent();
		intent.setClass(mMainActivity, NewsContentActivity.class);
		intent.putExtra(Constants.INTENT_NEWS_ID, newsId);
		intent.putExtra(Constants.INTENT_NEWS_POSITION, newsPosition);
		intent.putExtra(Constants.INTENT_COLUMN_NAME,
				mCurrentColumn.getColumnName());
		intent.putExtra(Constants.INTENT_COLUMN_ID, mCurrentColumn.getId());
		// The cast requires an ArrayList. Both callers pass field lists that were created as
		// ArrayList.
		intent.putParcelableArrayListExtra(Constants.INTENT_NEWS_DATA_LIST,
				(ArrayList<News>) columnNewsDataList);
		startActivity(intent);
	}

	/**
	 * 进入图片新闻详情页
	 */
	private void goPhotoNewsContent(int newsPosition, String newsId,
			List<News> columnNewsDataList) {
		Intent intent = new Intent();
		// Same extras as the text screen, but the target is the picture detail activity.
		intent.setClass(mMainActivity, PicturesforDetailsActivity.class);
		intent.putExtra(Constants.INTENT_NEWS_ID, newsId);
		intent.putExtra(Constants.INTENT_NEWS_POSITION, newsPosition);
		intent.putExtra(Constants.INTENT_COLUMN_NAME,
				mCurrentColumn.getColumnName());
		intent.putExtra(Constants.INTENT_COLUMN_ID, mCurrentColumn.getId());
		intent.putParcelableArrayListExtra(Constants.INTENT_NEWS_DATA_LIST,
				(ArrayList<News>) columnNewsDataList);
		startActivity(intent);
	}

	/**
	 * Looks up the read state by news id in mNewsReadDao and treats a SQLException as unread.
	 */
	private boolean checkNewsIsRead(News news) {
		boolean isRead = false;

		try {
			isRead = mNewsReadDao.idExists(news.getId());
		} catch (SQLException e) {
		}

		return isRead;
	}

	@Override
	public void onResume() {
		// Redraws both adapters so rows query read state again when the fragment resumes.
		mHeadlineAdapter.notifyDataSetChanged();
		mNewsListAdapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * 获取更多新闻数据任务
	 */
	private class GetNewsTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * True for pull-to-refresh (page 0), false for load-more (next page).
		 */
		private boolean isHeader;
		/**
		 * Non-null only while the request runs, so stop acts only during that window.
		 */
		private ApiAccessor mApiAccessor;
		// The column the task loads for: a switch while it runs does not move its news.
		private final BaseColumn mColumn = mCurrentColumn;

		/**
		 * Captures mColumn at construction, on the UI thread, before execute is called.
		 */
		public GetNewsTask(boolean isHeader) {
			this.isHeader = isHeader;
		}

		@Override
		protected void onPreExecute() {
			// A refresh shows its own header indicator, so only load-more switches the footer to
			// loading.
			if (!isHeader) {
				mFooter.loading();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			GetNewsListParam getNewsListParam = new GetNewsListParam();
			getNewsListParam.setColumnId(mColumn.getId());
			// A refresh always asks for page 0. Load-more asks for the next page, and
			// mCurrentPageIndex advances only after it succeeds. The page size must match
			// the local query size and the footer arithmetic.
			getNewsListParam.setPageIndex(isHeader ? 0 : mCurrentPageIndex + 1);
			getNewsListParam.setPageSize(Constants.PAGE_SIZE);

			// A new accessor is made for each request.
			mApiAccessor = new ApiAccessor(mMainActivity);
			final ColumnNewsList columnNewsList = mApiAccessor
					.execute("http://news.example:9008/api/Column?format=xml",
							getNewsListParam, ColumnNewsList.class);
			// Once the request ends, clearing the field makes a later stop do nothing.
			mApiAccessor = null;

			if (columnNewsList != null) {
				try {
					// Written on the background thread and read by onPostExecute's footer check.
					mTotalCount = columnNewsList.getTotalCount();
					// Runs the delete and the inserts as one transaction, so a page's links are
					// stored all together or not at all.
					TransactionManager.callInTransaction(getHelper()
							.getConnectionSource(), new Callable<Void>() {

						@Override
						public Void call() throws Exception {

							if (isHeader) {
								// A refresh drops this column's links before storing page 0, so
								// stale entries leave the column. The news rows themselves stay.
								mNewsColumnRelationDao
										.delete(mColumn.getId());
							}

							for (News news : columnNewsList.getListTSNews()) {
								// createOrUpdate keeps one row per news even when the same news
								// appears in several columns. The relation row links it to this
								// column.
								mNewsDao.createOrUpdate(news);
								mNewsColumnRelationDao
										.create(new NewsColumnRelation(news,
												mColumn.getId()));
							}
							return null;
						}
					});

					return true;
				} catch (SQLException e) {
				}
			}

			// Reached when the response is null or the transaction throws.
			return false;
		}

		/**
		 * Called on the UI thread while doInBackground may still be waiting on the accessor.
		 */
		public void stop() {
			if (mApiAccessor != null) {
				mApiAccessor.stop();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result != null) {
				if (result) {
					if (isHeader) {
						// A refresh returns to page 0. Load-more advances only on success, so a
						// failed page is asked for again next time.
						mCurrentPageIndex = 0;
					} else {
						mCurrentPageIndex++;
					}

					// With the index updated, a refresh rebuilds the lists and load-more appends
					// the newly stored page.
					getLocalNewsData();

					// Only a refresh can change the focus news, so the gallery and dots are
					// rebuilt only then.
					if (isHeader && mHeadline != null) {
						mHeadlineAdapter.notifyDataSetChanged();
						mGallery.setSelection(0);
						updateDotGrid();
					}

					mNewsListAdapter.notifyDataSetChanged();
				}

				// This also runs after a failure, using the old count, so the footer is reset and
				// the user can retry. For example, with a page size of 20 and a total of 45, index
				// 1 gives 40 < 45 and the footer stays; index 2 gives 60 ≥ 45 and the footer is
				// removed.
				if ((mCurrentPageIndex + 1) * Constants.PAGE_SIZE >= mTotalCount) {
					mNewsList.removeFooterView(mFooter);
				} else {
					if (mNewsList.getFooterViewsCount() == 0) {
						mNewsList.addFooterView(mFooter);
					}

					mFooter.reset();
				}
			}

			// The refresh header is closed whether the fetch succeeded or failed.
			if (isHeader) {
				mNewsList.onRefreshHeaderComplete();
			}

			// Clearing the field allows the next load-more.
			mGetNewsTask = null;
		}
	}

	/**
	 * 新闻列表Adapter
	 * 
	 */
	private class NewsListAdapter extends ArrayAdapter<News> {

		public NewsListAdapter(Context context, List<News> objects) {
			// The resource id is 0 because getView inflates rows itself.
			super(context, 0, objects);
		}

		@Override
		public int getCount() {
			// The headline gallery occupies an extra row 0 only when the column uses the headline
			// style and has focus news. For example, 10 common news plus focus news gives 11 rows.
			// Before a column is chosen, the plain count is used.
			return mCurrentColumn != null
					&& mCurrentColumn.getShowStyle() == Constants.SHOW_STYLE_HEADLINE
					&& mFocusNewsList.size() > 0 ? (super.getCount() + 1)
					: super.getCount();
		}

		@Override
		public int getViewTypeCount() {
			// Type 0 is a picture-column row, type 1 a plain row, and type 2 the headline row.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// Row 0 is the headline only when the column uses the headline style and has focus
			// news. Every other row takes the picture layout in the configured picture column and
			// the plain layout elsewhere.
			return mCurrentColumn.getShowStyle() == Constants.SHOW_STYLE_HEADLINE
					&& mFocusNewsList.size() > 0 && position == 0 ? 2
					: (mCurrentColumn.getId() == AppContents
							.getParameters().getPictureColumnId()) ? 0 : 1;
		}

		@Override
		public News getItem(int position) {
			// This must match the extra row added in getCount: for a headline style column with
			// focus news, list position 5 maps to common item 4. Position 0 is never asked for
			// here, because getView returns the headline for it.
			return mCurrentColumn.getShowStyle() == Constants.SHOW_STYLE_HEADLINE
					&& mFocusNewsList.size() > 0 ? super
					.getItem(position - 1) : super.getItem(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			// The single headline view is returned as is, without a ViewHolder.
			if (viewType == 2) {
				convertView = mHeadline;
			} else {
				ViewHolder viewHolder;
				if (convertView == null) {
					if (viewType == 0) {
						convertView = getLayoutInflater().inflate(
								R.layout.pic_news_item, parent, false);
					} else {
						convertView = getLayoutInflater().inflate(
								R.layout.news_item, parent, false);
					}

					viewHolder = new ViewHolder();
					viewHolder.layout = (LinearLayout) convertView
							.findViewById(R.id.news_item);
					viewHolder.image = (ImageView) convertView
							.findViewById(R.id.news_image);
					viewHolder.title = (TextView) convertView
							.findViewById(R.id.news_title);
					viewHolder.description = (TextView) convertView
							.findViewById(R.id.news_description);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				// getItem shifts the position by one when the headline row is present.
				News data = getItem(position);
				
				viewHolder.title.setText(data.getTitle());
				// A row layout may lack a description view, so every use of it is null-checked.
				if (viewHolder.description != null) {
					viewHolder.description.setText(data.getDescription());
				}

				//在新闻中设置已读和未读样式
				if (checkNewsIsRead(data)) {
					viewHolder.title.setTextColor(getResources().getColor(
							R.color.read_text));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources()
								.getColor(R.color.read_text));
					}
				} else {
					viewHolder.title.setTextColor(getResources().getColor(
							R.color.title_text));
					if (viewHolder.description != null) {
						viewHolder.description.setTextColor(getResources()
								.getColor(R.color.content_text));
					}
				}

				// Images are shown in the picture column and in picture-text and headline style
				// columns. The mixed style shows them only when the news has a title image URL, and
				// all other cases hide them.
				if (viewType == 0
						|| mCurrentColumn.getShowStyle() == Constants.SHOW_STYLE_PIC_TEXT
						|| mCurrentColumn.getShowStyle() == Constants.SHOW_STYLE_HEADLINE
						|| (mCurrentColumn.getShowStyle() == Constants.SHOW_STYLE_MIX
								&& data.getTitleImageUrl() != null && data
								.getTitleImageUrl().length() > 0)) {
					viewHolder.image.setVisibility(View.VISIBLE);
					// The placeholder is set first so a recycled row does not keep its previous
					// image while the new one loads.
					viewHolder.image.setImageResource(R.drawable.default_image);
					mImageLoader.loadImage(data.getTitleImageUrl(),
							viewHolder.image, false, new ImageLoader.OnLoadListener() {

								@Override
								public void onLoad(Bitmap bitmap, View view) {
									ImageScaling imageScaling = new ImageScaling();
									ImageView imageview = (ImageView) view;
									// Scaled to the screen width minus 20dp and a height of 151dp,
									// using the screen density.
									imageview
											.setImageBitmap((imageScaling.getResizedBitmap(
													bitmap,
													mScreenWidth
															- DensityUtils
																	.dp2px(
																			mMainActivity,
																			20),
													DensityUtils
															.dp2px(
																	mMainActivity,
																	151),
													mScreenDensity)));
								}
							});
				} else {
					// Hidden otherwise, so a recycled row does not keep an image from another
					// item.
					viewHolder.image.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		/**
		 * Holds child views that are found once per inflated row and reused when the row is
		 * recycled.
		 */
		private class ViewHolder {
			public LinearLayout layout;
			public ImageView image;
			public TextView title;
			public TextView description;
		}
	}

	/**
	 * Builds an ActionParam with action type "01" and model "01" from the user id, location,
	 * device id, IP and current column, uses the article id for both article and table index, and
	 * hands it to a new ActionTask.
	 */
	private void action(String isImage, String articleId, String title) {
		ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setTokenId(getDeviceId());
		actionParam.setActionType("01");
		actionParam.setArticleIdx(articleId);
		actionParam.setIsImage(isImage);
		actionParam.setTitle(title);
		actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
		actionParam.setColumnName(mCurrentColumn.getColumnName());

		actionParam.setColumnIdx(mCurrentColumn.getId());

		actionParam.setModelIdx("01");
		actionParam.setTableIdx(articleId);
		new ActionTask(mMainActivity).execute(actionParam);
	}

	/**
	 * Returns the telephony device id, or the fixed fallback string when the manager reports none.
	 */
	private String getDeviceId() {
		TelephonyManager telephonyManager = (TelephonyManager) mMainActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager.getDeviceId() != null) {
			return telephonyManager.getDeviceId();
		} else {
			return "000000000000000";
		}
	}

	/**
	 * Feeds the headline gallery from mFocusNewsList, one item per focus news.
	 */
	private class HeadlineAdapter extends ArrayAdapter<News> {

		public HeadlineAdapter(Context context, List<News> objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.news_headline_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.headline_image);
				viewHolder.text = (TextView) convertView
						.findViewById(R.id.headline_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			News data = getItem(position);

			viewHolder.text.setText(data.getTitle());

			viewHolder.image.setImageResource(R.drawable.default_image);
			// Uses the focus image URL instead of the title image and rounds the loaded bitmap's
			// corners with radius 5.
			mImageLoader.loadImage(data.getFocusImageUrl(), viewHolder.image,
					false, new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(Bitmap bitmap, View view) {
							ImageView imageview = (ImageView) view;
							imageview.setImageBitmap(BitmapUtils.roundCorner(
									bitmap, 5));
						}
					});

			return convertView;
		}

		private class ViewHolder {
			public ImageView image;
			public TextView text;
		}
	}

	/**
	 * Draws one dot per gallery item; it holds no data items of its own.
	 */
	private class DotGridAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new ImageView(mMainActivity);
				// An 8dp square, matching the per-dot width used in updateDotGrid.
				int width = DensityUtils.dp2px(mMainActivity, 8);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						width, width);
				convertView.setLayoutParams(layoutParams);
			}

			// Compares against the gallery's current selection. The dots change only when the
			// gallery's selection listener notifies this adapter.
			if (mGallery.getSelectedItemPosition() == position) {
				convertView.setBackgroundResource(R.drawable.point_selected);
			} else {
				convertView.setBackgroundResource(R.drawable.point_unselected);
			}

			return convertView;
		}

		@Override
		public int getCount() {
			// Follows the gallery, and through it HeadlineAdapter's count.
			return mGallery.getCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
}
