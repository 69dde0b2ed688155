/*
 * Loads a shop's sale by the intent's "Id" and shows its title, prices and end date. GetSalesTask
 * makes the take button visible only after it has set mSale, which GetCouponTask then uses for the
 * coupon's Idx. Tapping the button needs a non-empty session: with one, GetCouponTask asks the
 * server for the coupon; without one, LoginActivity opens. Both tasks read the activity's fields
 * in the background and update views in onPostExecute.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.data.DateColumn;
import com.raltetix.news.qiandongnanrb.net.data.CommonResults;
import com.raltetix.news.qiandongnanrb.net.data.CouponCountResult;
import com.raltetix.news.qiandongnanrb.net.data.GetShopParam;
import com.raltetix.news.qiandongnanrb.net.data.ShopDetailParam;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.text.DecimalFormat;

/**
 * 商家优惠: the shop's sales promotion, and taking its coupon. mFlg 1 (from the user's coupons)
 * means the coupon is taken already.
 */
public class ShopCouponActivity extends SlipRightActivity {

	private TextView mTextTitle;
	private TextView mTextDetail;
	private TextView mTextTime;
	private Button mGetButton;
	/**
	 * Shop id from the "Id" extra, 0 when missing.
	 */
	private int mId;
	/**
	 * 1 when the coupon is already taken; any other value leaves the button enabled.
	 */
	private int mFlg;
	/**
	 * The first sale in the server's answer; null until GetSalesTask finishes.
	 */
	private DateColumn mSale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_coupon_layout);
		mId = getIntent().getIntExtra("Id", 0);
		mFlg = getIntent().getIntExtra("mFlg", 0);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(getIntent().getStringExtra("mShopName"));
		titleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		mTextTitle = (TextView) findViewById(R.id.mtitle);
		mTextDetail = (TextView) findViewById(R.id.mdetail);
		mTextTime = (TextView) findViewById(R.id.time);
		mGetButton = (Button) findViewById(R.id.get_coupon);
		mGetButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// A null or empty session id counts as not logged in.
				if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
					new GetCouponTask().execute();
				} else {
					Intent it = new Intent(ShopCouponActivity.this, LoginActivity.class);
					startActivityForResult(it, 0);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			}
		});
		new GetSalesTask().execute();
	}

	/**
	 * Used both after a successful take and for mFlg 1; a disabled button cannot send the request
	 * twice.
	 */
	private void setTaken() {
		mGetButton.setText("已领取");
		mGetButton.setEnabled(false);
	}

	private class GetSalesTask extends AsyncTask<Void, Void, CouponCountResult> {

		@Override
		protected CouponCountResult doInBackground(Void... params) {
			JSONAccessor accessor = new JSONAccessor(ShopCouponActivity.this, 2);
			ShopDetailParam param = new ShopDetailParam();
			param.setId(String.valueOf(mId));
			return accessor.execute(Settings.SHOP_COUPON_URL, param, CouponCountResult.class);
		}

		@Override
		protected void onPostExecute(CouponCountResult result) {
			// No answer or an empty list leaves every view as laid out and the button untouched.
			if (result == null || result.getData().isEmpty()) {
				return;
			}
			// Only the first entry is shown, even if the shop has more.
			mSale = result.getData().get(0);
			// "0.##" drops trailing zeros: 25.50 shows as 25.5 and 30.00 as 30.
			DecimalFormat price = new DecimalFormat("0.##");
			if (mSale.getTitle() != null && mSale.getTitle().length() > 0) {
				mTextTitle.setText(mSale.getTitle());
			} else {
				// Without a title, the rate is shown in tenths: present 35 over original 50 gives
				// 10 * 35 / 50 = 7.0, shown as "7.0" before the offer text.
				mTextTitle.setText(new DecimalFormat("0.0").format(10 * mSale.getPresentPrice() / mSale.getOriginalPrice()) + "折专享优惠");
			}
			mTextDetail.setText("原价¥" + price.format(mSale.getOriginalPrice()) + "  现价¥" + price.format(mSale.getPresentPrice()));
			// Keeps the first 10 characters, the yyyy-MM-dd part of EndDate.
			mTextTime.setText("有效期至 " + mSale.getEndDate().substring(0, 10));
			mGetButton.setVisibility(View.VISIBLE);
			// Checked after the button is made visible, so an already taken coupon shows the
			// disabled state.
			if (mFlg == 1) {
				setTaken();
			}
		}
	}

	private class GetCouponTask extends AsyncTask<Void, Void, CommonResults> {

		@Override
		protected CommonResults doInBackground(Void... params) {
			JSONAccessor accessor = new JSONAccessor(ShopCouponActivity.this, 1);
			GetShopParam param = new GetShopParam();
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setUid(AppContents.getUserInfo().getUserName());
			// The sale's Idx is appended to the URL to name the coupon.
			return accessor.execute(Settings.SHOP_COUPON_GET_URL + mSale.getIdx(), param, CommonResults.class);
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			if (result == null) {
				Toast.makeText(ShopCouponActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
				return;
			}
			// The server's message is shown whatever the state.
			checkUid(result.getState());
			Toast.makeText(ShopCouponActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			// Only the state "true" marks the coupon taken; any other state leaves the button for
			// another try.
			if (result.getState().equals("true")) {
				setTaken();
			}
		}
	}
}
