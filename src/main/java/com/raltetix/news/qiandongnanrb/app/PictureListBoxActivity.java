/*
 * Shows picture-news favorites from the local database as a list, with the same edit toggle as the
 * text favorites screen: a title-bar button that shows a delete button on each row.
 * mCommonNewsList is filled before the adapter is built over it and is refilled in place on every
 * onResume. Tapping a row first sends an action through ActionTask, then opens
 * PicturesforDetailsActivity with the row's id, a one-based position and the whole list. Each row
 * shows the title image when it has one and otherwise the default image.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.BaseColumn;
import com.raltetix.news.qiandongnanrb.data.FavoriteNews;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteNewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsDao;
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

public class PictureListBoxActivity extends SlipRightActivity {

    private BaseColumn mCurrentColumn;

    private int mCurrentPageIndex;

    private NewsDao mNewsDao;

    private MyRefreshListView mNewsList;

    private NewsListAdapter mNewsListAdapter;

    private TitleBar mTitleBar;

    private final String NEWS_TYPE = "NewsType";

    private Boolean mEditMode = false;

    /**
     * Backing list shared with the adapter by reference; it is always refilled in place, never
     * replaced.
     */
    private List<News> mCommonNewsList = new ArrayList<News>();

    private CacheImageLoader mImageLoader = new CacheImageLoader(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_layout);

        // Loading comes before find() so the adapter wraps an already filled list.
        getLocalNewsData();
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
        mTitleBar.setTitle("图片列表");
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

                // notifyDataSetChanged makes getView run again and read the new flag, which shows
                // or hides every row's delete button; the label switches between the edit and done
                // captions.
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

        // The id here comes from getItemId, which parses the news id as a long, so both calls turn
        // it back into a string.
        mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                action("1", String.valueOf(id), "");
                goPhotoNewsContent(id, position);

            }
        });

    }

    /**
     * 读取落盘数据
     */
    private void getLocalNewsData() {
        mCommonNewsList.clear();
        try {
            FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
            // Selects favorites whose NewsType equals the picture constant. Inserting each at
            // index 0 reverses the query order. On SQLException the cleared list stays empty and
            // the error is only printed.
            List<FavoriteNews> favoriteNewsList = favoriteNewsDao.queryForEq(NEWS_TYPE, Constants.PICTURE_NEWS_TYPE);
            for (FavoriteNews news : favoriteNewsList) {
                mCommonNewsList.add(0, news);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * The position is sent one-based, so row 0 goes as 1. The cast holds because mCommonNewsList
     * is created as an ArrayList.
     */
    private void goPhotoNewsContent(long newsId, int position) {
        Intent photoIntent = new Intent();
        photoIntent.setClass(this, PicturesforDetailsActivity.class);

        photoIntent.putExtra(Constants.INTENT_NEWS_ID, String.valueOf(newsId));
        photoIntent.putExtra(Constants.INTENT_NEWS_POSITION, position + 1);
        photoIntent.putParcelableArrayListExtra(Constants.INTENT_NEWS_DATA_LIST,
                (ArrayList<? extends Parcelable>) mCommonNewsList);

        startActivity(photoIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLocalNewsData();
        mNewsListAdapter.notifyDataSetChanged();
    }

    private class NewsListAdapter extends ArrayAdapter<News> {

        public NewsListAdapter(Context context, List<News> objects) {
            super(context, 0, objects);
        }

        /**
         * The item id is the news id parsed with Long.valueOf, so the click handler receives the
         * real id; an id that is not numeric throws NumberFormatException here.
         */
        @Override
        public long getItemId(int position) {
            return Long.valueOf(getItem(position).getId());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // A new row is inflated and its child views are cached in a ViewHolder tag; a recycled
            // row reuses that holder.
            if (convertView == null) {
                // inflate view
                convertView = getLayoutInflater().inflate(R.layout.pic_news_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.news_item);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.news_image);
                viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
                viewHolder.delete = (Button) convertView.findViewById(R.id.pic_news_item_delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String photoUrl = null;
            // When the title image URL is null or empty, the row uses getDefaultImageUrl instead,
            // so the image view is always loaded and never hidden.
            if (mCommonNewsList.get(position).getTitleImageUrl() != null && mCommonNewsList.get(position).getTitleImageUrl().length() != 0) {
                photoUrl = mCommonNewsList.get(position).getTitleImageUrl();
            } else {
                photoUrl = mCommonNewsList.get(position).getDefaultImageUrl();
            }

            viewHolder.title.setText(mCommonNewsList.get(position).getTitle());
            // The placeholder goes in before the asynchronous load so a recycled row does not keep
            // the previous picture; the result is drawn with corners rounded at radius 5.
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

            // Visibility is set both ways because a recycled row keeps its earlier state.
            if (mEditMode) {
                viewHolder.delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.delete.setVisibility(View.GONE);
            }
            // The listener is replaced on each bind and captures this row's position. A click
            // deletes the favorite by id in the database, removes it from the list and redraws. If
            // the delete throws, the error is only printed and the row still leaves the screen.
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

        private class ViewHolder {

            public LinearLayout layout;

            public ImageView image;

            public TextView title;

            public Button delete;
        }
    }

    /**
     * Fills an ActionParam with the user id, location, device id, IP and the given article fields,
     * using fixed codes "01" and "04" for action type and model. The article id is used for both
     * ArticleIdx and TableIdx, then ActionTask sends it.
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
     * Gives the telephony device id, falling back to a fixed string when the service returns null.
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
