/*
 * Shows the photos of a news item delivered by a push notification in a swipeable gallery, with
 * close, favorite and save-photo buttons. On creation it reads the pushed content and its address
 * from the intent. A background task then stores the news detail, its photos and the photo links
 * in the local database, looks up whether the item is already a favorite, and marks it read. When
 * that task finishes on the UI thread, it fills the shared photo list that the gallery adapter
 * reads and sets the loaded flag that the favorite and save buttons check before acting. Touches
 * on those buttons are reported to the server as actions with the touch coordinates.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.data.BaseNewsContent;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.data.NewsContent;
import com.raltetix.news.qiandongnanrb.data.NewsPhoto;
import com.raltetix.news.qiandongnanrb.data.NewsPhotoRelation;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteNewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsDetailDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsPhotoDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsPhotoRelationDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsReadDao;
import com.raltetix.news.qiandongnanrb.net.data.ActionParam;
import com.raltetix.news.qiandongnanrb.task.ActionTask;
import com.raltetix.news.qiandongnanrb.util.CacheImageLoader;
import com.raltetix.news.qiandongnanrb.util.ImageLoader;
import com.raltetix.news.qiandongnanrb.view.PhotoImageView;
import com.raltetix.news.qiandongnanrb.view.PhotosGallery;
import com.totyu.lib.util.BitmapUtils;
import com.totyu.lib.util.FileUtils;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PushPhotoNewsActivity extends BaseActivity {
	
	private PhotosGallery mGallery;

	private ImageView mImageViewDelete;

	private ImageView mImageViewCollect;

	private ImageView mImageViewShare;

	private ImageView mImageViewDownload;

	private NewsDetailDao mNewsDetailDao;

	private NewsPhotoDao mNewsPhotoDao;
	
	private NewsPhotoRelationDao mNewsPhotoRelationDao;
	
	private News mNews;

	private TextView mTextTitle;

	private TextView mTextInfo;

	private TextView mTextPhotoCount;

	private MyGalleryAdapter mAdapter;

	private String mNewsId;
	
	private String mNewsTitle;
	
	/**
	 * True when the news is in the favorites table; set by selectCollectNews on the background
	 * thread and flipped by collectionNews on each toggle.
	 */
	private boolean mNewsIsCollect;
	
	private String mPhotoUrl;
	
	/**
	 * Set only at the end of onPostExecute; until then the favorite button does nothing and the
	 * save button only reports the touch.
	 */
	private boolean mLoadedFlag = false;
	
	private final String NEWS_ID = "NewsId";
	
	private final String ID = "Id";
	
	/**
	 * Shared by getView, which overwrites it on every call before returning it.
	 */
	PhotoImageView mPhotoImageView;
	
	private CacheImageLoader mCacheImageLoader = new CacheImageLoader(this);	

	/**
	 * Backing list for the adapter and the photo counter; it stays empty until the load task posts
	 * its result.
	 */
	private List<NewsPhoto> mNewsPhotoList = new ArrayList<NewsPhoto>();
	
	private String mNewsContentUrl;
	
	private NewsContent mNewsContents;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturesfordetails_layout);
		mNewsContents = (NewsContent) this.getIntent().getSerializableExtra(Constants.INTENT_PUSH_NEWS);
		mNewsContentUrl = getIntent().getStringExtra(Constants.INTENT_PUSH_URL);
		find();
		initView();
		// This runs after find() has started the task, but the task's onPostExecute cannot run
		// before onCreate returns on the UI thread, so the gallery size is in place before the
		// adapter builds any photo view from it.
		mGallery.setScreenSize(Settings.DISPLAY_WIDTH, Settings.DISPLAY_HEIGHT - Settings.STATUS_BAR_HEIGHT);
	}
	
	public void find() {
		mImageViewDelete = (ImageView) findViewById(R.id.picturesfordetails_delete);
		mImageViewCollect = (ImageView) findViewById(R.id.picturesfordetails_collect);
		mImageViewShare = (ImageView) findViewById(R.id.picturesfordetails_share);
		mImageViewDownload = (ImageView) findViewById(R.id.picturesfordetails_download);
		mTextTitle = (TextView) findViewById(R.id.picturesfordetails_title);
		mTextInfo = (TextView) findViewById(R.id.picturesfordetails_info);
		mTextPhotoCount = (TextView) findViewById(R.id.picturesfordetails_howmach);

		mGallery = (PhotosGallery) findViewById(R.id.picturesfordetails_gallery);
		mAdapter = new MyGalleryAdapter(this);
		mGallery.setAdapter(mAdapter);
		
		// The task reads mNewsContents and mNewsContentUrl, so it must start after onCreate has
		// taken them from the intent.
		new GetNewsPhotoContentTask().execute();
	}

	public void initView() {
		// Written before the photos load; the selection listener below rewrites it with the real
		// count.
		mTextPhotoCount.setText("1/" + mNewsPhotoList.size());
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(
					AdapterView<?> parent, View view, int position,
					long id) {
				// Positions are zero-based, so the third of five photos, position 2, shows "3/5".
				mTextPhotoCount.setText(position + 1 + "/" + mNewsPhotoList.size());
				mTextInfo.setText(mNewsPhotoList.get(position).getPhotoCaption());
				mTextTitle.setText(mNews.getTitle());
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mImageViewDelete.setOnClickListener(new OnSingleClickListener() {

			public void doOnClick(View v) {
				finish();
			}
		});

		// Returning false leaves the touch unconsumed, so the view still gets its normal handling;
		// nothing is reported or toggled until the load task has finished.
		mImageViewCollect.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if(mLoadedFlag){
					action("02", event.getX(), event.getY());
					collectionNews();
				}
				return false;
			}
		});
	}
	
	/**
	 * 收藏跟取消收藏<br>
	 * 
	 * @Description 未收藏时插入数据库，已收藏时从数据库里删除
	 */
	private void collectionNews(){
		if(!mNewsIsCollect){
			mNewsIsCollect = true;
			try {
				FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
				favoriteNewsDao.create(mNews);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Toast.makeText(this, getString(R.string.collection_success), Toast.LENGTH_SHORT).show();
		}else{
			mNewsIsCollect = false;
			try{
				FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
				// The favorite is removed by the news id, the same key selectCollectNews uses to
				// look it up.
				favoriteNewsDao.deleteById(mNews.getId());
			} catch (SQLException e){
				e.printStackTrace();
			}
			Toast.makeText(this, getString(R.string.cancel_collection), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Runs on the background thread from the load task. It reads the favorite state by id and
	 * records the news as read the first time it is opened. The argument is used for the favorite
	 * lookup, while the read record uses the mNewsId field, which is what the task passes in.
	 */
	private void selectCollectNews(String newsId){
		try{
			FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
			if(favoriteNewsDao.queryForId(newsId) != null){
				mNewsIsCollect = true;
			}else{
				mNewsIsCollect = false;
			}
			NewsReadDao newsReadDao = new NewsReadDao(getHelper());
			if(!newsReadDao.idExists(mNewsId)){
				newsReadDao.create(mNewsId);
			}
		} catch (SQLException e){
			e.printStackTrace();
		}
	}	
	
	/**
	 * Packs the user, location, device token, article and touch point into one request and sends
	 * it through ActionTask. The action type is the code passed by the button, and the article is
	 * always flagged as an image article.
	 */
	private void action(String actionType, float pointX, float pointY) {
		ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setTokenId(getDeviceId_2());
		actionParam.setActionType(actionType);
		actionParam.setArticleIdx(mNewsId);
		actionParam.setIsImage("1");
		actionParam.setTitle(mNewsTitle);
		actionParam.setClickPointX(pointX);
		actionParam.setClickPointY(pointY);
		actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
		
		new ActionTask(this).execute(actionParam);
	}
	
	private String getDeviceId_2() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		String deviceId;
		if (telephonyManager.getDeviceId() != null) {
			deviceId = telephonyManager.getDeviceId();
		} else {
			deviceId = "000000000000000"; // getDeviceId() 返回 null 时用此默认值
		}
		return deviceId;
	}
	
	/**
	 * Stores the pushed content off the UI thread, then publishes its photos to the gallery on the
	 * UI thread. It always returns null, so the result is not what carries the photos.
	 */
	class GetNewsPhotoContentTask extends AsyncTask<Void, Void, BaseNewsContent>{

		@Override
		protected BaseNewsContent doInBackground(Void... params) {
			try {
				// The DAOs are kept in fields but are used only within this method.
				mNewsDetailDao = new NewsDetailDao(getHelper());
				mNewsPhotoRelationDao = new NewsPhotoRelationDao(getHelper());
				mNewsPhotoDao = new NewsPhotoDao(getHelper());

				// Without pushed content nothing is stored and mNews is not created; the favorite
				// lookup below still runs.
				if(mNewsContents != null){
					// The pushed news keeps its own id and content address, so favorite and read
					// state are keyed to the news and a favorite reopens like any other.
					mNewsId = mNewsContents.getId();
					mNews = new News();
					mNews.setId(mNewsId);
					mNews.setHtmlContentUrl(mNewsContentUrl);
					mNews.setNewsType(Constants.PICTURE_NEWS_TYPE);
					mNews.setTitle(mNewsContents.getTitle());
					mNewsTitle = mNews.getTitle();
					mNews.setIssueDateTime(mNewsContents.getLastUpdateTime());
					mNewsContents.setId(mNewsId);
					// createOrUpdate replaces an existing row with the same id, so reopening the
					// same push updates the detail and photos in place.
					mNewsDetailDao.createOrUpdate(mNewsContents);

					for (NewsPhoto newsPhoto : mNewsContents.getListMobilePhoto()) {
						mNewsPhotoDao.createOrUpdate(newsPhoto);
						// One link row ties each photo to the news id.
						mNewsPhotoRelationDao.create(new NewsPhotoRelation(newsPhoto, String.valueOf(mNewsId)));
					}
				}
				
				selectCollectNews(mNewsId);
				
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(BaseNewsContent result) {
			super.onPostExecute(result);
			// The list is filled here, on the UI thread, with the notification. It is cleared
			// first, so the gallery shows only this news item's photos, in the order the content
			// lists them.
			if(mNewsContents != null){
				mNewsPhotoList.clear();
				mNewsPhotoList.addAll(mNewsContents.getListMobilePhoto());
			}
			mAdapter.notifyDataSetChanged();
			// Set last, after the adapter has been told about the photos, so the buttons act only
			// on a filled list.
			mLoadedFlag = true;
		}
		
	}
	

	/**
	 * Serves the shared photo list to the gallery; each item is a full-screen PhotoImageView that
	 * shows a placeholder until the cached or downloaded image arrives.
	 */
	public class MyGalleryAdapter extends BaseAdapter {

		private Context context;

		public MyGalleryAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return mNewsPhotoList.size();
		}

		public Object getItem(int position) {
			return mNewsPhotoList.get(position);
		}

		public long getItemId(int position) {
			// Positions serve as ids, so an id stays tied to the same photo only while the list is
			// unchanged.
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			mPhotoImageView = null;
			if (mNewsPhotoList != null && mNewsPhotoList.size() > 0) {
				// Builds the cached file path for this photo; the save handler below recomputes
				// the url from the selected item rather than using this value.
				mPhotoUrl = Settings.CACHE_PATH + File.separator + FileUtils.getFileFullNameByUrl(mNewsPhotoList.get(position).getPhotoUrl());
			}
			if (convertView == null) {
				mPhotoImageView = new PhotoImageView(context,
						mGallery.getScreenWidth(), mGallery
								.getScreenHeight());
				mPhotoImageView.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			} else {
				mPhotoImageView = (PhotoImageView) convertView;
			}
			// The placeholder is set first so a recycled view does not keep showing the previous
			// photo while this one loads.
			mPhotoImageView.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.default_image));
			mCacheImageLoader.loadImage(mNewsPhotoList.get(position).getPhotoUrl(), mPhotoImageView, false, new ImageLoader.OnLoadListener() {
				
				public void onLoad(Bitmap b, View v) {
					ImageView image = (ImageView) v;
					// Corners are rounded with a radius of 5 before the bitmap is shown.
					image.setImageBitmap(BitmapUtils.roundCorner(b, 5));
					
					// The save listener is reattached each time any photo finishes loading. It
					// reads the selected gallery position at touch time, so it saves whichever
					// photo is on screen then.
					mImageViewDownload.setOnTouchListener(new View.OnTouchListener() {
						
						public boolean onTouch(View v, MotionEvent event) {
							// The touch is reported even before loading completes; only the copy
							// waits for the flag.
							action("04", event.getX(), event.getY());
							
							if(mLoadedFlag){
								// The photo on screen is saved; only its file name is taken here,
								// for both source and destination.
								mPhotoUrl = mNewsPhotoList.get(mGallery.getSelectedItemPosition()).getPhotoUrl();
								File srcFile = new File(Settings.CACHE_PATH, FileUtils.getFileFullNameByUrl(mPhotoUrl));
								File destFile = new File(Settings.DOWNLOAD_PATH, FileUtils.getFileFullNameByUrl(mPhotoUrl));
								// An existing file of the same name in the download folder is not
								// overwritten; the user sees the failure message instead.
								if(!destFile.exists()){
									FileUtils.copyFile(srcFile, destFile);
									// The media scanner broadcast makes the copied file visible to
									// gallery apps.
									sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
									Toast.makeText(PushPhotoNewsActivity.this, R.string.download_success, Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(PushPhotoNewsActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
								}
							}
							return false;
						}
					});
				}
			});

			return mPhotoImageView;
		}
	}
}
