/*
 * Shows the text-news favorites stored in the local database as a list, with an edit mode that
 * reveals a delete button on each row. onCreate fills mCommonNewsList before building the adapter
 * over that same list, so reloads in onResume and removals by the delete button reach the screen
 * through notifyDataSetChanged. Tapping a row opens NewsContentActivity with the row's id, a
 * computed position and the whole list. The title-bar button and getView share mEditMode: the
 * button flips it, and getView reads it on each redraw to show or hide the delete buttons.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.FavoriteNews;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteNewsDao;
import com.raltetix.news.qiandongnanrb.net.data.ActionParam;
import com.raltetix.news.qiandongnanrb.task.ActionTask;
import com.raltetix.news.qiandongnanrb.util.CacheImageLoader;
import com.raltetix.news.qiandongnanrb.util.ImageLoader;
import com.raltetix.news.qiandongnanrb.view.MyRefreshListView;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.util.BitmapUtils;
import com.totyu.lib.view.OnSingleClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewsCollectionListActivity extends SlipRightActivity {

    private MyRefreshListView mNewsList;

    private NewsListAdapter mNewsListAdapter;

    private TitleBar mTitleBar;

    /**
     * Backing list shared with the adapter by reference; getLocalData clears and refills it in
     * place rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private List<News> mCommonNewsList = new ArrayList<News>();

    /**
     * Column name passed to queryForEq to select favorites by type.
     */
    private final String NEWS_TYPE = "NewsType";

    private CacheImageLoader mImageLoader = new CacheImageLoader(this);

    /**
     * Read by getView on every redraw; only the title-bar button changes it.
     */
    private Boolean mEditMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_layout);

        // Data is loaded before find() so the adapter is built over an already filled list.
        getLocalData();
        find();
        initViews();
    }

    private void find() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        // 列表
        mNewsList = (MyRefreshListView) findViewById(R.id.news_list);

        // adaptor
        mNewsListAdapter = new NewsListAdapter(this, mCommonNewsList);
        mNewsList.setAdapter(mNewsListAdapter);

    }

    private void initViews() {
        mTitleBar.setTitle("文字新闻列表");
        mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                finish();

            }
        });
        // 编辑按钮设置
        mTitleBar.setButtonText("编辑");
        mTitleBar.setOnButtonClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                // Changing the flag alone does not change the visible rows; notifyDataSetChanged
                // makes the list call getView again so the delete buttons appear or hide, and the
                // button label switches between the edit and done captions.
                if (!mEditMode) {
                    mEditMode = true;
                    mNewsListAdapter.notifyDataSetChanged();
                    mTitleBar.setButtonText("完成");
                } else {
                    mEditMode = false;
                    mNewsListAdapter.notifyDataSetChanged();
                    mTitleBar.setButtonText("编辑");
                }

            }
        });

        mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent view, and its id is then searched in
                // mCommonNewsList to get the position handed to the content screen.
                News news = (News) parent.getItemAtPosition(position);

                goTextNewsContent(findNewsPosition(news.getId(), mCommonNewsList), news.getId(),
                        mCommonNewsList);

            }
        });

    }

    /**
     * Rebuilds mCommonNewsList from favorites whose NewsType column equals the text-news constant.
     * Each row is inserted at index 0, which reverses the query order: rows returned as A, B, C
     * end up as C, B, A. The list is cleared first, so on SQLException it stays empty and the
     * error is only printed.
     */
    private void getLocalData() {
        mCommonNewsList.clear();
        try {
            FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
            List<FavoriteNews> favoriteNewsList = favoriteNewsDao.queryForEq(NEWS_TYPE, Constants.TEXT_NEWS_TYPE);
            for (FavoriteNews news : favoriteNewsList) {
                mCommonNewsList.add(0, news);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast to ArrayList holds for the one caller, which passes mCommonNewsList, created as an
     * ArrayList. The elements travel as Parcelable extras.
     */
    private void goTextNewsContent(int position, String newsId, List<News> newsDataList) {
        Intent textIntent = new Intent();
        textIntent.setClass(this, NewsContentActivity.class);

        textIntent.putExtra(Constants.INTENT_NEWS_ID, newsId);
        textIntent.putExtra(Constants.INTENT_NEWS_POSITION, position);
        textIntent.putParcelableArrayListExtra(Constants.INTENT_NEWS_DATA_LIST,
                (ArrayList<? extends Parcelable>) newsDataList);

        startActivity(textIntent);
    }

    /**
     * Returns the index of the last element whose id compares equal to newsId under ==, plus one,
     * so a match at index 2 gives 3. When nothing matches it returns 0.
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
     * Reloads on each return to the screen so favorites changed elsewhere show up; the adapter
     * needs notifyDataSetChanged because the list was changed in place.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getLocalData();
        mNewsListAdapter.notifyDataSetChanged();
    }

    /**
     * Row adapter over mCommonNewsList; the layout resource given to super is 0 because getView
     * inflates news_item itself.
     */
    private class NewsListAdapter extends ArrayAdapter<News> {

        public NewsListAdapter(Context context, List<News> objects) {
            super(context, 0, objects);
        }

        /**
         * The item id is the row index, not the news id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public News getItem(int position) {
            // Reads mCommonNewsList directly; it is the same list passed to the constructor.
            return mCommonNewsList.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;

            // Rows are recycled. A new row is inflated and its child views are cached in a
            // ViewHolder stored as the tag; a recycled row reuses that holder instead of calling
            // findViewById again.
            if (convertView == null) {
                // inflate view
                convertView = getLayoutInflater().inflate(R.layout.news_item, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.image = (ImageView) convertView.findViewById(R.id.news_image);
                viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
                viewHolder.description = (TextView) convertView
                        .findViewById(R.id.news_description);
                viewHolder.delete = (Button) convertView
                        .findViewById(R.id.news_item_delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String photoUrl = null;
            // A non-empty title image URL shows the image view and starts a load; otherwise the
            // view is hidden with GONE and photoUrl stays null.
            if (mCommonNewsList.get(position).getTitleImageUrl() != null && mCommonNewsList.get(position).getTitleImageUrl().length() != 0) {
                viewHolder.image.setVisibility(View.VISIBLE);

                photoUrl = mCommonNewsList.get(position).getTitleImageUrl();
                // The placeholder is set before the asynchronous load so a recycled row does not
                // show the previous row's picture; the loaded bitmap is drawn with corners rounded
                // at radius 5.
                viewHolder.image.setImageResource(R.drawable.default_image);
                mImageLoader.loadImage("http://media.example:9008/" + photoUrl, viewHolder.image, false,
                        new ImageLoader.OnLoadListener() {
                            @Override
                            public void onLoad(Bitmap bitmap, View targetView) {
                                ImageView imageView = (ImageView) targetView;
                                imageView
                                        .setImageBitmap(BitmapUtils.roundCorner(
                                                bitmap, 5));

                            }
                        });
            } else {
                viewHolder.image.setVisibility(View.GONE);
            }

            // Text is set on every bind because a recycled row still holds the previous item's
            // title and description.
            viewHolder.title.setText(mCommonNewsList.get(position).getTitle());
            viewHolder.description.setText(mCommonNewsList.get(position).getDescription());
            viewHolder.image.setImageResource(R.drawable.default_image);
            mImageLoader.loadImage("http://media.example:9008/" + photoUrl, viewHolder.image, false,
                    new ImageLoader.OnLoadListener() {
                        @Override
                        public void onLoad(Bitmap bitmap, View targetView) {
                            ImageView imageView = (ImageView) targetView;
                            imageView
                                    .setImageBitmap(BitmapUtils.roundCorner(
                                            bitmap, 5));

                        }
                    });

            // Visibility is set in both branches because a recycled row keeps whatever state it
            // had before.
            if (mEditMode) {
                viewHolder.delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.delete.setVisibility(View.GONE);
            }
            // The listener is replaced on each bind and captures this row's position. A click
            // deletes the favorite by id in the database, then removes it from the list and
            // redraws. If the delete throws, the error is only printed and the row is still
            // removed from the screen.
            viewHolder.delete.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    try {
                        FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
                        favoriteNewsDao
                                .deleteById(mCommonNewsList.get(position).getId());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    mCommonNewsList.remove(position);
                    mNewsListAdapter.notifyDataSetChanged();

                }
            });
            return convertView;

        }

        /**
         * Caches the row's child views so getView skips view lookups on recycled rows.
         */
        private class ViewHolder {
            public ImageView image;

            public TextView title;

            public TextView description;
            
            public Button delete;
        }
    }

    /**
     * Builds an ActionParam from the user id, location, device id and IP plus the given article
     * fields, with fixed codes "01" for the action type and "04" for the model, then sends it
     * through ActionTask. The article id fills both ArticleIdx and TableIdx.
     */
    private void action(String isImage, String articleId, String title) {
        ActionParam actionParam = new ActionParam();
        actionParam.setUidx(AppContents.getUserInfo().getUserId());
        actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
        actionParam.setTokenId(getDeviceId_2());
        actionParam.setActionType("01");
        actionParam.setArticleIdx(articleId);
        actionParam.setIsImage(isImage);
        actionParam.setTitle(title);
        actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
        actionParam.setModelIdx("04");
        actionParam.setTableIdx(articleId);

        new ActionTask(this).execute(actionParam);
    }

    /**
     * Returns the telephony device id, or a fixed fallback string when the service reports null.
     */
    private String getDeviceId_2() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "000000000000000";
        if (telephonyManager.getDeviceId() != null)
        {
            deviceId = telephonyManager.getDeviceId();
        }

        return deviceId;

    }
}
