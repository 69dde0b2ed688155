/*
 * Lists the user's saved merchant coupons, lets the user delete them in an edit mode, and opens a
 * merchant's coupon screen on tap. GetCouponListTask fetches the whole list in one request and
 * replaces mList, which DollarAdapter renders directly. The list is reloaded in onCreate and again
 * on every onResume. Tapping a row first records a tracking action through ActionTask and then
 * starts ShopCouponActivity with the merchant's title and id. In edit mode each row shows a delete
 * button that removes the row locally at once and then asks the server to cancel that coupon by
 * its idx.
 */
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
	/**
	 * Toggled by mButtonDelete. getView reads it on every redraw, which is why each toggle calls
	 * notifyDataSetChanged.
	 */
	private boolean mEditMode = false;

	// /////////////////////////////////////////////////////////////////////////////
	// Override
	// /////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_coupon);

		find();

		initViews();
		new GetCouponListTask().execute(new URL[] {});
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
				// Logs the visit before navigating. "2" is passed as the isImage argument, and the
				// merchant id serves as both the article index and the table index.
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
				if (!mEditMode) {
					mEditMode = true;
					mDollarAdapter.notifyDataSetChanged();
					mButtonDelete.setText("完成");
				} else {
					mEditMode = false;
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
		// The rows are dropped at once, so the list shows empty until the new GetCouponListTask
		// delivers its result.
		mList.clear();
		new GetCouponListTask().execute(new URL[] {});
		mDollarAdapter.notifyDataSetChanged();
	}

	private void action(String isImage, String id, String shopName) {
		ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		// Sends the telephony device id as the token id, rather than the session token the list
		// and delete requests use.
		actionParam.setTokenId(getDeviceId_2());
		actionParam.setActionType("05");
		actionParam.setArticleIdx(id);
		actionParam.setIsImage(isImage);
		actionParam.setTitle(shopName);
		actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
		actionParam.setModelIdx("04");
		actionParam.setTableIdx(id);
		new ActionTask(this).execute(actionParam);
	}

	private String getDeviceId_2() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId;
		// Falls back to a fixed string when the telephony service reports no device id.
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
	private class GetCouponListTask extends
			AsyncTask<URL, Void, CouponCountResult> {

		@Override
		protected CouponCountResult doInBackground(URL... params) {
			JSONAccessor accessor = new JSONAccessor(MyCouponActivity.this,
					2);
			ShopEnshrineCountPararm shopEnshrineCountPararm = new ShopEnshrineCountPararm();
			shopEnshrineCountPararm.setUid(AppContents.getUserInfo()
					.getUserName());
			shopEnshrineCountPararm.setToken(AppContents.getUserInfo()
					.getSessionId());
			// A single request with no page parameter; the response's data replaces the whole
			// list.
			return accessor.execute(
					"http://api.news-app.example/api/Merchant/GetCoupon", shopEnshrineCountPararm,
					CouponCountResult.class);
		}

		@Override
		protected void onPostExecute(CouponCountResult result) {
			// On a null result the current rows stay as they are.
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
			ViewHolder holder;
			DateColumn data = getItem(position);
			// Captured before the view is built so the delete listener cancels the coupon for this
			// row's idx.
			final int idx = data.getIdx();
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.my_coupon_item, parent, false);
				holder.Delete = (Button) convertView
						.findViewById(R.id.coupon_item_delete);
				holder.Title = (TextView) convertView
						.findViewById(R.id.mine_dollar_title);
				holder.Detail = (TextView) convertView
						.findViewById(R.id.mine_dollar_detail);
				holder.EndPostDate = (TextView) convertView
						.findViewById(R.id.mine_dollar_endpostdate);
				holder.ImageBg = (Button) convertView
						.findViewById(R.id.mine_dollar_bg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Calendar calendar = Calendar.getInstance();// CAL现在的时间
			String year = String.valueOf(calendar.get(Calendar.YEAR)); // 获取年份   
			String month = String.valueOf(calendar.get(Calendar.MONTH) + 1); // 获取月份   
			String day = String.valueOf(calendar.get(Calendar.DATE)); // 获取日   
			// Month and day are not zero-padded, so month 3 is written as "3", and the yyyy-MM-dd
			// pattern still parses it. Parsing drops the time of day, so today is compared at
			// midnight.
			String today = year + "-" + month + "-" + day;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date endDate = null;
			try {
				endDate = format.parse(data.getEndDate());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Date todayDate = null;
			try {
				todayDate = format.parse(today);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Whole days between the end date and today's midnight, truncated by integer division.
			// An end date one day earlier gives -86400000 / 86400000 = -1, which marks the coupon
			// expired below.
			long daysLeft = (endDate.getTime() - todayDate.getTime())
					/ (1000 * 60 * 60 * 24);

			holder.Title.setText(data.getMerchantsTitle());

			holder.EndPostDate.setText(data.getValidityDate().substring(0, 10));

			// A non-empty title means a threshold-discount coupon, shown with its own artwork and
			// text. Otherwise the discount is computed from the prices.
			if (data.getTitle() != null
					&& data.getTitle().length() > 0) { // 满减劵
				holder.ImageBg.setText("");
				holder.Detail.setText(data.getTitle());
				holder.ImageBg.setBackgroundResource(R.drawable.coupon_mjj);
			} else {
				// The ratio presentPrice * 10 / originalPrice is cut after one decimal place, not
				// rounded. 75 of 100 gives "7.5", 2 of 3 gives 6.6666665 cut to "6.6", and 8 of 10
				// gives "8.0", each followed by the discount suffix.
				holder.Detail
						.setText(String.valueOf(
								String.valueOf(data.getPresentPrice() * 10.0F
										/ data.getOriginalPrice()).substring(
										0,
										String.valueOf(
												data.getPresentPrice() * 10.0F
														/ data.getOriginalPrice())
												.indexOf(".") + 2))
								+ "折专享优惠");
				holder.ImageBg
						.setBackgroundResource(R.drawable.dollar_item_l);
				holder.ImageBg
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

			// Runs after the type branch, so an expired coupon overrides either background and
			// clears any discount text on the button.
			if (daysLeft < 0) {
				holder.ImageBg.setText("");
				holder.ImageBg.setBackgroundResource(R.drawable.coupon_gq);
			}

			// Visibility is set on every call because recycled views keep the previous row's
			// state.
			if (mEditMode) {
				holder.Delete.setVisibility(View.VISIBLE);
			} else {
				holder.Delete.setVisibility(View.GONE);
			}

			// A new listener is attached on each call so that a recycled button always acts on the
			// row it now shows.
			holder.Delete.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					// The row is removed and redrawn before the server call, and SetDeleteTask's
					// result is not used. The row stays gone locally whatever the server returns,
					// until the next reload.
					mList.remove(position);
					mDollarAdapter.notifyDataSetChanged();
					new SetDeleteTask(idx).execute(new URL[] {});
				}
			});
			return convertView;
		}

		class ViewHolder {
			public TextView Title;
			public TextView Detail;
			public TextView EndPostDate;
			public Button ImageBg;
			public Button Delete;
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// handle
	// ///////////////////////////////////////////////////////////////////////////////
	private class SetDeleteTask extends AsyncTask<URL, Void, CommonResults> {
		int mIdx;

		public SetDeleteTask(int idx) {
			mIdx = idx;
		}

		@Override
		protected CommonResults doInBackground(URL... params) {
			JSONAccessor accessor = new JSONAccessor(MyCouponActivity.this,
					1);
			GetUserInfoParam param = new GetUserInfoParam();
			param.setUid(AppContents.getUserInfo().getUserName());
			param.setToken(AppContents.getUserInfo().getSessionId());
			// The coupon idx is appended to the path, while the user name and session id travel in
			// the param.
			return accessor.execute(
					"http://api.news-app.example/api/Merchant/CanecelCoupon/" + mIdx, param,
					CommonResults.class);
		}

		@Override
		protected void onPostExecute(CommonResults result) {
		}
	}
}
