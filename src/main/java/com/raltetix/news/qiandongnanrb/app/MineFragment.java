/*
 * Builds the user's "mine" page, which shows counters for saved items and opens the matching
 * screens. Local counts come from the database: favourite text news and favourite picture news are
 * loaded into lists, info and service favourites are counted with countOf, and published items are
 * loaded from DisposeNewsDao. Three AsyncTasks fetch the coupon, shop and comment counts from the
 * server and write them into the views when they finish. find must run before setNumbers,
 * eventHandling and the tasks, because all of them write to view fields that find assigns.
 * onResume reloads everything, so counts changed in the opened screens show on return.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.BaseNewsContent;
import com.raltetix.news.qiandongnanrb.data.DisposeNewsContent;
import com.raltetix.news.qiandongnanrb.data.FavoriteNews;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.db.dao.DisposeNewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteInfoDao;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteNewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteServiceDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsColumnRelationDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsReadDao;
import com.raltetix.news.qiandongnanrb.net.data.ActionParam;
import com.raltetix.news.qiandongnanrb.net.data.ShopEnshrineCountPararm;
import com.raltetix.news.qiandongnanrb.net.data.ShopEnshrineCountResult;
import com.raltetix.news.qiandongnanrb.task.ActionTask;
import com.raltetix.news.qiandongnanrb.util.CacheImageLoader;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * the fragment showing the user's own data and collections
 * 
 * 
 */
@SuppressLint("ResourceAsColor")
public class MineFragment extends BaseFragment {
	/**
	 * Column name passed to queryForEq, so one favourites table can be split into text news and
	 * picture news by its type value.
	 */
	private final String NEWS_TYPE = "NewsType";
	/**
	 * TAG
	 */
	private static final String TAG = NewsFragment.class.getName();

	/**
	 * the parent activity
	 */
	private MainActivity mMainActivity;// the parent activity
	private CacheImageLoader mImageLoader; // the image loader
	private TextView mTextUsername;
	private Button mButtonDollarMuch,mButtonDiscloseMuch,mButtonComment;
	private TextView mTextShop;
	private TextView mTextNews, mTextPicture, mTextClassify, mTextServer;
	private LinearLayout mLayoutSelectData, mLayoutNewsCollect,
			mLayoutPictureCollect, mLayoutShopCollect, mLayoutClassifyCollect,
			mLayoutServerCollect;
	private TitleBar mTitleBar;
	private RelativeLayout mLayoutDollar, mLayoutDisclose, mLayoutComment;
	private NewsDao mNewsDao;
	private NewsColumnRelationDao mNewsColumnRelationDao;
	private NewsReadDao mNewsReadDao;

	/**
	 * Filled in reverse query order by getFavoriteNewsData; only its size is read, by setNumbers.
	 */
	private List<News> mCommonNewsList = new ArrayList<News>();
	private List<News> mCommonPictureNewsList = new ArrayList<News>();
	private List<BaseNewsContent> mPublishNewsNewsList = new ArrayList<BaseNewsContent>();
	/**
	 * One News per published item, holding only the item's id, rebuilt alongside
	 * mPublishNewsNewsList.
	 */
	private List<News> mNewsDataList = new ArrayList<News>();

	/**
	 * get the parent activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity, or this cast throws ClassCastException; onCreate and
		// all click handlers rely on this field.
		mMainActivity = (MainActivity) activity;
	}

	/**
	 * create the image loader and the database access objects
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses mMainActivity, which onAttach has set, because Android calls onAttach before
		// onCreate.
		mImageLoader = new CacheImageLoader(mMainActivity);

		try {
			mNewsDao = new NewsDao(getHelper());
			mNewsColumnRelationDao = new NewsColumnRelationDao(getHelper());
			mNewsReadDao = new NewsReadDao(getHelper());
		} catch (SQLException e) {

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on resume lets counts changed in the screens opened below (for example, an
		// item removed from favourites) show when the user comes back; the three tasks refresh the
		// server-side badges too.
		getMyPublishNewsData();
		getFavoriteNewsData();
		getFavoritePictureData();
		setNumbers();
		new MineFragment.CouponCountTask().execute();
		new MineFragment.ShopCountTask().execute();
		new MineFragment.CommentCountTask().execute();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public View onInitView(LayoutInflater inflater, ViewGroup container) {
		// Lists are loaded before setNumbers so it shows real sizes; find comes before setNumbers
		// and eventHandling because both dereference the view fields it assigns.
		View view = inflater.inflate(R.layout.my_layout, container, false);
		getMyPublishNewsData();
		getFavoriteNewsData();
		getFavoritePictureData();
		find(view);
		setNumbers();
		eventHandling();
		// Started after find so each onPostExecute finds its target view already assigned.
		new MineFragment.ShopCountTask().execute();
		new MineFragment.CouponCountTask().execute();
		new MineFragment.CommentCountTask().execute();
		return view;
	}

	private void find(View view) {
		mButtonComment =(Button) view.findViewById(R.id.mine_layout_disclose_comment);
		mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
		mTextUsername = (TextView) view.findViewById(R.id.mine_layout_username);
		mTextNews = (TextView) view.findViewById(R.id.mine_layout_news);
		mTextPicture = (TextView) view.findViewById(R.id.mine_layout_picture);
		mTextShop = (TextView) view.findViewById(R.id.mine_layout_shop);
		mTextClassify = (TextView) view.findViewById(R.id.mine_layout_classify);
		mTextServer = (TextView) view.findViewById(R.id.mine_layout_server);
		mButtonDollarMuch = (Button) view
				.findViewById(R.id.mine_layout_dollar_much);
		mButtonDiscloseMuch = (Button) view
				.findViewById(R.id.mine_layout_disclose_much);

		mLayoutSelectData = (LinearLayout) view
				.findViewById(R.id.mine_layout_selectdata);
		mLayoutDollar = (RelativeLayout) view
				.findViewById(R.id.mine_layout_dollar);
		mLayoutDisclose = (RelativeLayout) view
				.findViewById(R.id.mine_layout_disclose);
		mLayoutComment = (RelativeLayout) view
				.findViewById(R.id.mine_layout_comment);
		mLayoutNewsCollect = (LinearLayout) view
				.findViewById(R.id.mine_layout_newscollect);
		mLayoutPictureCollect = (LinearLayout) view
				.findViewById(R.id.mine_layout_picturecollect);
		mLayoutShopCollect = (LinearLayout) view
				.findViewById(R.id.mine_layout_shopcollect);
		mLayoutClassifyCollect = (LinearLayout) view
				.findViewById(R.id.mine_layout_classifycollect);
		mLayoutServerCollect = (LinearLayout) view
				.findViewById(R.id.mine_layout_servercollect);

	}

	/**
	 * show the collection counts and the published news badge
	 */
	@SuppressLint("ResourceAsColor")
	private void setNumbers() {

		// Each of the four counters below follows one rule: show the number, grey text when it is
		// zero, orange text otherwise.
		mTextNews.setText(String.valueOf(mCommonNewsList.size()));
		if (mCommonNewsList.size() == 0) {

			mTextNews.setTextColor(Color.rgb(74, 74, 74));
		}

		else
			mTextNews.setTextColor(Color.rgb(244, 81, 0));

		mTextPicture.setText(String.valueOf(mCommonPictureNewsList.size()));
		if (mCommonPictureNewsList.size() == 0) {

			mTextPicture.setTextColor(Color.rgb(74, 74, 74));
		}

		else
			mTextPicture.setTextColor(Color.rgb(244, 81, 0));

		// Each getLocalInfoCount call runs a separate countOf query, once for the text and once
		// for the colour.
		mTextClassify.setText(String.valueOf(getLocalInfoCount()));
		if (getLocalInfoCount() == 0) {

			mTextClassify.setTextColor(Color.rgb(74, 74, 74));
		}

		else
			mTextClassify.setTextColor(Color.rgb(244, 81, 0));

		mTextServer.setText(String.valueOf(getLocalServiceCount()));
		if (getLocalServiceCount() == 0) {

			mTextServer.setTextColor(Color.rgb(74, 74, 74));
		}

		else
			mTextServer.setTextColor(Color.rgb(244, 81, 0));
		
		// Badge rule for published items: 0 clears the text and background; 1 to 9 use the
		// mine_top_btb background; 10 or more use mine_top_bty. Example: 12 items gives text "12"
		// on mine_top_bty, and 3 items gives "3" on mine_top_btb.
		if (mPublishNewsNewsList.size() >= 0
				&& mPublishNewsNewsList.size() <= 9) {
			if (mPublishNewsNewsList.size() == 0) {
				mButtonDiscloseMuch.setText("");
				mButtonDiscloseMuch.setBackgroundDrawable(null);
			} else {
				mButtonDiscloseMuch.setBackgroundResource(R.drawable.mine_top_btb);
				mButtonDiscloseMuch.setText(String.valueOf(mPublishNewsNewsList.size()));
			}

		} else if (mPublishNewsNewsList.size() > 9){
			mButtonDiscloseMuch.setBackgroundResource(R.drawable.mine_top_bty);
			mButtonDiscloseMuch.setText(String.valueOf(mPublishNewsNewsList.size()));
		}

	}

	/**
	 * setting event Handling
	 * */
	public void eventHandling() {

		// The user name is read from AppContents.getUserInfo once, when the view is built; it is
		// not refreshed in onResume.
		mTextUsername.setText(AppContents.getUserInfo().getUserName());

		// These three start blank and keep that state until the matching count task writes its
		// result in onPostExecute.
		mTextShop.setText("");
		mButtonDollarMuch.setText("");
		mButtonComment.setText("");
		mButtonDiscloseMuch.setText(String.valueOf(mPublishNewsNewsList.size()));

		mTitleBar.setTitle(R.string.mine);
		mTextServer.setText(String.valueOf(getLocalServiceCount()));

		// The title bar button toggles MainActivity's right-hand layout: if it is showing, the
		// front layout is shown instead.
		mTitleBar.setOnButtonClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View view) {
				if (mMainActivity.isRightShow()) {
					mMainActivity.showFrontLayout();
				} else {
					mMainActivity.showRightLayout();
				}
			}
		});
		mLayoutSelectData.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				
				// Every row below logs action type "01" through action() before starting its
				// activity, so each tap sends one ActionTask request as well as navigating.
				action("01");
				Intent it = new Intent(mMainActivity, MyProfileActivity.class);
				startActivity(it);

			}
		});

		mLayoutNewsCollect.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				
				action("01");
				Intent it = new Intent(mMainActivity,
						NewsCollectionListActivity.class);
				startActivity(it);

			}
		});

		mLayoutPictureCollect.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				
				action("01");
				Intent it = new Intent(mMainActivity,
						PictureListBoxActivity.class);
				startActivity(it);

			}
		});
		mLayoutServerCollect.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				
				action("01");
				Intent it = new Intent(mMainActivity,
						ServiceCollecionListActivity.class);
				startActivity(it);

			}
		});

		mLayoutShopCollect.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				
				action("01");
				Intent it = new Intent(mMainActivity, MyShopActivity.class);
				startActivity(it);

			}
		});
		mLayoutClassifyCollect.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				
				action("01");
				Intent it = new Intent(mMainActivity, InfoCollectionActivity.class);
				startActivity(it);

			}
		});

		mLayoutDollar.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				
				action("01");
				Intent it = new Intent(mMainActivity, MyCouponActivity.class);
				startActivity(it);

			}
		});
		mLayoutDisclose.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				
				action("01");
				Intent it = new Intent(mMainActivity, MyPublishNewsActivity.class);
				startActivity(it);

			}
		});
		mLayoutComment.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				
				action("01");
				Intent it = new Intent(mMainActivity, MyCommentListActivity.class);
				startActivity(it);

			}
		});

	}

	/**
	 * Get newslist collection from local database
	 */
	private void getFavoriteNewsData(){
		// Clearing first matters because this runs from both onInitView and onResume; without it
		// each call would append duplicates and the count would grow. Inserting at index 0
		// reverses the query order: rows A, B, C become C, B, A.
		mCommonNewsList.clear();
		try {
			FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
			List<FavoriteNews> favoriteNewsList = favoriteNewsDao.queryForEq(
					NEWS_TYPE, Constants.TEXT_NEWS_TYPE);

			for (FavoriteNews favoriteNews : favoriteNewsList) {
				mCommonNewsList.add(0, favoriteNews);

			}

		} catch (SQLException e) {
			// On SQLException the list stays cleared, or only partly filled, so the counter can
			// show fewer items than are stored.
			e.printStackTrace();
		}
	}

	/**
	 * Get news picture collection from local database
	 */
	private void getFavoritePictureData(){
		// Same clear-and-reverse process as getFavoriteNewsData, filtered on the picture news
		// type.
		mCommonPictureNewsList.clear();

		try {
			FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
			List<FavoriteNews> favoriteNewsList = favoriteNewsDao.queryForEq(
					NEWS_TYPE, Constants.PICTURE_NEWS_TYPE);

			for (FavoriteNews favoriteNews : favoriteNewsList) {
				mCommonPictureNewsList.add(0, favoriteNews);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get local service collection count
	 * 
	 * @return
	 */
	private long getLocalServiceCount() {
		// Starts at 0 and is returned unchanged if the DAO or the query throws, so a failure shows
		// as a grey 0.
		long count = 0;
		try {
			FavoriteServiceDao favoriteServiceDao = new FavoriteServiceDao(
					getHelper());
			count = favoriteServiceDao.countOf();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Get local info collection count
	 * 
	 * @return
	 */
	private long getLocalInfoCount() {
		// Same fallback as getLocalServiceCount: 0 when the query fails.
		long count = 0;
		try {
			FavoriteInfoDao favoriteInfoDao = new FavoriteInfoDao(getHelper());
			count = favoriteInfoDao.countOf();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Get published news from local database
	 */
	private void getMyPublishNewsData(){
		// Both lists are cleared together so they stay the same length and in the same order after
		// repeated calls.
		mPublishNewsNewsList.clear();
		mNewsDataList.clear();
		try {
			DisposeNewsDao disposeNewsDao = new DisposeNewsDao(getHelper());
			List<DisposeNewsContent> publishedNewsList = disposeNewsDao.queryForAll();

			for (BaseNewsContent newsContent : publishedNewsList) {
				mPublishNewsNewsList.add(0, newsContent);

			}
			// Runs after the reversal, so index i of mNewsDataList carries the id of index i of
			// mPublishNewsNewsList.
			for (int i = 0; i < mPublishNewsNewsList.size(); i++) {

				News newsData = new News();
				newsData.setId(mPublishNewsNewsList.get(i).getId());
				mNewsDataList.add(newsData);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Builds one tracking record from the user id, device id, location and local IP, with module
	 * "04" and the given action type. The record is sent through ActionTask; its result is not
	 * read here.
	 */
	private void action(String actionType) {
		ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setTokenId(getDeviceId());
		actionParam.setActionType(actionType);
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setIP(AppContents.getDeviceInfo().getLocalIPAddress());
		actionParam.setModelIdx("04");
		new ActionTask(mMainActivity).execute(actionParam);
	}

	/**
	 * Asks TelephonyManager for the device id and returns the fixed fallback string when it is
	 * null. The TELEPHONY_SERVICE lookup needs an attached activity.
	 */
	private String getDeviceId() {
		String deviceId = null;
		TelephonyManager tm = (TelephonyManager) mMainActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getDeviceId() != null)
			deviceId = tm.getDeviceId();
		else
			deviceId = "000000000000000";
		return deviceId;
	}

	/**
	 * Fetches the coupon-related count for the current user. No URLs are passed to execute, so the
	 * urls argument is empty and unused.
	 */
	private class CouponCountTask extends
			AsyncTask<URL, Void, ShopEnshrineCountResult> {
		protected ShopEnshrineCountResult doInBackground(URL... urls) {
			JSONAccessor accessor = new JSONAccessor(mMainActivity, 2);
			ShopEnshrineCountPararm para = new ShopEnshrineCountPararm();
			// The user name goes in as uid and the session id as token; all three count tasks
			// build the same parameter object.
			para.setUid(AppContents.getUserInfo().getUserName());
			para.setToken(AppContents.getUserInfo().getSessionId());
			return accessor
					.execute(
							"http://api.newsapp.example/api/Merchant/GetEnshrineCountBySalesPromotion",
							para, ShopEnshrineCountResult.class);
		}

		protected void onPostExecute(ShopEnshrineCountResult result) {
			if (result != null) {

				// Only this task passes the response state to checkUid before it updates the
				// badge.
				checkUid(result.getState());
				// The count string is parsed up to three times, so a null or non-numeric count
				// throws NumberFormatException on the main thread. The badge uses the same 0 / 1-9
				// / over-9 rule as the published badge; a negative value leaves the button
				// untouched.
				if ((Integer.parseInt(result.getCount()) >= 0) && (Integer.parseInt(result.getCount()) <=9)) {
					if (Integer.parseInt(result.getCount()) == 0) {
						mButtonDollarMuch.setText("");
						mButtonDollarMuch.setBackgroundDrawable(null);
					} else {
						mButtonDollarMuch.setBackgroundResource(R.drawable.mine_top_btb);
						
						mButtonDollarMuch.setText(result.getCount());

					}

				} else if(Integer.parseInt(result.getCount()) > 9){
					mButtonDollarMuch.setBackgroundResource(R.drawable.mine_top_bty);
					mButtonDollarMuch.setText(result.getCount());
				}

			}
		}
	}
	
	private class ShopCountTask extends
			AsyncTask<URL, Void, ShopEnshrineCountResult> {
		protected ShopEnshrineCountResult doInBackground(URL... urls) {
			JSONAccessor accessor = new JSONAccessor(mMainActivity, 2);
			ShopEnshrineCountPararm para = new ShopEnshrineCountPararm();
			para.setUid(AppContents.getUserInfo().getUserName());
			para.setToken(AppContents.getUserInfo().getSessionId());
			return accessor
					.execute(
							"http://api.newsapp.example/api/Merchant/GetEnshrineCount/0",
							para, ShopEnshrineCountResult.class);
		}

		@SuppressLint("ResourceAsColor")
		protected void onPostExecute(ShopEnshrineCountResult result) {
			if (result != null) {

				// The count string is shown as received; the colour test compares the text to "0",
				// so grey appears only for exactly that string.
				mTextShop.setText(result.getCount());
				if (result.getCount().equals("0")) {

					mTextShop.setTextColor(Color.rgb(74, 74, 74));
				}

				else
					mTextShop.setTextColor(Color.rgb(244, 81, 0));

			}
		}
	}
	/**
	 * Fetches the user's comment count and applies the same badge rule to mButtonComment, without
	 * calling checkUid.
	 */
	private class CommentCountTask extends
			AsyncTask<URL, Void, ShopEnshrineCountResult> {
		protected ShopEnshrineCountResult doInBackground(URL... urls) {
			JSONAccessor accessor = new JSONAccessor(mMainActivity, 2);
			ShopEnshrineCountPararm para = new ShopEnshrineCountPararm();
			para.setUid(AppContents.getUserInfo().getUserName());
			para.setToken(AppContents.getUserInfo().getSessionId());
			return accessor
					.execute(
							"http://api.newsapp.example/api/Merchant/GetCommentsCount",
							para, ShopEnshrineCountResult.class);
		}

		protected void onPostExecute(ShopEnshrineCountResult result) {
			if (result != null) {

				if ((Integer.parseInt(result.getCount()) >= 0) && (Integer.parseInt(result.getCount()) <=9)) {
					if (Integer.parseInt(result.getCount()) == 0) {
						mButtonComment.setText("");
						mButtonComment.setBackgroundDrawable(null);
					} else {
						mButtonComment.setBackgroundResource(R.drawable.mine_top_btb);
						
						mButtonComment.setText(result.getCount());

					}

				} else if(Integer.parseInt(result.getCount()) > 9){
					mButtonComment.setBackgroundResource(R.drawable.mine_top_bty);
					mButtonComment.setText(result.getCount());
				}

			}
		}
	}
}
