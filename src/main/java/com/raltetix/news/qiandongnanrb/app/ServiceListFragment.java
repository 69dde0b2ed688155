/*
 * Shows the news list for one column of a service. A column switch clears the list and starts a
 * load, pull-to-refresh reloads from page 0, and scrolling to the footer fetches the next page.
 * Both kinds of load run through GetNewsTask, which shares mCurrentPageIndex, mTotalCount and
 * mCommonNewsList with the fragment. The adapter wraps mCommonNewsList directly, so each change to
 * that list is followed by notifyDataSetChanged. The footer also acts as the flag for further
 * pages: the scroll listener loads more only while it is attached. Tapping an item opens
 * ServiceNewsContentActivity with the whole list and that item's position.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.BaseColumn;
import com.raltetix.news.qiandongnanrb.data.ColumnNewsList;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.net.ApiAccessor;
import com.raltetix.news.qiandongnanrb.net.data.ActionParam;
import com.raltetix.news.qiandongnanrb.net.data.GetNewsListParam;
import com.raltetix.news.qiandongnanrb.task.ActionTask;
import com.raltetix.news.qiandongnanrb.util.CacheImageLoader;
import com.raltetix.news.qiandongnanrb.util.ImageLoader;
import com.raltetix.news.qiandongnanrb.view.MoreFooter;
import com.raltetix.news.qiandongnanrb.view.MyRefreshListView;
import com.raltetix.news.qiandongnanrb.view.RefreshHeaderViewInfo;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.util.BitmapUtils;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ServiceListFragment extends BaseFragment implements ColumnSwitch {

    private static final String TAG = ServiceListFragment.class.getName();
    private ServiceListActivity mServiceListActivity;
    private BaseColumn mCurrentColumn;
    private TitleBar mTitleBar;
    private MyRefreshListView mNewsList;
    private MoreFooter mFooter;
    private NewsListAdapter mNewsListAdapter;

    /**
     * Total item count from the last successful response; it stays 0 until one arrives, and at 0
     * the footer check in GetNewsTask always removes the footer.
     */
    private long mTotalCount;
    /**
     * Index of the last page merged into the list. It starts at 0, but each refresh first sets it
     * to -1 so that the next request asks for page 0.
     */
    private int mCurrentPageIndex;
    private CacheImageLoader mImageLoader;
    /**
     * Backing list shared by the adapter, the item click handler and GetNewsTask. It is changed in
     * place and never replaced, because the adapter holds this same instance.
     */
    private List<News> mCommonNewsList = new ArrayList<News>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a ServiceListActivity, or this cast throws ClassCastException; onCreate
        // and every view setup step use this reference.
        mServiceListActivity = (ServiceListActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach in the fragment lifecycle, so mServiceListActivity is already set.
        mImageLoader = new CacheImageLoader(mServiceListActivity);
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.news_layout, container, false);

        findViews(view);
        initViews();

        return view;
    }

    private void findViews(View view) {

        mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
        mNewsList = (MyRefreshListView) view.findViewById(R.id.news_list);
        mFooter = new MoreFooter(mServiceListActivity);
    }

    private void initViews() {
        mTitleBar.setTitle(mServiceListActivity.getServiceName());
        mTitleBar.setOnButtonClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // Toggles between the host's right layout and its front layout.
                if (mServiceListActivity.isRightShow())
                    mServiceListActivity.showFrontLayout();
                else
                    mServiceListActivity.showRightLayout();
            }
        });
        mTitleBar.setOnBackClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mServiceListActivity.finish();
            }
        });

        initListView();
    }

    /**
     * mCurrentColumn must be set before rebuildListView, because the load it starts reads the
     * column id in doInBackground, and item clicks read the column name and id.
     */
    @Override
    public void switchColumn(BaseColumn columnInfo, BaseColumn preColumn) {
        mCurrentColumn = columnInfo;
        mTitleBar.setButtonText(mCurrentColumn.getColumnName());
        rebuildListView();
    }

    private void rebuildListView() {
        // Clearing the items and detaching the footer first stops the scroll listener from
        // starting a next-page load for the old column while the new one loads. The footer comes
        // back only when a response shows more pages.
        mCommonNewsList.clear();
        if (mNewsList.getFooterViewsCount() > 0)
            mNewsList.removeFooterView(mFooter);
        mNewsListAdapter.notifyDataSetChanged();
        mNewsList.instantLoad();
    }

    private void initListView() {
        mNewsList.setRefreshHeaderViewInfo(new RefreshHeaderViewInfo(mServiceListActivity));
        mNewsList.setOnRefreshHeaderListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                new GetNewsTask(true).execute();
            }
        });
        mNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only once scrolling stops with the last adapter row visible. When the
                // footer is attached, that last row is the footer, because the count taken from
                // the view includes footer rows.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() + 1 == view.getAdapter().getCount()
                        && mNewsList.getFooterViewsCount() > 0) {
                    new GetNewsTask(false).execute();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
        mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // The null check skips rows that carry no News, such as the footer.
                News newsData = (News) adapter.getItemAtPosition(position);
                if (newsData != null) {
                    goTextNewsContent(findNewsPosition(newsData.getId(), mCommonNewsList),
                            newsData.getId(), mCommonNewsList);
                }
            }
        });

        mNewsListAdapter = new NewsListAdapter(mServiceListActivity, mCommonNewsList);
        mNewsList.setAdapter(mNewsListAdapter);
    }

    /**
     * Returns the 1-based position of the last entry whose id equals newsId, or 0 when none match.
     * For ids [a, b, c] and newsId b, the loop sets position to 2.
     */
    private int findNewsPosition(String newsId, List<News> newsDataList) {
        int position = 0;
        for (int i = 0; i < newsDataList.size(); i++) {
            if (newsDataList.get(i).getId().equals(newsId))
                position = i + 1;
        }
        return position;
    }

    private void goTextNewsContent(int position, String newsId, List<News> newsDataList) {
        Intent intent = new Intent();
        intent.setClass(mServiceListActivity, ServiceNewsContentActivity.class);
        intent.putExtra(Constants.INTENT_NEWS_ID, newsId);
        intent.putExtra(Constants.INTENT_NEWS_POSITION, position);
        intent.putExtra(Constants.INTENT_COLUMN_NAME, mCurrentColumn.getColumnName());
        intent.putExtra(Constants.INTENT_COLUMN_ID, mCurrentColumn.getId());
        // The raw cast needs the list to be an ArrayList at runtime, which holds for
        // mCommonNewsList; its elements go into the intent as parcelables.
        intent.putParcelableArrayListExtra(Constants.INTENT_NEWS_DATA_LIST,
                (ArrayList) newsDataList);
        startActivity(intent);
    }

    private class NewsListAdapter extends ArrayAdapter<News> {

        public NewsListAdapter(Context context, List<News> objects) {
            // The layout resource 0 is never used, since getView inflates news_item itself.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled. A new row stores its ViewHolder as the tag and a reused row reads
            // it back, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.news_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) convertView.findViewById(R.id.news_image);
                viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
                viewHolder.description = (TextView) convertView
                        .findViewById(R.id.news_description);
                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }
            News data = getItem(position);
            viewHolder.title.setText(data.getTitle());
            // news_item may lack a description view, so both uses of it are guarded.
            if (viewHolder.description != null)
                viewHolder.description.setText(data.getDescription());
            viewHolder.title.setTextColor(getResources().getColor(R.color.title_text));
            if (viewHolder.description != null)
                viewHolder.description.setTextColor(getResources().getColor(R.color.content_text));
            if (data.getTitleImageUrl() != null && data.getTitleImageUrl().length() > 0) {
                viewHolder.image.setVisibility(View.VISIBLE);
                // The placeholder is set before the load because a recycled row would otherwise
                // keep showing the previous item's bitmap until the new one arrives.
                viewHolder.image.setImageResource(R.drawable.default_image);
                mImageLoader.loadImage(data.getTitleImageUrl(), viewHolder.image, false, new ImageLoader.OnLoadListener() {

                    @Override
                    public void onLoad(Bitmap bitmap, View targetView) {
                        ImageView imageView = (ImageView) targetView;
                        // The loaded bitmap is shown with its corners rounded to a radius of 5.
                        imageView.setImageBitmap(BitmapUtils.roundCorner(bitmap, 5));
                    }
                });
            } else
                viewHolder.image.setVisibility(View.GONE);
            return convertView;
        }

        private class ViewHolder {
            public ImageView image;
            public TextView title;
            public TextView description;
        }

    }

    /**
     * Loads one page for mCurrentColumn. With isHeader true the result replaces the list
     * (refresh); with false it is appended (next page).
     */
    private class GetNewsTask extends AsyncTask<Void, Void, Boolean> {

        private boolean isHeader;
        private ColumnNewsList columnNewsList;
        // The index before a refresh's reset, kept again when the refresh fails.
        private final int mFromIndex = mCurrentPageIndex;

        public GetNewsTask(boolean isHeader) {
            this.isHeader = isHeader;
            // The reset to -1 happens in the constructor, on the UI thread, after mFromIndex has
            // captured the previous value, since field initializers run before the constructor
            // body.
            if (this.isHeader)
                mCurrentPageIndex = -1;
        }

        @Override
        protected void onPreExecute() {
            // Only next-page loads put the footer into its loading state; a refresh uses the list
            // header instead.
            if (!isHeader)
                mFooter.loading();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            GetNewsListParam getNewsListParam = new GetNewsListParam();
            getNewsListParam.setOperationType(3);
            getNewsListParam.setColumnId(mCurrentColumn.getId());
            // The request asks for the page after the current one, and the index is advanced to
            // match once the page comes back. Pages are 0-based.
            getNewsListParam.setPageIndex(mCurrentPageIndex + 1);
            getNewsListParam.setPageSize(Constants.PAGE_SIZE);

            ApiAccessor apiAccessor = new ApiAccessor(mServiceListActivity);
            columnNewsList = apiAccessor.execute("http://news.example:9008/api/Column?format=xml",
                    getNewsListParam, ColumnNewsList.class);
            // On success the index moves to the page just fetched. On failure it returns to
            // mFromIndex, so a failed refresh from index 2 leaves it at 2 rather than -1, and a
            // failed next-page load leaves it unchanged.
            if (columnNewsList != null) {
                mCurrentPageIndex++;
            } else {
                mCurrentPageIndex = mFromIndex;
            }

            return columnNewsList != null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // The old items are cleared only once a response arrives, so a failed refresh
                // keeps the list as it was. The list changes here, on the UI thread, as the
                // ListView requires.
                if (isHeader)
                    mCommonNewsList.clear();
                // mTotalCount changes only on success; after a failure the footer check below
                // still uses the previous total.
                mTotalCount = columnNewsList.getTotalCount();
                mCommonNewsList.addAll(columnNewsList.getListTSNews());
                mNewsListAdapter.notifyDataSetChanged();
            }

            if (isHeader) {
                // The refresh header is closed whether or not the load succeeded.
                mNewsList.onRefreshHeaderComplete();
            }

            // The footer stays, and with it further loading, only while the (mCurrentPageIndex + 1)
            // pages of 10 loaded are below the server's total count.
            if ((mCurrentPageIndex + 1) * Constants.PAGE_SIZE >= mTotalCount) {
                // With a page size of 10 and a total of 25, the footer stays after pages 0 and 1
                // (10 and 20 items) and is removed after page 2, since 3 × 10 = 30 ≥ 25.
                mNewsList.removeFooterView(mFooter);
            } else {
                // The count check keeps the footer from being added twice across loads; reset
                // takes it out of the loading state.
                if (mNewsList.getFooterViewsCount() == 0)
                    mNewsList.addFooterView(mFooter);
                mFooter.reset();
            }
        }
    }

    /**
     * Builds an ActionParam for one article from the stored user id, the device's location and IP
     * and the device id, with fixed action type "01" and model "02", then sends it through
     * ActionTask. The article id fills both the article and table fields.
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
        actionParam.setModelIdx("02");
        actionParam.setTableIdx(articleId);
        new ActionTask(getActivity()).execute(actionParam);
    }

    private String getDeviceId() {
        // Returns the telephony device id, or a fixed constant when the manager reports none, so
        // the result is never null.
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(
                Context.TELEPHONY_SERVICE);
        String deviceId = "";
        if (tm.getDeviceId() != null)
            deviceId = tm.getDeviceId();
        else
            deviceId = "000000000000000";
        return deviceId;
    }
}
