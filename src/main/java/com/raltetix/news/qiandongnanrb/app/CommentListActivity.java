/*
 * Shows a paged list of comments for one item, with the shop name as the title and the item's id,
 * type, template and flow index read from the Intent extras. Pull-to-refresh starts a
 * GetCommentListTask that resets the page count, and so does an idle scroll that reaches the
 * bottom while the footer is attached, which appends instead. The task fetches the next 1-based
 * page in the background and then, on the UI thread, replaces or extends mListData, which
 * CommentAdapter renders. It also adds or removes the footer by comparing the pages loaded with
 * the server's page total. The publish button passes the same four extras on to
 * PublishCommentActivity.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.content.Intent;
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
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.DataColumn;
import com.raltetix.news.qiandongnanrb.net.data.CommentParam;
import com.raltetix.news.qiandongnanrb.net.data.CommentResult;
import com.raltetix.news.qiandongnanrb.view.MoreFooter;
import com.raltetix.news.qiandongnanrb.view.MyRefreshListView;
import com.raltetix.news.qiandongnanrb.view.RefreshHeaderViewInfo;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends SlipRightActivity {

	private TextView mTextShopName;
	private ImageButton mBack, mComment;
	/**
	 * Attached to the list only while more pages remain, so a footer count above zero is what lets
	 * a bottom scroll load more.
	 */
	private MoreFooter mFooter;// 加载更多

	// 模板id
	private int mTableIndex;
	// 信息id
	private int mId;
	// 类型值
	private int mTypeValue;
	// 流程id
	private int mFlowIdx;
	/**
	 * Rows rendered by CommentAdapter; they are cleared and appended to only inside onPostExecute.
	 */
	private List<DataColumn> mListData = new ArrayList<DataColumn>();
	private String mName;// 店铺名字
	private MyRefreshListView mCommentList;
	private CommentAdapter mCommentAdapter;
	// 已加载页
	private int mCurrentPageIndex;
	/**
	 * Page total from the last successful response; it stays 0 if the first load fails, so 0 >= 0
	 * removes the footer.
	 */
	private long mTotalPage;// 总页号

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_layout);
		mId = getIntent().getIntExtra("Id", 0);
		mTypeValue = getIntent().getIntExtra("mTypeValue", 0);
		mTableIndex = getIntent().getIntExtra("mTableIndex", 0);
		mFlowIdx = getIntent().getIntExtra("mFlowIdx", 0);
		mName = getIntent().getExtras().getString("Name");
		// find() must run before initView(), which uses the views and the footer it creates.
		find();
		initView();
	}

	public void find() {
		mCommentList = (MyRefreshListView) findViewById(R.id.comment_list);
		mBack = (ImageButton) findViewById(R.id.title_back);
		mComment = (ImageButton) findViewById(R.id.publish_comment);
		mTextShopName = (TextView) findViewById(R.id.shop_name);
		mFooter = new MoreFooter(this);
	}

	public void initView() {
		mTextShopName.setText(mName);
		mComment.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(final View v) {

				// 发布评论
				Intent it = new Intent(CommentListActivity.this, PublishCommentActivity.class);
				it.putExtra("Id", mId);
				it.putExtra("mTypeValue", mTypeValue);
				it.putExtra("mTableIndex", mTableIndex);
				it.putExtra("mFlowIdx", mFlowIdx);
				startActivity(it);
			}
		});

		mBack.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(final View v) {
				finish();
			}
		});

		initCommentListView();
	}

	// 用于开启AsyncTask线程设置页面数据加载
	private void initCommentListView() {
		mCommentList.setOnRefreshHeaderListener(new OnRefreshListener() {

			// 用于AsyncTask,在下拉刷新时先清空原数据
			@Override
			public void onRefresh() {
				new GetCommentListTask(true).execute();
			}
		});

		mCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
					final int totalItemCount) {
			}

			// 用于AsyncTask,在拉动底部更多时不清空原数据
			@Override
			public void onScrollStateChanged(final AbsListView view, final int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Matches only when the last visible position is the adapter's final index,
					// e.g. last visible 24 with a count of 25.
					if (view.getLastVisiblePosition() + 1 == view.getAdapter().getCount()) {
						// 当底部更多存在且滚动到底部时开始加载数据
						if (mCommentList.getFooterViewsCount() > 0) {
							// false keeps the current rows and asks for the page after the last
							// one loaded.
							new GetCommentListTask(false).execute();
						}
					}
				}
			}
		});

		mCommentAdapter = new CommentAdapter();

		mCommentList.setRefreshHeaderViewInfo(new RefreshHeaderViewInfo(this));
		mCommentList.setAdapter(mCommentAdapter);

		mCommentList.instantLoad();

	}

	/**
	 * Adapter for the comment list
	 */
	public class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public DataColumn getItem(final int position) {

			return mListData.get(position);
		}

		@Override
		public long getItemId(final int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			DataColumn data = getItem(position);

			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so the lookups run only
			// for newly inflated rows.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.comment_item, parent, false);

				holder.name = (TextView) convertView.findViewById(R.id.user_name);
				holder.expense = (TextView) convertView.findViewById(R.id.consumption2);
				holder.postdate = (TextView) convertView.findViewById(R.id.time);
				holder.value = (RatingBar) convertView.findViewById(R.id.score2);
				holder.info = (TextView) convertView.findViewById(R.id.comment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null or empty uid shows the anonymous label instead.
			if (data.getUid() != null && data.getUid().length() > 0) {
				holder.name.setText(data.getUid());
			} else {
				holder.name.setText("匿名");
			}
			holder.expense.setText(getResources().getString(R.string.consumption) + data.getExpense());
			// Keeps the first 16 characters and turns each "T" into a space; the date string must
			// be at least 16 characters long or substring throws.
			holder.postdate.setText(data.getPostDate().substring(0, 16).replace("T", " "));
			holder.value.setProgress(data.getValue());
			holder.info.setText(data.getDetail());
			return convertView;
		}

		class ViewHolder {
			public TextView name;
			public TextView expense;
			public RatingBar value;
			public TextView postdate;
			public TextView info;
		}
	}

	/**
	 * 当下拉刷新或是底部更多开始加载的显示的线程
	 */
	private class GetCommentListTask extends AsyncTask<Boolean, Void, Boolean> {
		// 是否是下拉刷新
		private boolean isHeader;
		/**
		 * Set in doInBackground and read in onPostExecute only when the result is true, so it is
		 * non-null there.
		 */
		private CommentResult commentResult;

		/**
		 * Runs on the thread that creates the task; a refresh sets the page index to 0 before
		 * execute(), so doInBackground asks for page 1.
		 */
		public GetCommentListTask(final boolean header) {
			this.isHeader = header;
			if (isHeader) {
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			// Only footer loads show the footer's loading state; a refresh is shown by the list
			// header.
			if (!isHeader) {
				mFooter.loading();
			}
		}

		@Override
		protected Boolean doInBackground(final Boolean... params) {
			boolean result = false;
			JSONAccessor accessor = new JSONAccessor(CommentListActivity.this, 2);
			CommentParam commentParam = new CommentParam();
			commentParam.setId(mId);// 信息id
			// Pages sent to the server are 1-based. The index advances only when the response
			// comes back, so a failed page is asked for again.
			commentParam.setPage(mCurrentPageIndex + 1);
			commentParam.setPageSize(Constants.PAGE_SIZE);
			commentResult = accessor.execute("http://api.newsapp.example/api/Merchant/GetComments/1",
					commentParam, CommentResult.class);
			if (commentResult != null) {
				mCurrentPageIndex++;
				result = true;
			}
			return result;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// The rows change here, on the UI thread, with the notification. Clearing waits
				// for a non-null response, so a failed refresh keeps the old rows.
				if (isHeader) {
					mListData.clear();
				}
				// Example with a total of 2 pages: a refresh loads page 1, the index becomes 1 and
				// 1 < 2 keeps the footer. A bottom load then fetches page 2, the index becomes 2
				// and the footer is removed.
				mListData.addAll(commentResult.getData());
				mTotalPage = commentResult.getAllPage();
				mCommentAdapter.notifyDataSetChanged();
			}
			// 刷新结束
			if (isHeader) {
				// Called on failure as well, so the header always leaves its refreshing state.
				mCommentList.onRefreshHeaderComplete();
			}
			if (mCurrentPageIndex >= mTotalPage) {// 无更多页
				mCommentList.removeFooterView(mFooter);
			} else {
				// The footer may have been removed by an earlier load, so it is re-added only when
				// absent, never twice.
				if (mCommentList.getFooterViewsCount() == 0) {
					mCommentList.addFooterView(mFooter);
				}
				mFooter.reset();
			}
		}
	}

}
