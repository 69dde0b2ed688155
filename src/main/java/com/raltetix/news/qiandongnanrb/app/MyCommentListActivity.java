/*
 * Shows the signed-in user's own comments as a paged, pull-to-refresh list. A header refresh
 * starts GetCommentListTask(true), which resets the page counter and replaces the rows. Scrolling
 * to the bottom while the "more" footer is attached starts GetCommentListTask(false), which
 * appends the next page. Both kinds of task share mCurrentPageIndex and mTotalPage with the
 * activity, and onPostExecute uses them to decide whether the footer stays. CommentAdapter reads
 * mListData directly, so the rows and the adapter notification must change together.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.DataColumn;
import com.raltetix.news.qiandongnanrb.data.MyCommentParam;
import com.raltetix.news.qiandongnanrb.net.data.CommentResult;
import com.raltetix.news.qiandongnanrb.view.MoreFooter;
import com.raltetix.news.qiandongnanrb.view.MyRefreshListView;
import com.raltetix.news.qiandongnanrb.view.RefreshHeaderViewInfo;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyCommentListActivity extends SlipRightActivity {

	private TextView mTitle;
	private ImageButton mBack, mComment;
	private TextView mShopName;
	private MyRefreshListView mCommentList;
	private MoreFooter mFooter;
	private CommentAdapter mCommentAdapter;

	/**
	 * Backing rows for CommentAdapter; a header refresh clears them and each further page is
	 * appended to them.
	 */
	private List<DataColumn> mListData = new ArrayList<DataColumn>();
	private int mId;
	private String mName;
	/**
	 * Number of pages loaded so far. The next request asks for this plus one, so 0 means nothing
	 * is loaded yet and page 1 comes next.
	 */
	private int mCurrentPageIndex;
	/**
	 * Page count reported by the last successful response. It stays 0 until then, so a failed
	 * first load compares 0 >= 0 and removes the footer.
	 */
	private long mTotalPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_layout);
		// find must run first because initView and initCommentListView dereference the views it
		// looks up.
		find();
		initView();
	}

	public void find() {
		mTitle = (TextView) findViewById(R.id.title);
		mCommentList = (MyRefreshListView) findViewById(R.id.comment_list);
		mBack = (ImageButton) findViewById(R.id.title_back);
		mComment = (ImageButton) findViewById(R.id.publish_comment);
		mShopName = (TextView) findViewById(R.id.shop_name);
		mFooter = new MoreFooter(this);
	}

	public void initView() {
		mTitle.setText("我的评论");
		mShopName.setVisibility(View.GONE);
		mComment.setVisibility(View.GONE);
		mBack.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		initCommentListView();
	}

	private void initCommentListView() {
		mCommentList.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				new GetCommentListTask(true).execute();
			}
		});

		mCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Loads the next page only once scrolling stops with the last adapter row
					// visible and the footer attached. The footer is removed once all pages are
					// in, so no further requests start after the last page.
					if (view.getLastVisiblePosition() + 1 == view.getAdapter()
							.getCount()
							&& mCommentList.getFooterViewsCount() > 0) {
						new GetCommentListTask(false).execute();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mCommentAdapter = new CommentAdapter();
		mCommentList.setRefreshHeaderViewInfo(new RefreshHeaderViewInfo(this));
		mCommentList.setAdapter(mCommentAdapter);
		// Called after the refresh listener and adapter are set; nothing else in this activity
		// starts the first GetCommentListTask.
		mCommentList
				.instantLoad();

	}

	public class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public DataColumn getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataColumn data = getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.comment_item,
						parent, false);
				holder.name = (TextView) convertView
						.findViewById(R.id.user_name);
				holder.expense = (TextView) convertView
						.findViewById(R.id.consumption2);
				holder.postdate = (TextView) convertView
						.findViewById(R.id.time);
				holder.value = (RatingBar) convertView
						.findViewById(R.id.score2);
				holder.info = (TextView) convertView.findViewById(R.id.comment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A null or empty user name shows the anonymous label instead.
			if (data.getUserName() != null && data.getUserName().length() > 0) {
				holder.name.setText(data.getUserName());
			} else {
				holder.name.setText("匿名");
			}

			holder.expense.setText(getResources().getString(R.string.consumption)
					+ String.valueOf(data.getExpense()));
			// Keeps the first 16 characters of a "yyyy-MM-ddTHH:mm..." value, which runs up to the
			// minutes, and turns the T separator into a space.
			holder.postdate
					.setText(data.getPostDate().substring(0, 16).replace("T", " "));
			holder.value.setProgress(data.getValue());
			holder.info.setText(data.getDetail());
			return convertView;
		}

		class ViewHolder {
			public TextView name;
			public TextView expense;
			public TextView postdate;
			public RatingBar value;
			public TextView info;
		}

	}

	private class GetCommentListTask extends AsyncTask<Boolean, Void, Boolean> {

		private boolean isHeader;
		private CommentResult commentResult;

		/**
		 * The reset happens in the constructor on the calling thread, so a refresh always asks for
		 * page 1 before doInBackground runs.
		 */
		public GetCommentListTask(boolean isHeader) {
			this.isHeader = isHeader;
			if (this.isHeader) {
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {

			if (!this.isHeader) {
				mFooter.loading();
			}
		}

		@Override
		protected Boolean doInBackground(Boolean... args) {
			JSONAccessor accessor = new JSONAccessor(
					MyCommentListActivity.this, 2);
			MyCommentParam commentParam = new MyCommentParam();
			commentParam.setUid(AppContents.getUserInfo().getUserName());
			commentParam.setToken(AppContents.getUserInfo().getSessionId());
			// Requests page mCurrentPageIndex + 1. The counter only advances when a response
			// arrives, so after a null result the same page is asked for again next time.
			commentParam.setPage(mCurrentPageIndex + 1);
			commentParam.setPageSize(Constants.PAGE_SIZE);
			commentResult = accessor.execute(
					"http://api.news-app.example/api/Merchant/GetComments", commentParam,
					CommentResult.class);
			Boolean result = false;
			if (commentResult != null) {
				mCurrentPageIndex += 1;
				result = true;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {
				// The rows change here, on the UI thread, with the notification.
				if (isHeader) {
					mListData.clear();
				}
				mListData.addAll(commentResult.getData());
				mTotalPage = commentResult.getAllPage();
				mCommentAdapter.notifyDataSetChanged();
			}

			if (isHeader) {
				mCommentList.onRefreshHeaderComplete();
			}
			// After page 3 of 3 the index is 3, and 3 >= 3 removes the footer. After page 1 of 3
			// the footer is re-added if it is missing and reset from its loading state.
			if (mCurrentPageIndex >= mTotalPage) {
				mCommentList.removeFooterView(mFooter);
			} else {
				if (mCommentList.getFooterViewsCount() == 0) {
					mCommentList.addFooterView(mFooter);
				}
				mFooter.reset();
			}
		}
	}
}
