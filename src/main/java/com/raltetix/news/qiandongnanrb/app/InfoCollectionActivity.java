/*
 * Lists the info items saved as favorites in the local database and lets the user open or delete
 * them. getLocalData reloads the whole list from FavoriteInfoDao in onCreate and again in every
 * onResume. The adapter renders rows straight from mInfoList. The title-bar button toggles
 * mEditMode, which shows or hides each row's delete button on the next redraw. A delete removes
 * the row from the database first and then from mInfoList, keeping the two in step.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.SquareInfo;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteInfoDao;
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

public class InfoCollectionActivity extends SlipRightActivity {
	
	private MyRefreshListView mInfoListView;
	private MyInfoListAdapter mInfoAdapter;
	private CacheImageLoader mImageLoader;
	/**
	 * Always an ArrayList, since it is only ever cleared and refilled. The item-click handler
	 * relies on this when it casts the list to ArrayList to pass it as parcelables.
	 */
	private List<SquareInfo> mInfoList = new ArrayList<SquareInfo>();
	private TitleBar mTitleBar;
	/**
	 * Read by getView on every redraw, so flipping it only takes effect after
	 * notifyDataSetChanged.
	 */
	private Boolean mEditMode = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_layout);
		getLocalData();
		findViews();
		initViews();
	}
	/**
	 * Clears the list before querying so reloads do not append duplicates. On a SQLException the
	 * list stays empty and the error is only printed.
	 */
	private void getLocalData() {
		mInfoList.clear();
		try {
			FavoriteInfoDao favoriteInfoDao = new FavoriteInfoDao(
					getHelper());
			mInfoList.addAll(favoriteInfoDao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	private void findViews() {
		mImageLoader = new CacheImageLoader(this);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mInfoListView = (MyRefreshListView)findViewById(R.id.news_list);
	}
	
	private void initViews() {
		mTitleBar.setTitle("分类信息列表");
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		mTitleBar.setButtonText("编辑");
		mTitleBar.setOnButtonClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				if(!mEditMode){
					mEditMode=true;
					mInfoAdapter.notifyDataSetChanged();
					mTitleBar.setButtonText("完成");
				}
				else{
					mEditMode=false;
					mInfoAdapter.notifyDataSetChanged();
					mTitleBar.setButtonText("编辑");
				}				
			}
		});
		mInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the tapped item's Idx, the position plus one, and the whole list. The
				// receiving screen can therefore page through all favorites.
				SquareInfo data = (SquareInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent(InfoCollectionActivity.this,
						InfoDetailActivity.class);
				intent.putExtra(
						Constants.INTENT_INFO_ID,
						data.getIdx());
				intent.putExtra(Constants.INTENT_INFO_POSITION, position + 1);
				intent.putParcelableArrayListExtra(Constants.INTENT_INFO_DATA, (ArrayList<? extends Parcelable>) mInfoList);
				startActivity(intent);
			}
		});
		// The adapter must exist before onResume runs, because onResume calls notifyDataSetChanged
		// on it.
		mInfoAdapter = new MyInfoListAdapter();
		mInfoListView.setAdapter(mInfoAdapter);
		
		
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up favorites added or removed on other screens while this one was
		// in the background.
		getLocalData();
		mInfoAdapter.notifyDataSetChanged();
	}

	/**
	 * Fills an ActionParam from the stored user and device info with fixed type and model codes.
	 * It uses id both as article and table index, then sends it through ActionTask.
	 */
	private void action(String isImage,String id,String shopName){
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
	/**
	 * Falls back to a fixed string when the telephony service returns no device id, so the value
	 * handed to setTokenId is never null.
	 */
	private String getDeviceId_2() {
		TelephonyManager tm=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);  
		String deviceId=null; 
		if(tm.getDeviceId()!= null){
			 deviceId= tm.getDeviceId();	
		}else{
			deviceId="000000000000000";
		}
		 return deviceId; 
	}
	private class MyInfoListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mInfoList.size();
		}
		@Override
		public SquareInfo getItem(int position) {
			return mInfoList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses the row layout and its cached child views when convertView is recycled, and
			// inflates and tags a new ViewHolder otherwise.
			ViewHolder viewHolder = null;
			if (null == convertView) {
				convertView = getLayoutInflater().inflate(R.layout.news_item,
						parent, false);

				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.news_image);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.news_title);
				viewHolder.detail = (TextView) convertView
						.findViewById(R.id.news_description);
				viewHolder.delete = (Button) convertView.findViewById(R.id.news_item_delete);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			SquareInfo data = getItem(position);
			viewHolder.title.setText(data.getTitle());
			viewHolder.detail.setText(data.getDetail());
			if (null != data.getImage() && data.getImage().length()>0) {
				viewHolder.image.setVisibility(View.VISIBLE);
				// The placeholder is set first so a recycled row does not keep showing the
				// previous item's bitmap while the new image loads.
				viewHolder.image.setImageResource(R.drawable.default_image);
				// Requests a smaller variant by rewriting the URL, for example ".../a.jpg" becomes
				// ".../a_small.jpg". URLs without ".jpg" are passed unchanged. The loaded bitmap
				// is drawn with corners rounded by 5.
				mImageLoader.loadImage(data.getImage().replace(".jpg", "_small.jpg"),
						viewHolder.image, true,
						new ImageLoader.OnLoadListener() {
							public void onLoad(Bitmap bitmap, View targetView) {
								ImageView imageView = (ImageView)targetView;
								imageView.setImageBitmap(BitmapUtils.roundCorner(bitmap, 5));
							}
						});
			} else {
				// Items with a null or empty image string hide the image view entirely, so the
				// text takes the full row.
				viewHolder.image.setVisibility(View.GONE);
			}
			if(mEditMode){
				viewHolder.delete.setVisibility(View.VISIBLE);				
			}else{
				viewHolder.delete.setVisibility(View.GONE);
			}
			// The listener is rebound on every getView, so it captures the position this row is
			// currently showing.
			viewHolder.delete.setOnClickListener(new OnSingleClickListener() {
				
				@Override
				public void doOnClick(View v) {
					
					try {
						FavoriteInfoDao favoriteInfoDao = new FavoriteInfoDao(
								getHelper());
						// Deletes the database row by the item's Idx converted to a string before
						// removing it from mInfoList. If the delete throws, the list and screen
						// stay unchanged.
						favoriteInfoDao.deleteById(String.valueOf(mInfoList.get(position).getIdx()));
						mInfoList.remove(position);
						mInfoAdapter.notifyDataSetChanged();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			});
			return convertView;
		}

		private class ViewHolder {
			public ImageView image;
			public TextView title;
			public TextView detail;
			public Button delete;
		}

	}
}
