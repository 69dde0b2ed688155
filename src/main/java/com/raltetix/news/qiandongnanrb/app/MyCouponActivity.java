package com.raltetix.news.qiandongnanrb.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.data.DateColumn;
import com.raltetix.news.qiandongnanrb.net.data.ActionParam;
import com.raltetix.news.qiandongnanrb.net.data.GetUserInfoParam;
import com.raltetix.news.qiandongnanrb.net.data.CommonResults;
import com.raltetix.news.qiandongnanrb.net.data.CouponCountResult;
import com.raltetix.news.qiandongnanrb.net.data.ShopEnshrineCountPararm;
import com.raltetix.news.qiandongnanrb.task.ActionTask;
import com.raltetix.news.qiandongnanrb.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyCouponActivity extends SlipRightActivity {
	private Button mButtonDelete;
	private ImageView mImageViewBack;
	private MyRefreshListView mDollarListView;
	private DollarAdapter mDollarAdapter;
	private List<DateColumn> mList = new ArrayList<DateColumn>();
	private boolean mFlg = false;

	// /////////////////////////////////////////////////////////////////////////////
	// Override
	// /////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_coupon);

		find();

		initViews();
		new FeedbackTask().execute(new URL[] {});
	}

	public void find() {
		mButtonDelete = (Button) findViewById(R.id.mine_dollar_bj);
		mImageViewBack = (ImageView) findViewById(R.id.mine_dollar_delete);
		mDollarListView = (MyRefreshListView) findViewById(R.id.mine_dollar_list);
		mDollarAdapter = new DollarAdapter();
		mDollarListView.setAdapter(mDollarAdapter);
	}

	public void initViews() {
		mDollarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DateColumn data = (DateColumn) parent
						.getItemAtPosition(position);
				action("2", String.valueOf(data.getMerchants_Idx()),
						data.getMerchantsTitle());
				Intent it = new Intent(MyCouponActivity.this,
						ShopCouponActivity.class);
				it.putExtra("mShopName", data.getMerchantsTitle()); //商户名称
				it.putExtra("Id", data.getMerchants_Idx()); //商户ID
				it.putExtra("mFlg", 1);
				startActivity(it);
			}
		});
		mButtonDelete.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				if (!mFlg) {
					mFlg = true;
					mDollarAdapter.notifyDataSetChanged();
					mButtonDelete.setText("完成");
				} else {
					mFlg = false;
					mDollarAdapter.notifyDataSetChanged();
					mButtonDelete.setText("编辑");
				}
			}
		});
		mImageViewBack.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mList.clear();
		new FeedbackTask().execute(new URL[] {});
		mDollarAdapter.notifyDataSetChanged();
	}

	private void action(String IsImage, String mId, String mShopName) {
		ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setTokenId(getDeviceId_2());
		actionParam.setActionType("05");
		actionParam.setArticleIdx(mId);
		actionParam.setIsImage(IsImage);
		actionParam.setTitle(mShopName);
		actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
		actionParam.setModelIdx("04");
		actionParam.setTableIdx(mId);
		new ActionTask(this).execute(actionParam);
	}

	private String getDeviceId_2() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId;
		if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();
		} else {

			deviceId = "000000000000000";
		}
		return deviceId;
	}

	// //////////////////////////////////////////////////////////////////////
	// 商户优惠券 获得
	// //////////////////////////////////////////////////////////////////////
	private class FeedbackTask extends
			AsyncTask<URL, Void, CouponCountResult> {

		@Override
		protected CouponCountResult doInBackground(URL... params) {
			JSONAccessor mAccessor = new JSONAccessor(MyCouponActivity.this,
					2);
			ShopEnshrineCountPararm shopEnshrineCountPararm = new ShopEnshrineCountPararm();
			shopEnshrineCountPararm.setUid(AppContents.getUserInfo()
					.getUserName());
			shopEnshrineCountPararm.setToken(AppContents.getUserInfo()
					.getSessionId());
			return mAccessor.execute(
					"http://api.news-app.example/api/Merchant/GetCoupon", shopEnshrineCountPararm,
					CouponCountResult.class);
		}

		@Override
		protected void onPostExecute(CouponCountResult result) {
			if (result != null) {
				mList.clear();
				mList.addAll(result.getData());
				mDollarAdapter.notifyDataSetChanged();
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// adapter
	// ///////////////////////////////////////////////////////////////////////////////
	public class DollarAdapter extends BaseAdapter {
		public int getCount() {
			return mList.size();
		}

		public DateColumn getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final int mroeid = position;
			ViewHoler holer;
			DateColumn data = getItem(position);
			final int idx = data.getIdx();
			if (null == convertView) {
				holer = new ViewHoler();
				convertView = getLayoutInflater().inflate(
						R.layout.my_coupon_item, parent, false);
				holer.Delete = (Button) convertView
						.findViewById(R.id.coupon_item_delete);
				holer.Title = (TextView) convertView
						.findViewById(R.id.mine_dollar_title);
				holer.Detail = (TextView) convertView
						.findViewById(R.id.mine_dollar_detail);
				holer.EndPostDate = (TextView) convertView
						.findViewById(R.id.mine_dollar_endpostdate);
				holer.IamgeBg = (Button) convertView
						.findViewById(R.id.mine_dollar_bg);
				convertView.setTag(holer);
			} else {
				holer = (ViewHoler) convertView.getTag();
			}

			Calendar mCal = Calendar.getInstance();// CAL现在的时间
			String mYear = String.valueOf(mCal.get(Calendar.YEAR)); // 获取年份   
			String mMonth = String.valueOf(mCal.get(Calendar.MONTH) + 1); // 获取月份   
			String mDay = String.valueOf(mCal.get(Calendar.DATE)); // 获取日   
			String mtime = mYear + "-" + mMonth + "-" + mDay;
			SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date mStartData = null;
			try {
				mStartData = mFormat.parse(data.getEndDate());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Date mEndData = null;
			try {
				mEndData = mFormat.parse(mtime);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			long mTimelag = (mStartData.getTime() - mEndData.getTime())
					/ (1000 * 60 * 60 * 24);

			holer.Title.setText(data.getMerchantsTitle());

			holer.EndPostDate.setText(data.getValidityDate().substring(0, 10));

			if (data.getTitle() != null
					&& data.getTitle().length() > 0) { // 满减劵
				holer.IamgeBg.setText("");
				holer.Detail.setText(data.getTitle());
				holer.IamgeBg.setBackgroundResource(R.drawable.coupon_mjj);
			} else {
				holer.Detail
						.setText(String.valueOf(
								String.valueOf(data.getPresentPrice() * 10.0F
										/ data.getOriginalPrice()).substring(
										0,
										String.valueOf(
												data.getPresentPrice() * 10.0F
														/ data.getOriginalPrice())
												.indexOf(".") + 2))
								+ "折专享优惠");
				holer.IamgeBg
						.setBackgroundResource(R.drawable.dollar_item_l);
				holer.IamgeBg
						.setText(String.valueOf(String.valueOf(
								data.getPresentPrice() * 10.0F
										/ data.getOriginalPrice()).substring(
								0,
								String.valueOf(
										data.getPresentPrice() * 10.0F
												/ data.getOriginalPrice())
										.indexOf(".") + 2))
								+ "折");
			}

			if (mTimelag < 0) {
				holer.IamgeBg.setText("");
				holer.IamgeBg.setBackgroundResource(R.drawable.coupon_gq);
			}

			if (mFlg) {
				holer.Delete.setVisibility(View.VISIBLE);
			} else {
				holer.Delete.setVisibility(View.GONE);
			}

			holer.Delete.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					mList.remove(mroeid);
					mDollarAdapter.notifyDataSetChanged();
					new SetDeleteTask(idx).execute(new URL[] {});
				}
			});
			return convertView;
		}

		class ViewHoler {
			public TextView Title;
			public TextView Detail;
			public TextView EndPostDate;
			public Button IamgeBg;
			public Button Delete;
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// handle
	// ///////////////////////////////////////////////////////////////////////////////
	private class SetDeleteTask extends AsyncTask<URL, Void, CommonResults> {
		int mIdx;

		public SetDeleteTask(int mId) {
			mIdx = mId;
		}

		@Override
		protected CommonResults doInBackground(URL... params) {
			JSONAccessor mAccessor = new JSONAccessor(MyCouponActivity.this,
					1);
			GetUserInfoParam param = new GetUserInfoParam();
			param.setUid(AppContents.getUserInfo().getUserName());
			param.setToken(AppContents.getUserInfo().getSessionId());
			return mAccessor.execute(
					"http://api.news-app.example/api/Merchant/CanecelCoupon/" + mIdx, param,
					CommonResults.class);
		}

		@Override
		protected void onPostExecute(CommonResults result) {
		}
	}
}
