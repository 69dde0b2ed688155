/*
 * Splash that shows one lead news item before the main screen. An AsyncTask requests the item
 * list, then fetches the first item's content to learn its news type. On the UI thread it fills in
 * the title, abstract and a screen-scaled image, creates the gesture detector and starts a
 * 3-second timer that opens MainActivity. A tap or press opens a detail screen chosen by the news
 * type, a left fling skips to the main screen, and a failed or empty response goes straight to
 * MainActivity with a toast. The timer and the gesture detector exist only after a successful
 * load, and the touch handlers depend on that.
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
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.ImageScaling;
import com.raltetix.news.qiandongnanrb.data.NewsContent;
import com.raltetix.news.qiandongnanrb.net.ApiAccessor;
import com.raltetix.news.qiandongnanrb.net.StaticAccessor;
import com.raltetix.news.qiandongnanrb.net.data.ActionParam;
import com.raltetix.news.qiandongnanrb.net.data.LoadingNewsParam;
import com.raltetix.news.qiandongnanrb.net.data.LoadingNewsResult;
import com.raltetix.news.qiandongnanrb.task.ActionTask;
import com.raltetix.news.qiandongnanrb.util.CacheImageLoader;
import com.raltetix.news.qiandongnanrb.util.ImageLoader;

import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingNewsActivity extends Activity implements GestureDetector.OnGestureListener {
    /**
     * Stays null until onPostExecute has data, so earlier touches are not handled.
     */
    private GestureDetector mGestureDetector = null;
    private int mId;
    private String mImageUrl;
    private Timer mTimer;
    private ImageView mImageView;
    private String mNewsTitle, mNewsAbstract, mContentUrl = "";
    private TextView mTitle, mDetails;
    private float mScreenDensity;
    /**
     * mType stays -1 when the content fetch fails; the tap handlers then open MainActivity,
     * provided -1 matches neither news type constant.
     */
    private int mScreenWidth, mScreenHeight, mType = -1;
    private CacheImageLoader mCacheImageLoader;
    private static final int OPERATION_TYPE = 7;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadnews_layout);
        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        // The pixel size and density are kept for scaling the loaded image to the screen.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mScreenDensity = dm.density;
        // The task starts before the views and the image loader are assigned, but it uses them
        // only in onPostExecute, which runs on the main thread after onCreate returns.
        new LoadingNewsTask().execute();
        findview();
        mCacheImageLoader = new CacheImageLoader(LoadingNewsActivity.this);
    }

    private void findview() {
        mTitle = (TextView) findViewById(R.id.mtitle);
        mDetails = (TextView) findViewById(R.id.mdetail);
        mImageView = (ImageView) findViewById(R.id.mimageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its three seconds opens nothing more.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Before data arrives there is no detector, and the event is reported as unhandled.
        return mGestureDetector != null ? mGestureDetector.onTouchEvent(me) : false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A leftward drag of more than 120 pixels counts: from x=400 to x=250 gives -150 and skips
        // to the main screen. Rightward or shorter flings do nothing but are still reported as
        // handled.
        if (e2.getX() - e1.getX() < -120) { // 向左滑动
            // Cancelling stops the timer from starting MainActivity a second time.
            mTimer.cancel();

            final Intent intent = new Intent(LoadingNewsActivity.this, MainActivity.class);
            intent.putExtra(Constants.INTENT_CHECK_UPDATE, true);

            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            finish();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // A press held briefly opens the item straight away, so the later onSingleTapUp sees the
        // activity finishing and does nothing.
        mTimer.cancel();
        final Intent intenturl = new Intent();
        // Reports the view before navigating; ActionTask runs on its own, and its outcome is not
        // awaited.
        action("01");
        // Text news gets both the id and the content path; picture news gets only the path.
        if (mType == Constants.TEXT_NEWS_TYPE) {
            intenturl.putExtra("mId", mId);
            intenturl.putExtra("mabouturl", mContentUrl);
            intenturl.setClass(LoadingNewsActivity.this, LoadingShowNewsActivity.class);
            startActivity(intenturl);
        } else if (mType == Constants.PICTURE_NEWS_TYPE) {
            intenturl.putExtra("mabouturl", mContentUrl);
            intenturl.setClass(LoadingNewsActivity.this, LoadingShowPictureActivity.class);
            startActivity(intenturl);
        } else {
            final Intent intent = new Intent(LoadingNewsActivity.this, MainActivity.class);
            intent.putExtra(Constants.INTENT_CHECK_UPDATE, true);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap held past the press has already opened the news in onShowPress.
        if (isFinishing()) {
            return false;
        }
        mTimer.cancel();
        final Intent intenturl = new Intent();
        action("01");
        if (mType == Constants.TEXT_NEWS_TYPE) {
            intenturl.putExtra("mId", mId);
            intenturl.putExtra("mabouturl", mContentUrl);
            intenturl.setClass(LoadingNewsActivity.this, LoadingShowNewsActivity.class);
            startActivity(intenturl);
        } else if (mType == Constants.PICTURE_NEWS_TYPE) {
            intenturl.putExtra("mabouturl", mContentUrl);
            intenturl.setClass(LoadingNewsActivity.this, LoadingShowPictureActivity.class);
            startActivity(intenturl);
        } else {
            final Intent intent = new Intent(LoadingNewsActivity.this, MainActivity.class);
            intent.putExtra(Constants.INTENT_CHECK_UPDATE, true);
            startActivity(intent);
        }
        finish();
        return false;
    }
    /**
     * The user id, article id, location, device id, IP and title come from the current item and
     * global state. The action type and model are fixed at "01", and only the image flag varies
     * with the caller.
     */
    private void action(String isImage) {
        final ActionParam actionParam = new ActionParam();
        actionParam.setUidx(AppContents.getUserInfo().getUserId());
        actionParam.setArticleIdx(String.valueOf(mId));
        actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
        actionParam.setTokenId(getDeviceId_2());
        actionParam.setActionType("01");
        actionParam.setIsImage(isImage);
        actionParam.setTitle(mNewsTitle);
        actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
        actionParam.setModelIdx("01");
        new ActionTask(LoadingNewsActivity.this).execute(actionParam);
    }

    /**
     * Falls back to a fixed string when the telephony manager returns no device id, so the action
     * parameter always carries a value.
     */
    private String getDeviceId_2() {
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String id;
        if (tm.getDeviceId() != null) {
            id = tm.getDeviceId();
        } else {
            id = "000000000000000";
        }
        return id;
    }
    private class LoadingNewsTask extends AsyncTask<URL, Void, LoadingNewsResult> {
        @Override
        protected LoadingNewsResult doInBackground(URL... params) {
            final LoadingNewsParam loadingNewsParam = new LoadingNewsParam();
            // The operation type and rent code are fixed values sent with every splash request.
            loadingNewsParam.setOperationType(OPERATION_TYPE);
            loadingNewsParam.setRentCode("2147");
            final ApiAccessor apiAccessor = new ApiAccessor(LoadingNewsActivity.this);
            final LoadingNewsResult result = apiAccessor.execute("http://content.newsapp.example:9008/api/Column?format=xml",
                    loadingNewsParam, LoadingNewsResult.class);
            if (result != null) {
                final StaticAccessor staticAccessor = new StaticAccessor(LoadingNewsActivity.this);
                if (result.getListNewsDraft().size() > 0) {
                    // Only the first draft is used. Its content path is relative and is appended
                    // to the content host. mType is assigned here, before onPostExecute runs, so
                    // the tap handlers already see it.
                    final NewsContent newsContent = staticAccessor.execute("http://content.newsapp.example:9008/"
                            + result.getListNewsDraft().get(0).getHtmlContentUrl(), new Object(),
                            NewsContent.class);
                    if (newsContent != null) {
                        mType = newsContent.getNewsType();
                    }
                }
            } else {
                // A null result makes onPostExecute show the network-error toast.
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(LoadingNewsResult result) {
            // There are three outcomes: a list with an item shows the splash, an empty list toasts
            // and skips ahead, and a failed request toasts a network error and skips ahead.
            if (null != result) {
                if (result.getListNewsDraft() != null && result.getListNewsDraft().size() > 0) {
                    mImageUrl = result.getListNewsDraft().get(0).getImageUrl();
                    mNewsTitle = result.getListNewsDraft().get(0).getTitle();
                    mNewsAbstract = result.getListNewsDraft().get(0).getAbstract();
                    mContentUrl = result.getListNewsDraft().get(0).getHtmlContentUrl();
                    mId = result.getListNewsDraft().get(0).getId();
                    // The image arrives asynchronously; the callback scales the bitmap to the
                    // stored screen width, height and density before showing it.
                    mCacheImageLoader.loadImage(mImageUrl, mImageView, false,
                            new ImageLoader.OnLoadListener() {
                                @Override
                                public void onLoad(Bitmap bitmap, View view) {
                                    final ImageScaling imageScaling = new ImageScaling();
                                    ((ImageView) view).setImageBitmap(imageScaling.getResizedBitmap(
                                            bitmap, mScreenWidth, mScreenHeight, mScreenDensity));
                                }
                            });
                    mTitle.setText(mNewsTitle);
                    mDetails.setText(mNewsAbstract);
                    // Created only here, so gestures made before the data loads are ignored.
                    mGestureDetector = new GestureDetector(LoadingNewsActivity.this);
                    final Intent localIntent = new Intent(LoadingNewsActivity.this, MainActivity.class);
                    // The task fires after 3000 ms on the timer's own thread; a fling, a tap or
                    // onDestroy cancels it first.
                    mTimer = new Timer();
                    // Continue to the main screen after a short delay
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            localIntent.putExtra(Constants.INTENT_CHECK_UPDATE, true);
                            LoadingNewsActivity.this.startActivity(localIntent);
                            LoadingNewsActivity.this.finish();
                        }
                    }, 3000);
                } else {
                    // The request succeeded but returned no lead item, so there is nothing to
                    // show.
                    Toast.makeText(LoadingNewsActivity.this, "导览新闻没有数据", Toast.LENGTH_SHORT).show();
                    final Intent intent = new Intent(LoadingNewsActivity.this, MainActivity.class);
                    intent.putExtra(Constants.INTENT_CHECK_UPDATE, true);
                    startActivity(intent);
                    finish();
                }
            } else {
                Toast.makeText(LoadingNewsActivity.this, getString(R.string.err_network),
                        Toast.LENGTH_SHORT).show();
                final Intent intent = new Intent(LoadingNewsActivity.this, MainActivity.class);
                intent.putExtra(Constants.INTENT_CHECK_UPDATE, true);
                startActivity(intent);
                finish();
            }
        }
    }

}
