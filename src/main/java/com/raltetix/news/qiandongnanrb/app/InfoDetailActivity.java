/*
 * Shows one classified-info item fetched by id from a JSON API, and lets the reader share it, add
 * it to favorites, change the text size, open its picture and page to the next item of a list
 * passed in the launching intent. onCreate reads the id, position and list from the intent, binds
 * and wires the views, then starts GetInfoDetailTask. The task's background step also reads the
 * favorite flag from the local database, and its UI step fills the views and the fields that
 * sharing and action logging use later. Paging starts a fresh copy of this activity for the next
 * item and finishes the current one, so each screen holds one item.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.data.NewsPhoto;
import com.raltetix.news.qiandongnanrb.data.SquareInfo;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteInfoDao;
import com.raltetix.news.qiandongnanrb.net.data.ActionParam;
import com.raltetix.news.qiandongnanrb.net.data.GetInfoDetailParam;
import com.raltetix.news.qiandongnanrb.net.data.GetInfoDetailResult;
import com.raltetix.news.qiandongnanrb.task.ActionTask;
import com.raltetix.news.qiandongnanrb.util.CacheImageLoader;
import com.raltetix.news.qiandongnanrb.util.ImageLoader;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.BitmapUtils;
import com.totyu.lib.util.FileUtils;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class InfoDetailActivity extends BaseActivity {
	private TitleBar mTitleBar;
	private TextView mInfoTitleText;
	private TextView mInfoContentText;
	private ImageView mPhotoImage;
	private LinearLayout mLogoLayout;
	private View mDividerLine;
	private LinearLayout mFootBar;
	private ScrollView mContentScrollView;

	private ImageButton mShareButton;
	private ImageButton mCollectionButton;
	private ImageButton mFontSizeZoomButton;
	private ImageButton mNextPageButton;

	/**
	 * Must be a decimal integer string, because onCreate parses it with Integer.parseInt before
	 * starting the fetch.
	 */
	private String mInfoId;
	/**
	 * Read from the intent with default 0, then overwritten together with mColumnName by a share
	 * choice before that share's action is logged.
	 */
	private long mColumnId;
	private String mColumnName;
	private String mTitleName = "";
	private String mInfoContentUrl;
	private String mPhotoUrl;
	private String mDescription;
	/**
	 * Set off the UI thread by checkCollectInfo, flipped by collectionInfo, and drawn onto the
	 * collection button by setCollectionButtonState.
	 */
	private boolean mInfoIsCollect;
	private List<NewsPhoto> mNewsPhotoList = new ArrayList<NewsPhoto>();// 图集下的新闻页图片数据
	/**
	 * Coordinates of the current gesture on the scroll view: the start values are set on
	 * ACTION_DOWN and the end values on each ACTION_MOVE.
	 */
	private float mEndX, mEndY, mStartX, mStartY;
	private boolean mBarsShown = true;// 是否显示头尾
	/**
	 * Text size choice from 1 to 3, mapped in initDialog to 21, 18 and 15 sp; 2 makes the middle
	 * radio button checked when the dialog opens.
	 */
	private int mFontSize = 2;
	/**
	 * Index in mInfoList of the item that goNextInfo opens next, so the current item sits at
	 * mPosition - 1. For example, with mPosition 3, paging opens index 3 and passes 4, while a
	 * favorite stores index 2. It defaults to -1 when the intent lacks it.
	 */
	private int mPosition;
	private AlertDialog mAlertDialog;
	private List<SquareInfo> mInfoList = new ArrayList<SquareInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_detail_layout);

		mColumnName = getIntent().getStringExtra(
				Constants.INTENT_COLUMN_NAME);
		mColumnId = getIntent().getLongExtra(
				Constants.INTENT_COLUMN_ID, 0);
		mInfoId = getIntent().getStringExtra(Constants.INTENT_INFO_ID);
		mPosition = getIntent().getIntExtra(Constants.INTENT_INFO_POSITION, -1);
		mInfoList = getIntent().getParcelableArrayListExtra(Constants.INTENT_INFO_DATA);
		// The share link handed to ShareNewsActivity is built from the item id.
		mInfoContentUrl = "http://news.newsapp.example/shop-view-" + mInfoId
				+ ".htm";
		findViews();
		initViews();
		// Started after the views are bound, because onPreExecute and onPostExecute write to them.
		new GetInfoDetailTask().execute(Integer.parseInt(mInfoId));
	}

	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);

		mInfoTitleText = (TextView) findViewById(R.id.info_title);
		mInfoContentText = (TextView) findViewById(R.id.info_content);
		mPhotoImage = (ImageView) findViewById(R.id.info_photo);
		mLogoLayout = (LinearLayout) findViewById(R.id.logo_layout);
		mDividerLine = findViewById(R.id.divider);

		mFootBar = (LinearLayout) findViewById(R.id.foot_bar);
		mContentScrollView = (ScrollView) findViewById(R.id.content_scroll);

		mShareButton = (ImageButton) findViewById(R.id.share_btn);
		mCollectionButton = (ImageButton) findViewById(R.id.collect_btn);
		mFontSizeZoomButton = (ImageButton) findViewById(R.id.font_btn);
		mNextPageButton = (ImageButton) findViewById(R.id.next_btn);
	}

	private void initViews() {
		mTitleBar.setTitle(R.string.sort_info);
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		// Passes mNewsPhotoList, which is empty until onPostExecute adds the single entry for this
		// item.
		mPhotoImage.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				Intent it = new Intent();
				it.setClass(InfoDetailActivity.this,
						RelatedPicturesActivity.class);
				it.putParcelableArrayListExtra(
						Constants.INTENT_LIST_PICTURES,
						(ArrayList<NewsPhoto>) mNewsPhotoList);
				startActivity(it);
			}
		});
		mShareButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(final View v) {
				final String[] shares = getResources().getStringArray(
						R.array.shareo_source);
				new AlertDialog.Builder(InfoDetailActivity.this)
						.setTitle(R.string.share_news_to)
						.setItems(shares, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Choices 0 to 2 switch the column id and name to that share
								// target's constants and log action "03". Any other index still
								// opens the share screen without logging.
								if (which == 0) {
									mColumnId = Integer.parseInt(Constants.ACTION_SHARE_SINA_IDX);
									mColumnName = Constants.ACTION_SHARE_SINA_NAME;
									action("03");
								} else if (which == 1) {
									mColumnId = Integer.parseInt(Constants.ACTION_SHARE_QQ_IDX);
									mColumnName = Constants.ACTION_SHARE_QQ_NAME;
									action("03");
								} else if (which == 2) {
									mColumnId = Integer.parseInt(Constants.ACTION_SHARE_RENREN_IDX);
									mColumnName = Constants.ACTION_SHARE_RENREN_NAME;
									action("03");
								}
								Intent intent = new Intent();
								intent.setClass(InfoDetailActivity.this,
										ShareNewsActivity.class);
								intent.putExtra(Constants.INTENT_NEWS_ADDRESS,
										mInfoContentUrl);// app分享出去的新闻链接地址
								intent.putExtra(Constants.INTENT_NEWS_TYPE, 2);// 新闻类型
								// The chosen list index tells ShareNewsActivity which target to
								// use.
								intent.putExtra(Constants.INTENT_SHARE_ADDRESS, which);
								intent.putExtra(Constants.INTENT_NEWS_CONTENTS,
										mDescription);
								intent.putExtra(Constants.INTENT_PHOTOURL,
										mPhotoUrl);
								startActivity(intent);
							}

						}).setNegativeButton(R.string.cancel, null).show();
			}

		});

		mCollectionButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				collectionInfo();
			}
		});

		mFontSizeZoomButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// A new dialog view is inflated on each click. It is kept in mAlertDialog so the
				// radio listeners set up by initDialog can dismiss it, which is why initDialog
				// runs after show.
				View dialogView = getLayoutInflater().inflate(
						R.layout.settings_texttype_window_layout, null);
				mAlertDialog = new AlertDialog.Builder(InfoDetailActivity.this)
						.setTitle(R.string.text_type).setView(dialogView)
						.show();
				initDialog(dialogView);
			}
		});
		mNextPageButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				goNextInfo();
			}
		});
		mContentScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mStartY = event.getY();
					mStartX = event.getX();
					// A tap with no move in between must not page by an earlier drag's end.
					mEndX = mStartX;
					break;
				case MotionEvent.ACTION_UP:
					// A release more than 200 px to the left of the press pages forward, and one
					// more than 200 px to the right closes the screen. For example, a press at x
					// 500 and a release at x 250 is 250 px leftward, so it calls goNextInfo.
					if ((Math.abs(mEndX - mStartX) > 200)
							&& (mEndX < mStartX)) {
						goNextInfo();
					} else if ((Math.abs(mEndX - mStartX) > 200)
							&& (mEndX > mStartX)) {
						finish();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					mEndY = event.getY();
					mEndX = event.getX();
					// A vertical drag of over 10 px upward hides the bars and one downward shows
					// them. Checking mBarsShown makes each direction toggle only once, so a long
					// upward drag does not call setTitleAndFootVisibility on every move event.
					if ((Math.abs(mEndY - mStartY) > 10)
							&& (mEndY < mStartY)
							&& mBarsShown) {
						setTitleAndFootVisibility(false);
						mBarsShown = !mBarsShown;
					} else if ((Math.abs(mEndY - mStartY) > 10)
							&& (mEndY > mStartY)
							&& !mBarsShown) {
						setTitleAndFootVisibility(true);
						mBarsShown = !mBarsShown;
					}
					break;
				}
				// Returning false leaves the event to the ScrollView, so scrolling still works
				// alongside the gesture tracking.
				return false;
			}
		});
	}

	/**
	 * The logo and the divider are shown in turn: the logo appears while the fetch runs, and the
	 * divider after it ends.
	 */
	private void setLogoLayoutVisibility(boolean visible) {
		mLogoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		mDividerLine.setVisibility(visible ? View.GONE : View.VISIBLE);
	}

	private void initDialog(View dialogView) {
		RadioButton textSize1 = (RadioButton) dialogView
				.findViewById(R.id.text_type1);
		RadioButton textSize2 = (RadioButton) dialogView
				.findViewById(R.id.text_type2);
		RadioButton textSize3 = (RadioButton) dialogView
				.findViewById(R.id.text_type3);
		// Only the button matching the stored size is checked. Each listener stores its size,
		// applies it to the content text and closes the dialog.
		if (mFontSize == 1) {
			textSize1.setChecked(true);
		} else if (mFontSize == 2) {
			textSize2.setChecked(true);
		} else if (mFontSize == 3) {
			textSize3.setChecked(true);
		}
		textSize1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFontSize = 1;
				mInfoContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
				mAlertDialog.dismiss();
			}
		});
		textSize2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFontSize = 2;
				mInfoContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				mAlertDialog.dismiss();
			}
		});
		textSize3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFontSize = 3;
				mInfoContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				mAlertDialog.dismiss();
			}
		});

	}

	// 下一页新闻
	private void goNextInfo() {
		// Pages only while the list is non-empty and mPosition has not reached its size. For
		// example, with 5 items and mPosition 5, it shows the end toast. With mPosition 2, it
		// opens index 2 and shows page 3.
		if (mInfoList.size() > 0 && mPosition != mInfoList.size()) {
			mInfoId = mInfoList.get(mPosition).getIdx();

			mPosition++;
			Intent intent = new Intent(this, InfoDetailActivity.class);
			intent.putExtra(Constants.INTENT_INFO_ID, mInfoId);
			intent.putExtra(Constants.INTENT_INFO_POSITION, mPosition);
			intent.putParcelableArrayListExtra(Constants.INTENT_INFO_DATA,
					(ArrayList<? extends Parcelable>) mInfoList);
			startActivity(intent);
			Toast.makeText(InfoDetailActivity.this,
					getString(R.string.now_page, mPosition), Toast.LENGTH_SHORT)
					.show();
			// The current screen finishes after starting its successor, so paging replaces screens
			// instead of stacking them.
			finish();
		} else {
			Toast.makeText(InfoDetailActivity.this,
					getString(R.string.end_page), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called from doInBackground. On SQLException the flag keeps its previous value, which starts
	 * as false.
	 */
	private void checkCollectInfo(int infoId) {
		try {
			FavoriteInfoDao favoriteInfoDao = new FavoriteInfoDao(getHelper());
			mInfoIsCollect = favoriteInfoDao.idExists(String.valueOf(infoId));
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	private void setTitleAndFootVisibility(boolean isShowed) {
		if (isShowed) {
			mTitleBar.setVisibility(View.VISIBLE);
			mFootBar.setVisibility(View.VISIBLE);
		} else {
			mTitleBar.setVisibility(View.GONE);
			mFootBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Adding stores the list entry at mPosition - 1 as the current item and logs action "02",
	 * while removing deletes by mInfoId. If the database throws, the flag is unchanged, and the
	 * button is redrawn from the flag in both cases.
	 */
	private void collectionInfo() {
		if (!mInfoIsCollect) {
			try {
				FavoriteInfoDao favoriteInfoDao = new FavoriteInfoDao(getHelper());
				favoriteInfoDao.create(mInfoList.get(mPosition - 1));
				mInfoIsCollect = true;
				action("02");
				Toast.makeText(InfoDetailActivity.this,
						getString(R.string.collection_success), Toast.LENGTH_SHORT)
						.show();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			try {
				FavoriteInfoDao favoriteInfoDao = new FavoriteInfoDao(getHelper());
				favoriteInfoDao.deleteById(String.valueOf(mInfoId));
				mInfoIsCollect = false;
				Toast.makeText(InfoDetailActivity.this,
						getString(R.string.cancel_collection), Toast.LENGTH_SHORT)
						.show();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		setCollectionButtonState(mInfoIsCollect);
	}

	private void setCollectionButtonState(boolean isCollected) {
		if (isCollected) {
			mCollectionButton
					.setBackgroundResource(R.drawable.collect_content_h);
		} else {
			mCollectionButton
					.setBackgroundResource(R.drawable.collect_content);
		}
	}

	/**
	 * onPreExecute shows the loading logo, doInBackground posts the id with the user's credentials
	 * and checks the favorite flag, and onPostExecute fills the views and the share fields.
	 */
	private class GetInfoDetailTask extends
			AsyncTask<Integer, Void, GetInfoDetailResult> {
		@Override
		protected void onPreExecute() {
			setLogoLayoutVisibility(true);
			super.onPreExecute();
		}

		@Override
		protected GetInfoDetailResult doInBackground(Integer... params) {
			GetInfoDetailResult result;

			final JSONAccessor accessor = new JSONAccessor(
					InfoDetailActivity.this, 2);
			GetInfoDetailParam param = new GetInfoDetailParam();
			param.setId(params[0]);
			// The user name and session id are sent only when a user is logged in; otherwise the
			// request carries just the id.
			if (AppContents.getUserInfo() != null) {
				param.setUid(AppContents.getUserInfo().getUserName());
				param.setToken(AppContents.getUserInfo().getSessionId());
			}
			result = accessor.execute("http://api.newsapp.example/api/ClassifiedAds/Get", param,
					GetInfoDetailResult.class);
			// The favorite flag is read only after a successful fetch, so a failed fetch leaves
			// the button in its default state.
			if (result != null) {
				checkCollectInfo(params[0]);
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetInfoDetailResult result) {
			super.onPostExecute(result);
			// The logo is hidden whether or not the fetch returned a result.
			setLogoLayoutVisibility(false);
			if (result != null) {
				mInfoTitleText.setText(result.getClassifiedAds().getTitle());
				mTitleName = result.getClassifiedAds().getTitle();
				mInfoContentText.setText(result.getClassifiedAds().getDetail());

				// The image is drawn with corners rounded by 5, and action "01" is logged only
				// when an image address is present.
				if (result.getClassifiedAds().getImage() != null) {
					mPhotoImage.setVisibility(View.VISIBLE);
					CacheImageLoader cacheImageLoader = new CacheImageLoader(InfoDetailActivity.this);
					cacheImageLoader.loadImage(result.getClassifiedAds()
							.getImage(), mPhotoImage, true,
							new ImageLoader.OnLoadListener() {
								@Override
								public void onLoad(Bitmap bitmap,
										View targetView) {
									ImageView imageView = (ImageView) targetView;
									imageView.setImageBitmap(BitmapUtils
											.roundCorner(bitmap, 5));
								}

							});
					action("01");
				}

				// A photo entry is added even when the image address is null, so the picture
				// screen always receives one entry after a successful load.
				NewsPhoto newsPhoto = new NewsPhoto();
				newsPhoto.setPhotoUrl(result.getClassifiedAds().getImage());
				mNewsPhotoList.add(newsPhoto);

				// The share photo is the local cache file named after the image address, in
				// Settings.CACHE_PATH.
				mPhotoUrl = Settings.CACHE_PATH
						+ File.separator
						+ FileUtils.getFileFullNameByUrl(result.getClassifiedAds()
								.getImage());
				mDescription = result.getClassifiedAds().getDetail();
			}
			// Runs even after a failed fetch, so the button matches whatever mInfoIsCollect holds.
			setCollectionButtonState(mInfoIsCollect);
		}
	}

	/**
	 * 记录action
	 */
	private void action(String actionType) {
		// Fills the action record from the logged-in user, the device info, the current item id
		// and title, and the current column. It uses module code "03" and sends the record with
		// ActionTask; action types "01", "02" and "03" come from the callers.
		ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setTokenId(getDeviceId_2());
		actionParam.setActionType(actionType);
		actionParam.setArticleIdx(mInfoId);
		actionParam.setTableIdx(mInfoId);
		actionParam.setIsImage("0");
		actionParam.setTitle(mTitleName);
		actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
		actionParam.setColumnName(mColumnName);
		actionParam.setColumnIdx(mColumnId);
		actionParam.setModelIdx("03");
		new ActionTask(this).execute(actionParam);
	}

	private String getDeviceId_2() {
		// Returns the telephony device id, or a fixed fallback string when it is null.
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

		String deviceId = null;
		if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();
		} else {
			deviceId = "000000000000000";
		}

		return deviceId;
	}

}
