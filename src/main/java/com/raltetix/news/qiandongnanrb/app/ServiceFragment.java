/*
 * Builds a service screen from two server lists: a sliding gallery of featured items with a
 * caption and a row of dot indicators, and a grid of service entries. When the view is created it
 * starts two background tasks. One fills the featured list and a matching list of News copies,
 * then shows the gallery and rebuilds the dots. The other fills the grid's list while a logo
 * layout is shown. mServiceCount is shared: it sets both the gallery's item count and the number
 * of dots. Both lists change only in onPostExecute, on the UI thread. Gallery clicks open the news
 * content screen with the whole News list, and grid clicks open either a service list screen or a
 * web page.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.data.Service;
import com.raltetix.news.qiandongnanrb.data.TopService;
import com.raltetix.news.qiandongnanrb.data.TopServiceList;
import com.raltetix.news.qiandongnanrb.net.ApiAccessor;
import com.raltetix.news.qiandongnanrb.net.data.GetAllParam;
import com.raltetix.news.qiandongnanrb.net.data.GetTopServiceParam;
import com.raltetix.news.qiandongnanrb.util.CacheImageLoader;
import com.raltetix.news.qiandongnanrb.util.ImageLoader;
import com.raltetix.news.qiandongnanrb.view.MyGallery;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseFragment {

    /**
     * Set in onAttach and used as the Context for the image loader, the API accessor, the dots and
     * every Intent; the cast there fails if the host activity is not a MainActivity.
     */
    private MainActivity mMainActivity;
    private LinearLayout mLogoLayout;
    private MyGallery mMyGallery;
    private GridView mGridView;
    private TextView mTopServiceTitle;
    private LinearLayout mPointPhotoLayout;
    private MyGridViewAdapter mMyGridViewAdapter;
    private MyGalleryAdapter mMyGalleryAdapter;
    /**
     * Backing list for the gallery; index i here matches index i in mCommonNewsList because both
     * are rebuilt together in the same loop.
     */
    private List<TopService> mTopServicesList = new ArrayList<TopService>();
    /**
     * News copies of the featured items, in gallery order, handed whole to the content screen on a
     * gallery click.
     */
    private List<News> mCommonNewsList = new ArrayList<News>();
    /**
     * Holds only the last News built in GetTopServiceTask; each loop pass replaces it with a fresh
     * object, so the list never holds one object twice.
     */
    private News mNews = new News();
    private List<Service> mServicesList = new ArrayList<Service>();
    private CacheImageLoader mCacheImageLoader;
    private List<ImageView> mPointImageList = new ArrayList<ImageView>();
    private RelativeLayout mPhotoTitleLayout;
    /**
     * Stays 0 until the first successful featured fetch, so the gallery reports no items and no
     * dots are drawn before then.
     */
    private int mServiceCount;
    private TitleBar mTitleBar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMainActivity = (MainActivity) activity;
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        // findViews must run before initViews, which reads the found views; both adapters must
        // exist before the tasks start, because their onPostExecute calls notifyDataSetChanged on
        // them.
        View rootView = inflater.inflate(R.layout.service_layout, container, false);
        findViews(rootView);
        initViews();
        new GetTopServiceTask().execute();
        new GetServiceTask().execute();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Relies on onInitView having already run initViews, which creates this adapter.
        mMyGridViewAdapter.notifyDataSetChanged();
    }

    private void findViews(View rootView) {
        mTitleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        mMyGallery = (MyGallery) rootView.findViewById(R.id.service_gallery);
        mGridView = (GridView) rootView.findViewById(R.id.service_gridview);
        mTopServiceTitle = (TextView) rootView.findViewById(R.id.news_name_text);
        mPointPhotoLayout = (LinearLayout) rootView.findViewById(R.id.point_image_layout);
        mLogoLayout = (LinearLayout) rootView.findViewById(R.id.logo_layout);
        mPhotoTitleLayout = (RelativeLayout) rootView.findViewById(R.id.photo_title_layout);
    }

    private void initViews() {
        mTitleBar.setTitle(R.string.service);
        mMyGridViewAdapter = new MyGridViewAdapter();
        mGridView.setAdapter(mMyGridViewAdapter);
        // Shared by both adapters' getView; it is built before any row can be laid out, which
        // happens only after onInitView returns.
        mCacheImageLoader = new CacheImageLoader(mMainActivity);

        mMyGalleryAdapter = new MyGalleryAdapter();
        mMyGallery.setAdapter(mMyGalleryAdapter);
        mMyGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // 设置标题
                mTopServiceTitle.setText(mTopServicesList.get(position).getTitle());
                // 轮播图指示器状态改变
                for (int i = 0; i < mPointImageList.size(); i++) {
                    if (i == position) {
                        mPointImageList.get(i).setBackgroundResource(
                                R.drawable.point_selected);
                    } else {
                        mPointImageList.get(i).setBackgroundResource(
                                R.drawable.point_unselected);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mMyGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopService data = (TopService) parent.getItemAtPosition(position);
                // The content screen receives a 1-based position: the third item (position 2)
                // sends 3, matching its place in mCommonNewsList counted from 1.
                goTextNewsContent(position + 1, String.valueOf(data.getId()),
                        mCommonNewsList);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position,
                    long id) {
                Service service = (Service) parent.getItemAtPosition(position);
                int serviceId = service.getId();
                String serviceName = service.getServiceName();
                String url = service.getUrl();
                // 列表类型跳转到文章列表页，链接类型打开网页
                if (service.getIsUrl().equals("false")) {
                    Intent intent = new Intent(mMainActivity, ServiceListActivity.class);
                    // ServiceListActivity reads this id with a default of -1 and the name with
                    // getStringExtra.
                    intent.putExtra(Constants.INTENT_SERVICE_ID, serviceId);
                    intent.putExtra(Constants.INTENT_SERVICE_NAME, serviceName);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mMainActivity, WebServiceActivity.class);
                    intent.putExtra(Constants.INTENT_LINK_URL, url);
                    startActivity(intent);
                }

            }

        });
    }

    private class GetTopServiceTask extends AsyncTask<Void, Void, Boolean> {
        private TopServiceList resultData;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Gallery and caption stay hidden until data arrives, and remain hidden if the fetch
            // fails or returns no items.
            mMyGallery.setVisibility(View.GONE);
            mPhotoTitleLayout.setVisibility(View.GONE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean result = false;
            GetTopServiceParam param = new GetTopServiceParam();
            ApiAccessor accessor = new ApiAccessor(mMainActivity);
            // Blocking network call, run on the worker thread; it yields a TopServiceList or null.
            resultData = accessor.execute(
                    "http://column.service.example:9008/api/Column?format=xml", param,
                    TopServiceList.class);
            // Success needs both a non-null result and at least one item, so onPostExecute can
            // safely read the list.
            if (resultData != null && resultData.getListServiceDraft().size() > 0) {
                result = true;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // The lists change here, on the UI thread. The gallery count and the dot count
                // both follow the server total, kept to the items the list returned.
                mServiceCount = Math.min(resultData.getTotalCount(), resultData.getListServiceDraft().size());
                // Clearing before addAll replaces the old items rather than appending to them.
                mTopServicesList.clear();
                mTopServicesList.addAll(resultData.getListServiceDraft());

                mCommonNewsList.clear();
                for (int i = 0; i < mTopServicesList.size(); i++) {
                    mNews = new News();
                    mNews.setHtmlContentUrl(mTopServicesList.get(i).getHtmlContentUrl());
                    mNews.setId(String.valueOf(mTopServicesList.get(i).getId()));
                    mNews.setTitle(mTopServicesList.get(i).getTitle());
                    mCommonNewsList.add(mNews);
                }
                mMyGallery.setVisibility(View.VISIBLE);
                mPhotoTitleLayout.setVisibility(View.VISIBLE);
                mMyGalleryAdapter.notifyDataSetChanged();
                // Runs after mServiceCount is set, so the dot count matches the new gallery count.
                getPointImage();
            }
        }
    }

    private void getPointImage() {
        // Clearing both the list and the layout keeps repeated loads from stacking up extra dots.
        mPointImageList.clear();
        mPointPhotoLayout.removeAllViews();
        for (int i = 0; i < mServiceCount; i++) {
            ImageView imageView = new ImageView(mMainActivity);
            // Each dot is 8dp square with 3dp of space on its left and right, converted to pixels
            // for the current screen density.
            int imageSize = DensityUtils.dp2px(mMainActivity, 8);
            int imageMargin = DensityUtils.dp2px(mMainActivity, 3);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    imageSize, imageSize);
            layoutParams.setMargins(imageMargin, 0, imageMargin, 0);
            // The first dot starts selected to match the gallery's initial position 0.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.point_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.point_unselected);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setLayoutParams(layoutParams);
            mPointPhotoLayout.addView(imageView);
            mPointImageList.add(imageView);
        }

    }

    private class MyGalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Uses mServiceCount rather than the list size, so the gallery shows no more items
            // than the count that was derived.
            return mServiceCount;
        }

        @Override
        public TopService getItem(int position) {
            return mTopServicesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mTopServicesList.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.service_gallery_item,
                        parent, false);
                viewholder.imageView = (ImageView) convertView
                        .findViewById(R.id.topservice_image);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            TopService data = getItem(position);
            // The default image is set first so a recycled row does not keep the previous item's
            // picture while the new one loads.
            viewholder.imageView.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.default_image));
            // When the bitmap arrives, the listener makes it the target view's background.
            mCacheImageLoader.loadImage(data.getImageUrl(), viewholder.imageView, false,
                    new ImageLoader.OnLoadListener() {
                        @Override
                        public void onLoad(Bitmap bitmap, View targetView) {
                            targetView.setBackgroundDrawable(new BitmapDrawable(
                                    bitmap));
                        }
                    });
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
        }

    }

    private class GetServiceTask extends AsyncTask<Void, Void, Boolean> {
        private Service resultData;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The logo layout is shown during the fetch and hidden in onPostExecute whether or not
            // the fetch succeeded.
            setLogoLayoutVisibility(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean result = false;
            ApiAccessor accessor = new ApiAccessor(mMainActivity);
            GetAllParam getAllParam = new GetAllParam();
            getAllParam.setNewspaperId("YOUR_NEWSPAPER_ID");
            resultData = accessor.execute(
                    "http://api.service.example/ServiceLink/GetAll", getAllParam,
                    Service.class);

            // Only null is treated as failure; a result with an empty list still counts as success
            // and empties the grid.
            if (resultData != null) {
                result = true;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            setLogoLayoutVisibility(false);
            if (result) {
                // The grid's list changes here, on the UI thread, with the notification.
                mServicesList.clear();
                mServicesList.addAll(resultData.getListTSServiceInfoIcon());
                mMyGridViewAdapter.notifyDataSetChanged();
            }

        }

    }

    private class MyGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mServicesList.size();
        }

        @Override
        public Service getItem(int position) {
            return mServicesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mServicesList.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater(getArguments()).inflate(
                        R.layout.service_gridview_item, parent, false);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.service_icon);
                viewHolder.name = (TextView) convertView.findViewById(R.id.service_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Service data = getItem(position);
            viewHolder.name.setText(data.getServiceName());
            if (data.getIconImageUrl().contains("http://")) {
                mCacheImageLoader.loadImage(data.getIconImageUrl(), viewHolder.icon, true,
                        new ImageLoader.OnLoadListener() {

                            @Override
                            public void onLoad(Bitmap bitmap, View targetView) {
                                targetView
                                        .setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        });
            } else {
                mCacheImageLoader.loadImage(data.getIconImageUrl(), viewHolder.icon, false,
                        new ImageLoader.OnLoadListener() {

                            @Override
                            public void onLoad(Bitmap bitmap, View targetView) {
                                targetView
                                        .setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        });
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView icon;
            TextView name;
        }
    }

    private void setLogoLayoutVisibility(boolean visible) {
        // GONE removes the layout from the layout pass instead of leaving blank space.
        mLogoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The column name is sent as an empty string and the column id as 0. The cast works because
     * the list passed in is an ArrayList; any other List type would throw ClassCastException here.
     */
    private void goTextNewsContent(int position, String newsId,
            List<News> newsDataList) {
        Intent intent = new Intent();
        intent.setClass(mMainActivity, ServiceNewsContentActivity.class);
        intent.putExtra(Constants.INTENT_NEWS_ID, newsId);
        intent.putExtra(Constants.INTENT_NEWS_POSITION, position);
        intent.putExtra(Constants.INTENT_COLUMN_NAME, "");
        intent.putExtra(Constants.INTENT_COLUMN_ID, 0);
        intent.putParcelableArrayListExtra(Constants.INTENT_NEWS_DATA_LIST,
                (ArrayList<News>) newsDataList);
        startActivity(intent);

    }

    private int findNewsPosition(String newsId, List<News> newsDataList) {
        int position = 0;
        for (int i = 0; i < newsDataList.size(); i++) {
            if (newsDataList.get(i).getId() == newsId) {
                position = i + 1;
            }
        }
        return position;
    }

}
