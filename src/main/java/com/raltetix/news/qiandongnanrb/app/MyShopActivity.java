/*
 * Shows the signed-in user's saved merchants as a list, opens a merchant's detail screen on tap,
 * and offers an edit mode in which each row shows a delete button. Loading runs through
 * GetShopListTask: it posts the user name and session id in the background, then on the UI thread
 * replaces mShopList and notifies MyShopListAdapter. The adapter draws every row from two pieces
 * of shared state, mShopList and mEditMode, so any change to either must be followed by
 * notifyDataSetChanged. Deleting removes the row locally first, then sends a cancel request
 * through SetShopDeleteTask, whose result is ignored.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.BaseColumn;
import com.raltetix.news.qiandongnanrb.data.ShopData;
import com.raltetix.news.qiandongnanrb.net.data.ActionParam;
import com.raltetix.news.qiandongnanrb.net.data.GetShopParam;
import com.raltetix.news.qiandongnanrb.net.data.CommonResults;
import com.raltetix.news.qiandongnanrb.net.data.MyShopResult;
import com.raltetix.news.qiandongnanrb.net.data.ShopEnshrineCountPararm;
import com.raltetix.news.qiandongnanrb.task.ActionTask;
import com.raltetix.news.qiandongnanrb.util.CacheImageLoader;
import com.raltetix.news.qiandongnanrb.util.ImageLoader;
import com.raltetix.news.qiandongnanrb.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyShopActivity extends SlipRightActivity {

	private MyRefreshListView mShopListView;
	private Button mButtonDelete;

	/**
	 * Backing list for the adapter; it is changed only on the UI thread, in onPostExecute,
	 * onResume and the row delete handler.
	 */
	private List<ShopData> mShopList = new ArrayList<ShopData>();
	private MyShopListAdapter mShopListAdapter;
	private BaseColumn mCurrentShopColumn;
	private ImageView mImageDelete;
	private CacheImageLoader mImageLoader;

	/**
	 * getView reads this when a row is bound, so the toggle handler calls notifyDataSetChanged to
	 * redraw the rows already on screen.
	 */
	private boolean mEditMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_shop_layout);

		// find must run before initViews, because initViews dereferences the views it looks up.
		find();
		initViews();
		new GetShopListTask().execute();
	}

	public void find() {
		mButtonDelete = (Button) this.findViewById(R.id.mine_dollar_bj);
		mShopListView = (MyRefreshListView) this.findViewById(R.id.mine_shop_list);
		mImageDelete = (ImageView) this.findViewById(R.id.mine_shop_delete);

	}

	public void initViews() {
		mShopListAdapter = new MyShopListAdapter();
		mShopListView.setAdapter(mShopListAdapter);
		mImageLoader = new CacheImageLoader(this);
		mShopListView.setAdapter(mShopListAdapter);
		mShopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShopData currentData = (ShopData) parent.getItemAtPosition(position);
				Intent intent = new Intent(MyShopActivity.this, ShopDetailActivity.class);
				// The detail screen gets only the merchant's idx, not the whole ShopData.
				intent.putExtra(Constants.INTENT_SHOP_ID, currentData.getIdx());
				startActivity(intent);

			}
		});
		// 返回事件
		mImageDelete.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				finish();

			}
		});

		mButtonDelete.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// The button label names the next action: "完成" while editing, "编辑" otherwise.
				if (!mEditMode) {
					mEditMode = true;
					mShopListAdapter.notifyDataSetChanged();
					mButtonDelete.setText("完成");
				} else {
					mEditMode = false;
					mShopListAdapter.notifyDataSetChanged();
					mButtonDelete.setText("编辑");
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing and refetching on every resume keeps the list current after returning from the
		// detail screen. On first start both onCreate and onResume start a fetch, and each result
		// replaces the whole list.
		mShopList.clear();
		new GetShopListTask().execute();
		mShopListAdapter.notifyDataSetChanged();
	}

	private class GetShopListTask extends AsyncTask<Void, Void, MyShopResult> {

		@Override
		protected MyShopResult doInBackground(Void... params) {
			JSONAccessor accessor = new JSONAccessor(MyShopActivity.this, 2);
			ShopEnshrineCountPararm param = new ShopEnshrineCountPararm();
			param.setUid(AppContents.getUserInfo().getUserName());
			param.setToken(AppContents.getUserInfo().getSessionId());
			return accessor.execute("http://api.news-portal.example/api/Merchant/GetEnshrineByMerchants",
					param, MyShopResult.class);
		}

		@Override
		protected void onPostExecute(MyShopResult result) {
			// A null result leaves the list as it was. After onResume cleared it, that means the
			// list stays empty.
			if (result != null) {
				mShopList.clear();
				// The list is replaced rather than appended, so overlapping fetches do not
				// duplicate rows.
				mShopList.addAll(result.getData());
				mShopListAdapter.notifyDataSetChanged();
			}
		}
	}

	private class MyShopListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mShopList.size();
		}

		@Override
		public ShopData getItem(int position) {
			return mShopList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are list positions, so they shift whenever a row is removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the tag and skip the findViewById
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.square_shop_item, parent, false);
				holder.icon = (ImageView) convertView.findViewById(R.id.shop_icon);
				holder.name = (TextView) convertView.findViewById(R.id.shop_name);
				holder.score = (RatingBar) convertView.findViewById(R.id.shop_score);
				holder.sort = (TextView) convertView.findViewById(R.id.shop_sort);
				holder.consumption = (TextView) convertView.findViewById(R.id.shop_consumption);
				holder.delete = (Button) convertView.findViewById(R.id.shop_item_delete);
				holder.discountFlg = (ImageView) convertView.findViewById(R.id.discount_img);
				holder.recommendFlg = (ImageView) convertView.findViewById(R.id.recommend_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ShopData data = this.getItem(position);
			final int idx = data.getIdx();
			// The loaded bitmap goes in as the view's background through the listener, not as its
			// image source.
			mImageLoader.loadImage(data.getImage(), holder.icon, true, new ImageLoader.OnLoadListener() {

				@Override
				public void onLoad(Bitmap bitmap, View targetView) {
					targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}

			});
			holder.name.setText(data.getName());
			holder.score.setProgress(data.getGrade());
			holder.consumption.setText(getString(R.string.consumption) + data.getAvgConsumption());

			// Both branches set visibility because a recycled row keeps whatever state it was last
			// given.
			if (mEditMode) {
				holder.delete.setVisibility(View.VISIBLE);
			} else {
				holder.delete.setVisibility(View.GONE);
			}

			// The listener is set again on every bind, so it captures this row's current position
			// and idx rather than those of the row the view last showed.
			holder.delete.setOnClickListener(new OnSingleClickListener() {

				@Override
				public void doOnClick(View v) {
					// The row disappears before the server answers. idx was read before the
					// removal, so the request still names the removed merchant.
					mShopList.remove(position);
					mShopListAdapter.notifyDataSetChanged();
					new SetShopDeleteTask(idx).execute();

				}
			});
			// getImageIco is checked for substrings: "1" shows the discount badge and "2" the
			// recommend badge, so a value such as "1,2" shows both.
			if (data.getImageIco().contains("1")) {
				holder.discountFlg.setVisibility(View.VISIBLE);
			} else {
				holder.discountFlg.setVisibility(View.GONE);
			}
			if (data.getImageIco().contains("2")) {
				holder.recommendFlg.setVisibility(View.VISIBLE);
			} else {
				holder.recommendFlg.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView name;
			ImageView recommendFlg;
			ImageView discountFlg;
			RatingBar score;
			TextView consumption;
			TextView sort;
			Button delete;

		}

	}

	private class SetShopDeleteTask extends AsyncTask<URL, Void, CommonResults> {
		/**
		 * The merchant idx is appended to the request path, e.g. idx 15 ends the URL in
		 * CanecelEnshrine/15.
		 */
		int mIdx;
		public SetShopDeleteTask(int idx) {
			this.mIdx=idx;
		}

		@Override
		protected CommonResults doInBackground(URL... params) {

			JSONAccessor accessor = new JSONAccessor(MyShopActivity.this, 1);
			GetShopParam param = new GetShopParam();
			param.setUid(AppContents.getUserInfo().getUserName());
			param.setToken(AppContents.getUserInfo().getSessionId());
			return accessor.execute("http://api.news-portal.example/api/Merchant/CanecelEnshrine/" + mIdx,
					param, CommonResults.class);
		}

		/**
		 * Left empty, so a failed cancel is not reported and the removed row is not restored.
		 */
		@Override
		protected void onPostExecute(CommonResults result) {
		}

	}

	/**
	 * Builds an ActionParam from the user, device location, device id and IP address, and sends it
	 * through ActionTask. id fills both the article idx and the table idx.
	 */
	private void action(String isImage, String id, String shopName) {

		ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setTokenId(getDeviceId_2());
		actionParam.setActionType("01");
		actionParam.setArticleIdx(id);
		actionParam.setIsImage(isImage);
		actionParam.setTitle(shopName);
		actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
		actionParam.setModelIdx("04");
		actionParam.setTableIdx(id);
		new ActionTask(this).execute(actionParam);
	}

	private String getDeviceId_2() {
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

		// Falls back to a fixed fifteen-digit zero string when the telephony service returns no
		// device id.
		return telephonyManager.getDeviceId() != null ? telephonyManager.getDeviceId() : "000000000000000";
	}
}
