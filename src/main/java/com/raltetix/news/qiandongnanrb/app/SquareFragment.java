/*
 * Shows a paged, pull-to-refresh list that holds either SquareShop or SquareInfo rows for the
 * current column, with two buttons to switch between the modes. The mode lives in mCurrentResId.
 * rebuildListView clears that mode's list and attaches its adapter. Each GetSquareListTask fetches
 * one page in the background, then appends it (or replaces the list on refresh) and decides
 * whether the "more" footer stays. On its first run the task also matches the device's city
 * against the server's region list to set mCityId and the title. Tapping a row opens a detail
 * screen, and a city picked in SwitchSquareCityActivity comes back through onActivityResult.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.raltetix.news.qiandongnanrb.data.SquareInfo;
import com.raltetix.news.qiandongnanrb.data.SquareShop;
import com.raltetix.news.qiandongnanrb.net.data.ActionParam;
import com.raltetix.news.qiandongnanrb.net.data.GetCityListParam;
import com.raltetix.news.qiandongnanrb.net.data.GetCityListResult;
import com.raltetix.news.qiandongnanrb.net.data.GetSquareInfoListResult;
import com.raltetix.news.qiandongnanrb.net.data.GetSquareListParam;
import com.raltetix.news.qiandongnanrb.net.data.GetSquareShopListResult;
import com.raltetix.news.qiandongnanrb.task.ActionTask;
import com.raltetix.news.qiandongnanrb.util.CacheImageLoader;
import com.raltetix.news.qiandongnanrb.util.ImageLoader;
import com.raltetix.news.qiandongnanrb.view.MoreFooter;
import com.raltetix.news.qiandongnanrb.view.MyRefreshListView;
import com.raltetix.news.qiandongnanrb.view.RefreshHeaderViewInfo;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.BitmapUtils;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * switchColumn must run before any list loads, because the load task, the row clicks and action
 * all read mCurrentColumn.
 */
public class SquareFragment extends BaseFragment implements ColumnSwitch{
    /**
     * Set in onAttach and used as the Context for views, the image loader and every network call.
     */
    private MainActivity mMainActivity=null;
	private TitleBar mTitleBar = null;
    private MyRefreshListView mListView = null;
    private MoreFooter mFooter = null;
    private Button mShowShopListBtn = null;
    private Button mShowInfoListBtn = null;
    private MyShopListAdapter mShopListAdapter = null;
    private MyInfoListAdapter mInfoAdapter = null;
    private List<SquareShop> mShopList = new ArrayList<SquareShop>();
    private List<SquareInfo> mInfoList = new ArrayList<SquareInfo>();
    /**
     * Counts the pages already loaded in the current mode. It is 0 before the first page, and a
     * refresh task resets it to 0 when it is built.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Holds the page count from the last successful response and is compared with
     * mCurrentPageIndex to decide whether the footer stays.
     */
    private long mTotalPage = 0;
    /**
     * Starts at -1, matching neither mode, so the first switchData call in initViews always gets
     * past its equality check.
     */
    private int mCurrentResId = -1;
    private String mRentCode = "0";
    /**
     * Stays 0 until the first load matches a region or the city screen returns a different city.
     */
    private long mCityId =0;
    /**
     * Cleared after the first background load whether or not a region matched, so the region
     * lookup runs at most once per fragment instance.
     */
    private boolean ifFirstLoad = true;
    private CacheImageLoader mImageLoader = null;
    private BaseColumn mCurrentColumn;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainActivity; any other activity throws
        // ClassCastException here.
        mMainActivity = (MainActivity) activity;
    }

    @Override
    public View onInitView(LayoutInflater layoutInflater, ViewGroup container) {
        View view = layoutInflater.inflate(R.layout.square_layout, container, false);
        // The views must be looked up before initViews wires listeners onto them.
        findViews(view);
        initViews();

        return view;
    }

    private void findViews(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
        mListView = (MyRefreshListView)view.findViewById(R.id.square_list);
        mShowShopListBtn = (Button)view.findViewById(R.id.show_shoplist);
        mShowInfoListBtn = (Button)view.findViewById(R.id.show_infolist);
        // The footer is built in code rather than taken from the layout; only the load task and
        // rebuildListView add or remove it.
        mFooter = new MoreFooter(mMainActivity);
    }

		/**
		 * Starts in shop mode without notifying MainActivity, then sets up the list and both
		 * adapters through initListView.
		 */
		private void initViews() {
		    mImageLoader = new CacheImageLoader(mMainActivity);

		/**
		 * TitleBar的地区设置
		 */
		mTitleBar.setClickableTitle(R.string.whole_country, new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
			    Intent intent=new Intent(mMainActivity,SwitchSquareCityActivity.class);
			    // Request code 0. onActivityResult does not check the code, so any result carrying
			    // data goes through the city logic.
			    startActivityForResult(intent, 0);
		    }
	    });
	    mTitleBar.setOnButtonClickListener(new OnSingleClickListener() {
		    @Override
	        public void doOnClick(View view) {
	            // The title bar button toggles MainActivity's right panel: it hides the panel if
	            // shown, otherwise shows it.
	            if (mMainActivity.isRightShow()) {
	                mMainActivity.showFrontLayout();
	            } else {
	                mMainActivity.showRightLayout();
	            }
	        }
	    });

	    // Passing false keeps MainActivity from switching modules while the view is still being
	    // built.
	    switchData(R.id.data_get_shop, false);
	    mShowShopListBtn.setOnClickListener(new OnSingleClickListener() {
	        @Override
	        public void doOnClick(View v) {
	            // Tapping the mode that is already active does nothing, because switchData returns
	            // early.
	            switchData(R.id.data_get_shop, true);
	        }
	    });
	    mShowInfoListBtn.setOnClickListener(new OnSingleClickListener() {
	        @Override
	        public void doOnClick(View v) {
	            switchData(R.id.data_get_info, true);
	        }
	    });

	    initListView();
	}

	private void initListView() {
	    mListView.setRefreshHeaderViewInfo(new RefreshHeaderViewInfo(mMainActivity));
        mListView.setOnRefreshHeaderListener(new OnRefreshListener() {
            public void onRefresh() {
                // true resets the page index to 0 in the task's constructor, so the page that
                // comes back replaces the list instead of extending it.
                new GetSquareListTask(true).execute();
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page once scrolling stops with the last adapter row in view. The
                // footer check means that after the task removes the footer, reaching the end
                // loads nothing more.
                if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (view.getLastVisiblePosition()+1 == view.getAdapter().getCount())
                        && mListView.getFooterViewsCount()>0) {
                    new GetSquareListTask(false).execute();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                 // The row's data type follows the current mode, so the cast must match
                 // mCurrentResId. The footer row has no data and opens nothing.
                 if(adapterView.getItemAtPosition(position) == null){
                	 return;
                 }
                 if(mCurrentResId==R.id.data_get_shop){
                	 SquareShop data = (SquareShop)adapterView.getItemAtPosition(position);
                	 Intent intent = new Intent(mMainActivity, ShopDetailActivity.class);
                	 // A shop detail receives only the shop id and the column, while an info
                	 // detail also gets its position and the whole loaded list.
                	 intent.putExtra(Constants.INTENT_SHOP_ID, data.getIdx());
                	 intent.putExtra(Constants.INTENT_COLUMN_NAME, mCurrentColumn.getColumnName());
                	 intent.putExtra(Constants.INTENT_COLUMN_ID, mCurrentColumn.getId());
                	 startActivity(intent);
        	        } else if(mCurrentResId==R.id.data_get_info){
        	         SquareInfo data = (SquareInfo)adapterView.getItemAtPosition(position);
        	         Intent intent = new Intent(mMainActivity, InfoDetailActivity.class);
        	         intent.putExtra(Constants.INTENT_COLUMN_NAME, mCurrentColumn.getColumnName());
            		 intent.putExtra(Constants.INTENT_COLUMN_ID, mCurrentColumn.getId());
        	         intent.putExtra(Constants.INTENT_INFO_ID, data.getIdx());
        	         intent.putExtra(Constants.INTENT_INFO_POSITION, position);
        	         // The cast holds because mInfoList is created as an ArrayList and is only
        	         // ever cleared or appended to.
        	         intent.putParcelableArrayListExtra(Constants.INTENT_INFO_DATA, (ArrayList<SquareInfo>)mInfoList);
        	         startActivity(intent);
        	        }
            }
         });
    // The adapters are created here, but no list shows them until rebuildListView sets one.
    mShopListAdapter = new MyShopListAdapter();
    mInfoAdapter = new MyInfoListAdapter();
	}
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both lists are fields that outlive the view, so whatever they already hold is redrawn
        // for the new view.
        mShopListAdapter.notifyDataSetChanged();
        mInfoAdapter.notifyDataSetChanged();
	}

    /**
     * Clears only the current mode's list and drops the footer. The next load task to finish adds
     * the footer back if more pages remain.
     */
    private void rebuildListView() {
        if (mCurrentResId == R.id.data_get_shop) {
            mShopList.clear();
            if(mListView.getFooterViewsCount()>0){
            	mListView.removeFooterView(mFooter);
            }
            mListView.setAdapter(mShopListAdapter);
        } else if (mCurrentResId == R.id.data_get_info) {
            mInfoList.clear();
            if(mListView.getFooterViewsCount()>0){
            	mListView.removeFooterView(mFooter);
            }
            mListView.setAdapter(mInfoAdapter);
        }
        
        // The adapter is attached before instantLoad is called, so the list view already has the
        // adapter and the emptied list when instantLoad runs.
        mListView.instantLoad();
    }
    
    @Override
    public void switchColumn(BaseColumn column, BaseColumn prevColumn) {
    	mCurrentColumn = column;
    	mTitleBar.setButtonText(mCurrentColumn.getColumnName());
        // Changing column always starts the current mode over from an empty list.
        rebuildListView();
    }

    /**
     * Restyles the two buttons so the active mode gets the plain drawable and common_text, and the
     * other gets the _h variants. The list itself is not rebuilt here, because rebuildListView
     * runs from switchColumn.
     */
    private void switchData(int resId, boolean ifUpdateColumns) {
        if (mCurrentResId == resId) {
            return;
        }
        switch (resId) {
            case R.id.data_get_shop:
                mCurrentResId = R.id.data_get_shop;
                mShowShopListBtn.setBackgroundResource(R.drawable.left_btn);
                mShowShopListBtn.setTextColor(getResources().getColor(R.color.common_text));
                mShowInfoListBtn.setBackgroundResource(R.drawable.right_btn_h);
                mShowInfoListBtn.setTextColor(getResources().getColor(R.color.common_text_h));
                break;
            case R.id.data_get_info:
                mCurrentResId = R.id.data_get_info;
                mShowShopListBtn.setBackgroundResource(R.drawable.left_btn_h);
                mShowShopListBtn.setTextColor(getResources().getColor(R.color.common_text_h));
                mShowInfoListBtn.setBackgroundResource(R.drawable.right_btn);
                mShowInfoListBtn.setTextColor(getResources().getColor(R.color.common_text));
                break;

            // An unknown id leaves the mode and button styles unchanged, but the ifUpdateColumns
            // step below still runs with the old mode.
            default:
                break;
        }
        if (ifUpdateColumns) {
            // Before handing off, the title button is hidden and MainActivity is told which mode
            // is now active.
            mTitleBar.setButtonHided();
            mMainActivity.switchSquareModule(R.id.square_module, mCurrentResId);
        }
    }

    private class MyShopListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mShopList.size();
        }

        @Override
        public SquareShop getItem(int position) {
            return mShopList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply positions, so they change whenever rows are added before a row
            // or the list is cleared.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are inflated once and their child views are cached in a ViewHolder tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
            	holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.square_shop_item, parent, false);
                holder.icon = (ImageView)convertView.findViewById(R.id.shop_icon);
                holder.name = (TextView)convertView.findViewById(R.id.shop_name);
                holder.score = (RatingBar)convertView.findViewById(R.id.shop_score);
                holder.consumption = (TextView)convertView.findViewById(R.id.shop_consumption);
                holder.discountFlg = (ImageView)convertView.findViewById(R.id.discount_img);
                holder.recommendFlg = (ImageView)convertView.findViewById(R.id.recommend_img);
                convertView.setTag(holder);
            } else {
            	holder = (ViewHolder)convertView.getTag();
            }

            SquareShop data = getItem(position);
            // Requests the small variant by rewriting every ".jpg" in the path; for example
            // "p/a.jpg" becomes "p/a_small.jpg", while a path with no ".jpg" is requested
            // unchanged. The bitmap goes onto the icon's background, not its image.
            mImageLoader.loadImage(data.getImage().replace(".jpg", "_small.jpg"),
                    holder.icon, true, new ImageLoader.OnLoadListener() {
            	public void onLoad(Bitmap bitmap, View targetView) {
	            	targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            	}
            });
            
            holder.name.setText(data.getName());
            // The shop grade is passed as the rating bar's raw progress value, not as a star
            // count.
            holder.score.setProgress(data.getGrade());
            // A zero or negative average shows no text. Otherwise the label string is followed by
            // the number, so 35 shows as the label then "35".
            if(data.getAvgConsumption() <= 0) {
            	holder.consumption.setText("");
            } else {
            	holder.consumption.setText(getString(R.string.consumption) + data.getAvgConsumption());
            }
            // The badges are chosen by substring, so an icon string containing both "1" and "2"
            // shows both. Each flag is set visible or gone every time, because a recycled row may
            // still carry the last row's state.
            if (data.getImageIco().contains("1")){
            	holder.discountFlg.setVisibility(View.VISIBLE);
            } else {
            	holder.discountFlg.setVisibility(View.GONE);
            }
            if (data.getImageIco().contains("2")){
            	holder.recommendFlg.setVisibility(View.VISIBLE);
            } else {
            	holder.recommendFlg.setVisibility(View.GONE);
            }
            return convertView;
        }
        
        class ViewHolder {
        	ImageView icon;
        	TextView name;
        	RatingBar score;
        	TextView consumption;
        	ImageView  discountFlg;
        	ImageView recommendFlg;
        }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.news_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView)convertView.findViewById(R.id.news_image);
                viewHolder.title = (TextView)convertView.findViewById(R.id.news_title);
                viewHolder.detail = (TextView)convertView.findViewById(R.id.news_description);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            SquareInfo data = getItem(position);
            viewHolder.title.setText(data.getTitle());
            viewHolder.detail.setText(data.getDetail());
            // Rows with a null or empty image path hide the image view entirely.
            if (data.getImage() != null && data.getImage().length() > 0) {
                viewHolder.image.setVisibility(View.VISIBLE);
                // The placeholder is set first so a recycled row does not show the previous row's
                // picture while the new one loads.
                viewHolder.image.setImageResource(R.drawable.default_image);
                mImageLoader.loadImage(data.getImage().replace(".jpg", "_small.jpg"),
                        viewHolder.image, true, new ImageLoader.OnLoadListener() {
                    public void onLoad(Bitmap bitmap, View targetView) {
                        ImageView imageView = (ImageView) targetView;
                        // The loaded bitmap is shown with its corners rounded using a radius of 5.
                        imageView.setImageBitmap(BitmapUtils.roundCorner(bitmap, 5));
                    }
                });
            } else {
                viewHolder.image.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder {
            public ImageView image;
            public TextView title;
            public TextView detail;
        }
    }

    /**
     * Loads one page for the mode active when doInBackground runs. isHeader marks a
     * pull-to-refresh load, which replaces the list, as opposed to a scroll load, which appends to
     * it.
     */
    private class GetSquareListTask extends AsyncTask<Void, String, Boolean> {
        private boolean isHeader = false;
        /**
         * At most one of the two pages is filled, chosen by the mode in doInBackground, and
         * onPostExecute picks its target by which one is non-null.
         */
        private List<SquareShop> mShopPage;
        private List<SquareInfo> mInfoPage;

        public GetSquareListTask(boolean header) {
            isHeader = header;
            if (isHeader) {
                // The reset happens on the creating thread before execute, so the request built in
                // doInBackground already asks for page 1.
                mCurrentPageIndex = 0;
            }
        }

        @Override
        protected void onPreExecute() {
            if (!isHeader) {
                // Only scroll loads show the footer's loading state, since a refresh has its own
                // header.
                mFooter.loading();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            JSONAccessor accessor = new JSONAccessor(mMainActivity, 2);
            if(ifFirstLoad){
                GetCityListParam param = new GetCityListParam();
            	GetCityListResult result = accessor.execute("http://api.newsapp.example/api/Region/GetAll", param, GetCityListResult.class);
                if (result != null) {
                	// Takes the first region whose name contains the device's city string, stores
                	// its id for the request below and publishes its name as the title. Nothing
                	// changes when the device city is null or no region matches.
                	if(result.getData().size()>0) {
                		if(AppContents.getDeviceInfo().getCity() != null){
                		    for (int i = 0; i < result.getData().size(); i++) {
                                if(result.getData().get(i).getRegionName().contains(AppContents.getDeviceInfo().getCity())){
                                    mCityId = result.getData().get(i).getRegionID();
                                    publishProgress(result.getData().get(i).getRegionName());
                                    break;
                                }
                            }
                		}
                	}
                }
                ifFirstLoad=false;
            }

            GetSquareListParam listParam = new GetSquareListParam();
            listParam.setCityId(mCityId);
            listParam.setNewsPaperCodeIdx(mRentCode);
            listParam.setClassifyID(mCurrentColumn.getId());
            // The server's pages are 1-based while mCurrentPageIndex counts pages already
            // loaded. For example, an index of 2 requests page 3 and leaves the index at 3. The
            // index advances only when the page comes back, so a failed page is asked for again.
            listParam.setPage(mCurrentPageIndex + 1); 
            listParam.setPageSize(Constants.PAGE_SIZE);
            // The branch follows the mode at the moment this runs in the background. A mode switch
            // during the request changes which branch runs, but not where the finished page goes.
            if(mCurrentResId == R.id.data_get_shop) {
            	GetSquareShopListResult shopResult = accessor.execute("http://api.newsapp.example/api/Merchant/GetMerchants", listParam, GetSquareShopListResult.class);
	            if (shopResult != null) {
	                mShopPage = shopResult.getData();
	                // Each successful response overwrites the total, so the footer decision always
	                // uses the latest page count.
	                mTotalPage = shopResult.getAllPage();
	                mCurrentPageIndex = mCurrentPageIndex + 1;
	                return true;
	            }
	        } else if(mCurrentResId == R.id.data_get_info){
	        	GetSquareInfoListResult infoResult = accessor.execute("http://api.newsapp.example/api/ClassifiedAds/GetPage", listParam, GetSquareInfoListResult.class);
	            if (infoResult != null) {
	                mInfoPage = infoResult.getData();
	                mTotalPage = infoResult.getAllPage();
	                mCurrentPageIndex = mCurrentPageIndex + 1;
	                return true;
	            }
	        }
            // A null response from either call, or a mode matching neither id, leaves the page
            // index and the lists untouched.
            return false;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread with the matched region name, replacing the title set from
            // R.string.whole_country.
            mTitleBar.setTitle(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
            	// The lists change here, on the UI thread, in step with the adapters' notification;
            	// the page goes to the mode it was asked for.
            	if(mShopPage != null) {
            		if (isHeader) {
            			mShopList.clear();
            		}
            		mShopList.addAll(mShopPage);
            		mShopListAdapter.notifyDataSetChanged();
            	} else if(mInfoPage != null){
            		if (isHeader) {
            			mInfoList.clear();
            		}
            		mInfoList.addAll(mInfoPage);
            		mInfoAdapter.notifyDataSetChanged();
            	}
                
            }
            if (isHeader) {
                // The refresh header is closed whether the load succeeded or failed.
                mListView.onRefreshHeaderComplete();
            }
            // Once the number of pages loaded reaches the server's page count, the footer is
            // removed and scroll loading stops. For example, with mTotalPage 3, the third page
            // leaves the index at 3 and the footer goes. mTotalPage starts at 0, so a failed first
            // load also removes it.
            if (mCurrentPageIndex >= mTotalPage) {
                // Removing the footer also stops further scroll loads, since the scroll listener
                // requires a footer.
                mListView.removeFooterView(mFooter);
            } else {
                if (mListView.getFooterViewsCount() == 0) {
                    // The footer is added only when absent, so repeated pages never stack a second
                    // one.
                    mListView.addFooterView(mFooter);
                }
                mFooter.reset();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null){
            // 99 is the fallback when the result carries no city id, and such a result is ignored
            // below.
            int cityId = data.getIntExtra(Constants.INTENT_CITY_ID, 99);
            String cityName = data.getStringExtra(Constants.INTENT_CITY_NAME);
            String rentCode = data.getStringExtra(Constants.INTENT_RENT_CODE);
            // reload only when the chosen city or rent code differs from the current one
            if (Activity.RESULT_OK == resultCode && cityId != 99
                    && (cityId != mCityId || !TextUtils.equals(rentCode, mRentCode))){
                mRentCode = rentCode;
                mCityId = cityId;
                mTitleBar.setTitle(cityName);
                // No list is rebuilt directly here. The new city and rent code take effect on the
                // next request, after MainActivity switches the module for the current mode.
                mMainActivity.switchSquareModule(R.id.square_module, mCurrentResId);
            }
        }
    }
    
    /**
     * Builds a user-action record from user, device and column data and sends it through
     * ActionTask. id is sent as a string table index.
     */
    private void action(String actionType, int id, String shopName) {
    	ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		// The token id is the telephony device id, or the fixed fallback string from getDeviceId.
		actionParam.setTokenId(getDeviceId());
		actionParam.setActionType(actionType);
		actionParam.setIsImage("2");
		actionParam.setTitle(shopName);
		actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
		actionParam.setColumnName(mCurrentColumn.getColumnName());
		actionParam.setColumnIdx(mCurrentColumn.getId());
		actionParam.setModelIdx("03");
		// The numeric id is sent in string form, so 42 goes out as "42".
		actionParam.setTableIdx(String.valueOf(id));
		ActionTask task = new ActionTask(mMainActivity);
		task.execute(actionParam);
    }
    
    /**
     * Returns the telephony device id, or the preset string when that id is null. Reading the id
     * requires the phone-state permission; without it the call throws SecurityException.
     */
    private String getDeviceId() {
    	String deviceId = "000000000000000";
    	TelephonyManager manager=(TelephonyManager)mMainActivity.getSystemService(Context.TELEPHONY_SERVICE); 
    	if (manager.getDeviceId() != null) {
    		deviceId = manager.getDeviceId();
    	}
		return deviceId;
    }
}
