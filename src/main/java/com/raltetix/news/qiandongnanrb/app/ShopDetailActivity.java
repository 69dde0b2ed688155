/*
 * Shows one merchant's details: onCreate reads the shop id from the launching intent, binds the
 * views in find, wires the click handlers in initView, then starts GetShopDetailTask to fetch and
 * render the merchant. That task's onPostExecute fills shared fields (shop name, phone, comment
 * identifiers, collected flag, description, photo path) that the click handlers read later, so
 * most buttons do nothing useful until the load has succeeded. GetShopTask and SetShopTask add or
 * remove the shop from the user's collection and keep mCollected and the collect icon in step.
 * Every view, collect and share is also reported through action, which sends an ActionParam via
 * ActionTask.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.net.data.ActionParam;
import com.raltetix.news.qiandongnanrb.net.data.CommonResults;
import com.raltetix.news.qiandongnanrb.net.data.GetShopParam;
import com.raltetix.news.qiandongnanrb.net.data.ShopDetailParam;
import com.raltetix.news.qiandongnanrb.net.data.ShopDetailResult;
import com.raltetix.news.qiandongnanrb.task.ActionTask;
import com.raltetix.news.qiandongnanrb.util.CacheImageLoader;
import com.raltetix.news.qiandongnanrb.util.ImageLoader;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.BitmapUtils;
import com.totyu.lib.util.FileUtils;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.File;
import java.net.URL;

public class ShopDetailActivity extends SlipRightActivity {

	private ImageView mImageViewIcon;
	private TextView mTextCommentCount;
	private TextView mTextUsername;
	private TextView mTextConsumption;
	private TextView mTextAddress;
	private TextView mTextPhone;
	private TextView mTextDiscount;
	private TextView mTextConsumption2;
	private TextView mTextTime;
	private TextView mTextComment;
	private TextView mTextDescription;
	private ImageView mImageViewPhotos;
	private ImageView mImageViewComment;
	private ImageView mImageViewCollect;
	private ImageView mImageViewShare;
	private LinearLayout mLayoutAddress;// 地址布局
	private LinearLayout mLayoutCoupon;
	private LinearLayout mLayoutCall;
	private LinearLayout mLayoutComment;
	private TitleBar mTitleBar;
	/**
	 * Created at field-initialisation time with the activity as its context, before onCreate runs;
	 * it loads both the shop icon and the merchant photo.
	 */
	private CacheImageLoader mImageLoader = new CacheImageLoader(this);
	/**
	 * Shop id from the launching intent, 0 when the extra is missing; it is the key for every
	 * request and the id passed to child screens.
	 */
	private int mId;
	/**
	 * Comment type copied from the loaded comment; it stays -1 until the detail load succeeds, and
	 * the comment button checks that value to ignore taps before then.
	 */
	private int mTypeValue = -1;
	private int mTableIndex;
	private int mFlowIdx;
	/**
	 * Starts as the marker "NO" so the comment-list click is ignored until the detail load
	 * replaces it with the merchant's name.
	 */
	private String mShopName = "NO";
	/**
	 * Same "NO" marker as mShopName: the call row shows no dialog until a phone number has been
	 * loaded.
	 */
	private String mTel = "NO";
	private float mScreenDensity;
	private TextView mTextName;
	private RatingBar mRatingBarShop;
	private RatingBar mRatingBarComment;

	private TextView mPhotoText;
	private View mPhotoLine;
	private LinearLayout mLayoutDescription;// 基本信息
	private LinearLayout mLayoutUpper;// 上布局
	private LinearLayout mLayoutLower;
	private View mCommentDivider;
	private View mCouponDivider;
	private String mDescription;
	/**
	 * Whether the shop is in the user's collection; set from the detail result and flipped only
	 * when a collect or cancel request reports state "true".
	 */
	private boolean mCollected;
	private int mScreenWidth;
	/**
	 * Page for this shop built from mId in onCreate; it is handed to the share screen as the news
	 * address.
	 */
	private String mShopContentUrl;
	/**
	 * Local cache file path of the merchant photo, not its remote URL; it stays null when the
	 * result has no photo.
	 */
	private String mPhotoUrl;
	/**
	 * Column name and id reported in each action; a share choice overwrites them, so later actions
	 * from this screen report the share column instead.
	 */
	private String mColumnName;
	private long mColumnId;

	/**
	 * Order matters: the id and content URL must be read before find and initView, and views must
	 * be bound and listeners set before GetShopDetailTask renders into them.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shop_detail_layout);
		mColumnName = this.getIntent().getStringExtra(Constants.INTENT_COLUMN_NAME);
		mColumnId = this.getIntent().getLongExtra(Constants.INTENT_COLUMN_ID, 0);
		mId = this.getIntent().getIntExtra(Constants.INTENT_SHOP_ID, 0);
		mShopContentUrl = "http://news.newsportal.example/shop-view-" + mId + ".htm";
		this.find();
		this.initView();

		new GetShopDetailTask().execute();
	}

	/**
	 * Reads the display metrics into mScreenWidth and mScreenDensity, then binds every view field;
	 * all later code assumes these lookups have run.
	 */
	public void find() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenDensity = dm.density;

		mPhotoLine = this.findViewById(R.id.mpsl);// 横线
		this.mPhotoText = (TextView) this.findViewById(R.id.mpst);// 文字
		this.mLayoutDescription = (LinearLayout) this.findViewById(R.id.lyjj);//简介
		this.mLayoutUpper = (LinearLayout) this.findViewById(R.id.lygone);//上布局
		this.mLayoutLower = (LinearLayout) this.findViewById(R.id.lyxia);//下布局
		this.mCouponDivider = this.findViewById(R.id.view2);
		this.mCommentDivider = this.findViewById(R.id.view1);
		this.mLayoutComment = (LinearLayout) this.findViewById(R.id.commentlist);//评论列表整个布局
		this.mLayoutCall = (LinearLayout) this.findViewById(R.id.call);
		this.mTitleBar = (TitleBar) this.findViewById(R.id.title_bar);
		this.mImageViewIcon = (ImageView) this.findViewById(R.id.icon);
		this.mTextConsumption = (TextView) this.findViewById(R.id.consumption1);
		this.mTextAddress = (TextView) this.findViewById(R.id.address);
		this.mTextPhone = (TextView) this.findViewById(R.id.phone);
		this.mTextDiscount = (TextView) this.findViewById(R.id.discount);
		this.mLayoutCoupon = (LinearLayout) this.findViewById(R.id.coupon);
		this.mTextDescription = (TextView) this.findViewById(R.id.description);
		this.mImageViewComment = (ImageView) this.findViewById(R.id.comment_btn);//评论
		this.mImageViewCollect = (ImageView) this.findViewById(R.id.collect_btn);//收藏
		this.mImageViewShare = (ImageView) this.findViewById(R.id.share_btn);//分享
		this.mTextCommentCount = (TextView) this.findViewById(R.id.number);//几条评论
		this.mTextUsername = (TextView) this.findViewById(R.id.user_name);//姓名
		this.mTextConsumption2 = (TextView) this.findViewById(R.id.consumption2);//消费
		this.mTextTime = (TextView) this.findViewById(R.id.time);//时间
		this.mTextComment = (TextView) this.findViewById(R.id.comment);//评论
		this.mImageViewPhotos = (ImageView) this.findViewById(R.id.photos);
		this.mTextName = (TextView) this.findViewById(R.id.name);
		this.mRatingBarShop = (RatingBar) this.findViewById(R.id.score1);
		this.mRatingBarComment = (RatingBar) this.findViewById(R.id.score2);
		this.mLayoutAddress = (LinearLayout) this.findViewById(R.id.dizhi);//店家地址布局
	}

	/**
	 * Clears the title until the merchant name arrives and attaches OnSingleClickListener handlers
	 * that read the fields filled by GetShopDetailTask.
	 */
	public void initView() {
		this.mTitleBar.setTitle("");
		this.mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(final View v) {
				ShopDetailActivity.this.finish();
			}
		});
		// Opens the full comment list, passing the comment identifiers from the detail result;
		// skipped while mShopName is still "NO".
		this.mLayoutComment.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(final View v) {
				if (!ShopDetailActivity.this.mShopName.equals("NO")) {
					final Intent it = new Intent(ShopDetailActivity.this, CommentListActivity.class);
					it.putExtra("Name", ShopDetailActivity.this.mShopName);
					it.putExtra("mTypeValue", ShopDetailActivity.this.mTypeValue);
					it.putExtra("mTableIndex", ShopDetailActivity.this.mTableIndex);
					it.putExtra("mFlowIdx", ShopDetailActivity.this.mFlowIdx);
					it.putExtra("Id", ShopDetailActivity.this.mId);
					ShopDetailActivity.this.startActivity(it);
				}

			}
		});
		// Needs a loaded comment type and a non-empty session id; without a session it opens
		// LoginActivity for result with request code 0 and a slide-up transition instead of the
		// publish screen.
		this.mImageViewComment.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(final View v) {
				if (ShopDetailActivity.this.mTypeValue != -1) {
				if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
					final Intent it = new Intent(ShopDetailActivity.this, PublishCommentActivity.class);
					it.putExtra("Id", ShopDetailActivity.this.mId);
					it.putExtra("mTypeValue", ShopDetailActivity.this.mTypeValue);
					it.putExtra("mTableIndex", ShopDetailActivity.this.mTableIndex);
					it.putExtra("mFlowIdx", ShopDetailActivity.this.mFlowIdx);

					ShopDetailActivity.this.startActivity(it);
				} else {
					final Intent it = new Intent(ShopDetailActivity.this, LoginActivity.class);
					ShopDetailActivity.this.startActivityForResult(it, 0);
					ShopDetailActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			}

			}
		});
		// Asks for confirmation before dialing; the positive button starts an ACTION_CALL intent
		// with a tel: URI built from mTel.
		this.mLayoutCall.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(final View v) {
				if (!ShopDetailActivity.this.mTel.equals("NO")) {
					final AlertDialog.Builder dialog = new AlertDialog.Builder(ShopDetailActivity.this).setTitle("你是否要拨打电话?").setPositiveButton("是", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							final Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + ShopDetailActivity.this.mTel));
							ShopDetailActivity.this.startActivity(phoneIntent);
							dialog.dismiss();
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							dialog.dismiss();
						}
					});
					dialog.create().show();

				}
			}
		});
		// Opens the coupon screen with the shop name and id; unlike the comment and call rows it
		// has no guard, so it also works before the load completes.
		this.mLayoutCoupon.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(final View v) {
				final Intent it = new Intent(ShopDetailActivity.this, ShopCouponActivity.class);
				it.putExtra("mShopName", ShopDetailActivity.this.mShopName);
				it.putExtra("Id", ShopDetailActivity.this.mId);
				ShopDetailActivity.this.startActivity(it);
			}
		});
		// Collect toggle, available only with a non-empty session id; otherwise the user is sent
		// to LoginActivity like the comment button.
		this.mImageViewCollect.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(final View v) {
			if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {

				// The current mCollected value picks the request: GetShopTask adds the shop when
				// it is not collected, SetShopTask removes it when it is.
				if (!ShopDetailActivity.this.mCollected) {

					new GetShopTask().execute();

				} else {

					new SetShopTask().execute();

				}

				// The collect action is reported right away, for both add and remove, before the
				// request result is known.
				action("02");
			} else {
				final Intent it = new Intent(ShopDetailActivity.this, LoginActivity.class);
				ShopDetailActivity.this.startActivityForResult(it, 0);
				ShopDetailActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		}
		});

		// Opens the photo wall for this shop id; the photo view is hidden when the result has no
		// merchant image.
		this.mImageViewPhotos.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(final View v) {
				final Intent intent = new Intent(ShopDetailActivity.this, ShopPhotoWallActivity.class);

				intent.putExtra(Constants.INTENT_SHOP_ID, ShopDetailActivity.this.mId);
				ShopDetailActivity.this.startActivity(intent);

			}
		});

		// Passes the name and the displayed address text to the map screen, so before the load it
		// carries "NO" and whatever text the layout holds.
		this.mLayoutAddress.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(final View v) {
				final Intent intent = new Intent(ShopDetailActivity.this, MyMapActivity.class);
				intent.putExtra(Constants.INTENT_SHOP_NAME, ShopDetailActivity.this.mShopName);
				intent.putExtra(Constants.INTENT_SHOP_ADDRESS, ShopDetailActivity.this.mTextAddress.getText().toString());
				ShopDetailActivity.this.startActivity(intent);
			}
		});

		// Opens the full description; mDescription is null until the detail load sets it.
		this.mLayoutDescription.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(final View v) {
				final Intent it = new Intent(ShopDetailActivity.this, ShopDescriptionActivity.class);
				it.putExtra(Constants.INTENT_DESCRIPTION, ShopDetailActivity.this.mDescription);
				ShopDetailActivity.this.startActivity(it);
			}
		});

		// Lists share targets from the shareo_source array; the chosen index both picks the
		// reporting column and is passed on as the share address.
		this.mImageViewShare.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(final View v) {
						final String[] shares = ShopDetailActivity.this.getResources().getStringArray(R.array.shareo_source);
						new AlertDialog.Builder(ShopDetailActivity.this).setTitle(R.string.share_news_to).setItems(shares, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {

								// Only indexes 0 to 2 change the column and log a share action;
								// any other index still opens the share screen without reporting.
								if (which == 0) {

									ShopDetailActivity.this.mColumnId = Integer.parseInt(Constants.ACTION_SHARE_SINA_IDX);
									ShopDetailActivity.this.mColumnName = Constants.ACTION_SHARE_SINA_NAME;

									action("03");
								} else if (which == 1) {
									ShopDetailActivity.this.mColumnId = Integer.parseInt(Constants.ACTION_SHARE_QQ_IDX);
									ShopDetailActivity.this.mColumnName = Constants.ACTION_SHARE_QQ_NAME;
									action("03");
								} else if (which == 2) {
									ShopDetailActivity.this.mColumnId = Integer.parseInt(Constants.ACTION_SHARE_RENREN_IDX);
									ShopDetailActivity.this.mColumnName = Constants.ACTION_SHARE_RENREN_NAME;
									action("03");
								}

								// The share screen gets the shop page URL, type 2, the chosen
								// index, the description text and the cached photo path.
								Intent intent = new Intent();
								intent.setClass(ShopDetailActivity.this, ShareNewsActivity.class);
								intent.putExtra(Constants.INTENT_NEWS_ADDRESS, ShopDetailActivity.this.mShopContentUrl);
								intent.putExtra(Constants.INTENT_NEWS_TYPE, 2);
								intent.putExtra(Constants.INTENT_SHARE_ADDRESS, which);
								intent.putExtra(Constants.INTENT_NEWS_CONTENTS, ShopDetailActivity.this.mDescription);
								intent.putExtra(Constants.INTENT_PHOTOURL, ShopDetailActivity.this.mPhotoUrl);
								ShopDetailActivity.this.startActivity(intent);

							}
						}).setNegativeButton(R.string.cancel, null).show();

			}
		});

	}

	/**
	 * Builds one usage record for this shop and sends it with ActionTask; callers pass "01" after
	 * a successful load, "02" on collect and "03" on share.
	 */
	private void action(final String actionType){
		ActionParam actionParam = new ActionParam();

		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setTokenId(getDeviceId_2());
		actionParam.setActionType(actionType);//01浏览02收藏03分享
		actionParam.setIsImage("2");//0.文章1.视频2.商家
		actionParam.setTitle(mShopName);
		// The shop id fills both the article and the table index fields.
		actionParam.setArticleIdx(String.valueOf(mId));
		actionParam.setTableIdx(String.valueOf(mId));
		actionParam.setIP(mApplication.mIP);
		actionParam.setColumnName(mColumnName);
		actionParam.setColumnIdx(mColumnId);
		actionParam.setModelIdx("03");
		actionParam.setNewsPaperGroupIdx("2147");
		new ActionTask(ShopDetailActivity.this).execute(actionParam);
	}

	/**
	 * Returns the TelephonyManager device id, or a constant string when that is null, so the token
	 * field is never set to null.
	 */
	private String getDeviceId_2() {

		final TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId;
		if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();
		} else {
			deviceId = "000000000000000";
		}
		return deviceId;

	}

	/* 查看手机是否安装某包名 */
	private boolean isInstallByread(final String packageName) {
		// Reports a package as installed only by whether its private data directory exists on the
		// file system.
		return new File("/data/data/" + packageName).exists();
	}

	/**
	 * Loads the merchant details under a modal progress dialog and writes the results into both
	 * the views and the activity fields the click handlers depend on.
	 */
	private class GetShopDetailTask extends AsyncTask<URL, Void, ShopDetailResult> {
		private ProgressDialog mProgressDialog;

		/**
		 * Touching outside does not dismiss the dialog; it closes in onPostExecute in every
		 * outcome, including a null result.
		 */
		@Override
		protected void onPreExecute() {
			this.mProgressDialog = new ProgressDialog(ShopDetailActivity.this);
			this.mProgressDialog.setTitle(R.string.app_name);
			this.mProgressDialog.setMessage(ShopDetailActivity.this.getString(R.string.loading));
			this.mProgressDialog.setCanceledOnTouchOutside(false);
			this.mProgressDialog.show();
		}

		/**
		 * Sends the shop id with the current session id and user name to the merchant Get endpoint
		 * and maps the JSON reply to ShopDetailResult.
		 */
		@Override
		protected ShopDetailResult doInBackground(final URL... params) {
			final JSONAccessor accessor = new JSONAccessor(ShopDetailActivity.this, 2);
			final ShopDetailParam shopDetailParam = new ShopDetailParam();
			shopDetailParam.setId(String.valueOf(ShopDetailActivity.this.mId));
			shopDetailParam.setToken(AppContents.getUserInfo().getSessionId());
			shopDetailParam.setUid(AppContents.getUserInfo().getUserName());
			return accessor.execute("http://api.newsportal.example/api/Merchant/Get/1", shopDetailParam, ShopDetailResult.class);
		}

		/**
		 * With a null result only the dialog closes: the upper and lower layouts keep their layout
		 * visibility and all fields keep their initial values.
		 */
		@Override
		protected void onPostExecute(final ShopDetailResult result) {
			this.mProgressDialog.dismiss();
			if (result != null) {
				ShopDetailActivity.this.mLayoutUpper.setVisibility(View.VISIBLE);
				ShopDetailActivity.this.mLayoutLower.setVisibility(View.VISIBLE);
				// Both the merchant and the featured comment must be present, because nearly every
				// step below reads both; if either is missing only the outer layouts become
				// visible.
				if ((result.getMerchants() != null) && (result.getComment() != null)) {
					// With no comments the comment row and its divider are removed, but the
					// comment fields below are still filled.
					if (result.getCommentsCount() == 0) {
						ShopDetailActivity.this.mLayoutComment.setVisibility(View.GONE);
						ShopDetailActivity.this.mCommentDivider.setVisibility(View.GONE);
					}

					// The coupon row shows when a sales title is non-empty, or when both the
					// current and old prices exist and neither is "0"; a title takes priority over
					// the computed discount.
					if (((result.getSales_Title() != null) && (result.getSales_Title().length() > 0))
							|| (((result.getSales_Now() != null) && !result.getSales_Now().equals("0")) && ((result.getSales_Old() != null) && !result.getSales_Old().equals("0")))) {
						ShopDetailActivity.this.mLayoutCoupon.setVisibility(View.VISIBLE);
						if ((result.getSales_Title() != null) && (result.getSales_Title().length() > 0)) {
							ShopDetailActivity.this.mTextDiscount.setText(result.getSales_Title());
						} else {
							// The discount is 10 × now / old cut after the first decimal, not
							// rounded: now 85 and old 100 give "8.5", now 80 and old 120 give
							// 6.666… shown as "6.6".
							final double old = Double.parseDouble(result.getSales_Old());
							final double now = Double.parseDouble(result.getSales_Now());

							ShopDetailActivity.this.mTextDiscount.setText(String.valueOf(String.valueOf(10 * now / old).substring(0, String.valueOf(10 * now / old).indexOf(".") + 2)) + "折专享优惠");
						}
					} else {

						// When there is no coupon, only the coupon divider is made visible.
						ShopDetailActivity.this.mCouponDivider.setVisibility(View.VISIBLE);
					}
					// Syncs the collected flag and icon with the server, so the collect toggle
					// starts from the right state.
					ShopDetailActivity.this.mCollected = result.isIsExsits();

					if (!result.isIsExsits()) {
						ShopDetailActivity.this.mImageViewCollect.setBackgroundResource(R.drawable.collect_btn);
					} else {
						ShopDetailActivity.this.mImageViewCollect.setBackgroundResource(R.drawable.collect_btn_h);
					}

					// These three comment identifiers are what the comment list and publish
					// screens receive; setting mTypeValue here is also what enables the comment
					// button.
					ShopDetailActivity.this.mTypeValue = result.getComment().getTypeValue();
					ShopDetailActivity.this.mTableIndex = result.getComment().getTableIndex();
					ShopDetailActivity.this.mFlowIdx = result.getComment().getFlowIdx();

					// The icon is loaded through the cache loader and drawn with rounded corners
					// of radius 5 once its bitmap arrives.
					ShopDetailActivity.this.mImageLoader.loadImage(result.getMerchants().getImage(), ShopDetailActivity.this.mImageViewIcon, true, new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(final Bitmap bitmap, final View targetView) {

							final ImageView imageView = (ImageView) targetView;
							imageView.setImageBitmap(BitmapUtils.roundCorner(bitmap, 5));
						}
					});

					ShopDetailActivity.this.mTextCommentCount.setText("共" + result.getCommentsCount() + "条");

					// Grade and comment value go straight to setProgress, so they are read in
					// progress units rather than as star counts.
					ShopDetailActivity.this.mRatingBarShop.setProgress(result.getMerchants().getGrade());
					ShopDetailActivity.this.mRatingBarComment.setProgress(result.getComment().getValue());

					ShopDetailActivity.this.mShopName = result.getMerchants().getName();

					ShopDetailActivity.this.mTextName.setText(result.getMerchants().getName());

					ShopDetailActivity.this.mTitleBar.setTitle(result.getMerchants().getName());

					// A non-positive average spend shows an empty label instead of the consumption
					// prefix with a zero.
					if (result.getMerchants().getAvgConsumption() <= 0) {
						ShopDetailActivity.this.mTextConsumption.setText("");
					} else {

						ShopDetailActivity.this.mTextConsumption.setText(ShopDetailActivity.this.getResources().getString(R.string.consumption) + result.getMerchants().getAvgConsumption());

					}
					ShopDetailActivity.this.mTextAddress.setText(result.getMerchants().getAddress());
					ShopDetailActivity.this.mTel = result.getMerchants().getTel();
					ShopDetailActivity.this.mTextPhone.setText("电话  " + result.getMerchants().getTel());
					ShopDetailActivity.this.mDescription = result.getMerchants().getDetail();
					ShopDetailActivity.this.mTextDescription.setText(result.getMerchants().getDetail());
					// A comment with a null or empty uid is shown as anonymous.
					if ((result.getComment().getUid() != null) && (result.getComment().getUid().length() > 0)) {
						ShopDetailActivity.this.mTextUsername.setText(result.getComment().getUid());
					} else {
						ShopDetailActivity.this.mTextUsername.setText("匿名");
					}
					// The spend label of the comment is hidden entirely when the spend is zero or
					// less.
					if (result.getComment().getExpense() > 0) {

						ShopDetailActivity.this.mTextConsumption2.setText(ShopDetailActivity.this.getResources().getString(R.string.consumption) + result.getComment().getExpense());
					} else {
						ShopDetailActivity.this.mTextConsumption2.setVisibility(View.GONE);
					}
					// Keeps the first 16 characters of the post date and replaces the T separator,
					// so "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm".
					ShopDetailActivity.this.mTextTime.setText(result.getComment().getPostDate().substring(0, 16).replace("T", " "));
					ShopDetailActivity.this.mTextComment.setText(result.getComment().getDetail());
					// The view action is reported only after a detail result with both merchant
					// and comment has been rendered.
					action("01");
					// A non-empty merchant image URL gives the photo area and records the cached
					// file path for sharing; an empty one hides the photo line, label and image.
					if (result.getMerchantsImage().length() > 0) {
					// Builds the path the cache loader is expected to store the image under: the
					// cache directory plus the file name taken from the URL.
					mPhotoUrl = Settings.CACHE_PATH + File.separator + FileUtils.getFileFullNameByUrl(result.getMerchantsImage());
							ShopDetailActivity.this.mImageLoader.loadImage(result.getMerchantsImage(), ShopDetailActivity.this.mImageViewPhotos, true, new ImageLoader.OnLoadListener() {

							@Override
							public void onLoad(final Bitmap bitmap, final View targetView) {
								final ImageView imageView = (ImageView) targetView;
								imageView.setImageBitmap(BitmapUtils.roundCorner(bitmap, 5));
							}
						});

					} else {
						ShopDetailActivity.this.mPhotoLine.setVisibility(View.GONE);
						ShopDetailActivity.this.mPhotoText.setVisibility(View.GONE);
						ShopDetailActivity.this.mImageViewPhotos.setVisibility(View.GONE);
					}

				}
			}
		}
	}
	
	/**
	 * Adds the shop to the user's collection by posting the session id and user name to the
	 * PostEnshrine endpoint for mId.
	 */
	private class GetShopTask extends AsyncTask<URL, Void, CommonResults> {

		@Override
		protected CommonResults doInBackground(final URL... params) {
			final JSONAccessor accessor = new JSONAccessor(ShopDetailActivity.this, 1);
			final GetShopParam getShopParam = new GetShopParam();

			getShopParam.setToken(AppContents.getUserInfo().getSessionId());
			getShopParam.setUid(AppContents.getUserInfo().getUserName());
			return accessor.execute("http://api.newsportal.example/api/Merchant/PostEnshrine/" + ShopDetailActivity.this.mId, getShopParam, CommonResults.class);

		}

		/**
		 * Every non-null result first goes through checkUid; only state "true" marks the shop as
		 * collected, shows the server message and switches to the highlighted icon, while other
		 * states leave everything unchanged.
		 */
		@Override
		protected void onPostExecute(final CommonResults result) {
			if (result != null) {
				checkUid(result.getState());
				if (result.getState().equals("true")) {
					ShopDetailActivity.this.mCollected = true;
					Toast.makeText(ShopDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					ShopDetailActivity.this.mImageViewCollect.setBackgroundResource(R.drawable.collect_btn_h);
				}
			}
		}
	}

	/**
	 * Reverse of GetShopTask: posts the same parameters to the CanecelEnshrine endpoint to remove
	 * the shop from the collection.
	 */
	private class SetShopTask extends AsyncTask<URL, Void, CommonResults> {

		@Override
		protected CommonResults doInBackground(final URL... params) {
			final JSONAccessor accessor = new JSONAccessor(ShopDetailActivity.this, 1);
			final GetShopParam getShopParam = new GetShopParam();

			getShopParam.setToken(AppContents.getUserInfo().getSessionId());
			getShopParam.setUid(AppContents.getUserInfo().getUserName());
			return accessor.execute("http://api.newsportal.example/api/Merchant/CanecelEnshrine/" + ShopDetailActivity.this.mId, getShopParam, CommonResults.class);

		}

		/**
		 * Same handling as GetShopTask, except that state "true" clears mCollected and restores
		 * the plain collect icon.
		 */
		@Override
		protected void onPostExecute(final CommonResults result) {
			if (result != null) {
				checkUid(result.getState());
				if (result.getState().equals("true")) {
					ShopDetailActivity.this.mCollected = false;
					Toast.makeText(ShopDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					ShopDetailActivity.this.mImageViewCollect.setBackgroundResource(R.drawable.collect_btn);
				}
			}
		}
	}
}
