/*
 * Shows the photos of one news item in a swipeable gallery, with a caption and an "n/N" counter.
 * onCreate picks the News from the intent list, wires the views and starts
 * GetNewsPhotoContentTask. That task fetches the NewsContent off the UI thread, fills
 * mNewsPhotoList and notifies MyGalleryAdapter. The adapter, the selection listener and the
 * download button all read that one shared list. Favourite toggling goes through FavoriteNewsDao,
 * and downloading copies the already cached image file.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.data.NewsContent;
import com.raltetix.news.qiandongnanrb.data.NewsPhoto;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteNewsDao;
import com.raltetix.news.qiandongnanrb.net.StaticAccessor;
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

/**
 * A photo news: the photos of the news at NEWS_POSITION (1-based) in NEWS_DATA_LIST in a gallery,
 * with caption and "n/N". The news can be added to the favourites or taken out, and the photo shown
 * saved to the download folder.
 */
public class PicturesforDetailsActivity extends BaseActivity {

	private PhotosGallery mGallery;

	private TextView mTextTitle;

	private TextView mTextInfo;

	private TextView mTextPhotoCount;

	private MyGalleryAdapter mAdapter;

	private News mNews;

	/**
	 * One loader, made with this activity as its context, serves every gallery cell.
	 */
	private CacheImageLoader mCacheImageLoader = new CacheImageLoader(this);

	/**
	 * Empty until the content task succeeds, so the adapter reports zero items and the download
	 * button does nothing before then or after a network failure.
	 */
	private List<NewsPhoto> mNewsPhotoList = new ArrayList<NewsPhoto>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturesfordetails_layout);
		List<News> newsList = getIntent().getParcelableArrayListExtra(Constants.INTENT_NEWS_DATA_LIST);
		// The position extra is 1-based and defaults to 1, so a missing extra selects the first
		// news, and POSITION 3 selects index 2.
		mNews = newsList.get(getIntent().getIntExtra(Constants.INTENT_NEWS_POSITION, 1) - 1);
		find();
		initView();
		// The gallery is sized to the screen minus the status bar.
		mGallery.setScreenSize(Settings.DISPLAY_WIDTH, Settings.DISPLAY_HEIGHT - Settings.STATUS_BAR_HEIGHT);
		// Started only after the views and adapter exist, because onPostExecute writes to them.
		new GetNewsPhotoContentTask().execute();
	}

	private void find() {
		mTextTitle = (TextView) findViewById(R.id.picturesfordetails_title);
		mTextInfo = (TextView) findViewById(R.id.picturesfordetails_info);
		mTextPhotoCount = (TextView) findViewById(R.id.picturesfordetails_howmach);
		mGallery = (PhotosGallery) findViewById(R.id.picturesfordetails_gallery);
		mAdapter = new MyGalleryAdapter(this);
		mGallery.setAdapter(mAdapter);
	}

	private void initView() {
		mTextTitle.setText(mNews.getTitle());
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Turns the 0-based position into a 1-based counter: position 0 of 5 photos shows
				// "1/5".
				mTextPhotoCount.setText(position + 1 + "/" + mNewsPhotoList.size());
				mTextInfo.setText(mNewsPhotoList.get(position).getPhotoCaption());
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.picturesfordetails_delete).setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				finish();
			}
		});
		findViewById(R.id.picturesfordetails_collect).setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				collectionNews();
			}
		});
		findViewById(R.id.picturesfordetails_download).setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				// Skips the download while no photos are loaded.
				if (mNewsPhotoList.size() > 0) {
					download(mNewsPhotoList.get(mGallery.getSelectedItemPosition()));
				}
			}
		});
	}

	/** Adds the news to the favourites when it is not one, else takes it out. */
	private void collectionNews() {
		try {
			FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
			// Whether the id is already stored decides the direction, so a second click undoes the
			// first.
			if (favoriteNewsDao.idExists(mNews.getId())) {
				favoriteNewsDao.deleteById(mNews.getId());
				Toast.makeText(this, R.string.cancel_collection, Toast.LENGTH_SHORT).show();
			} else {
				favoriteNewsDao.create(mNews);
				Toast.makeText(this, R.string.collection_success, Toast.LENGTH_SHORT).show();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the photo from the image cache to the download folder, unless it is not loaded yet or
	 * already saved.
	 */
	private void download(NewsPhoto photo) {
		// Both the cache file and the saved copy use the name FileUtils derives from the photo
		// URL, so the copy keeps the cached file's name.
		String name = FileUtils.getFileFullNameByUrl(photo.getPhotoUrl());
		File srcFile = new File(Settings.CACHE_PATH, name);
		File destFile = new File(Settings.DOWNLOAD_PATH, name);
		// Because of the short-circuit, no copy is tried when the destination already exists. That
		// case and a failed copy (for example, a photo not cached yet) both show the failure
		// toast.
		if (!destFile.exists() && FileUtils.copyFile(srcFile, destFile)) {
			// The media scanner broadcast makes the copied file appear in gallery apps.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
			Toast.makeText(this, R.string.download_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads the photo list for mNews in the background and hands it to the adapter on the UI
	 * thread. A null result means the request failed.
	 */
	class GetNewsPhotoContentTask extends AsyncTask<Void, Void, NewsContent> {

		@Override
		protected NewsContent doInBackground(Void... params) {
			// The content address is the server base plus the news's relative content URL, and no
			// request body is sent.
			NewsContent content = new StaticAccessor(PicturesforDetailsActivity.this).execute(
					Settings.NEWS_CONTENT_OR_PHOTO_URL + mNews.getHtmlContentUrl(), null, NewsContent.class);
			if (content != null) {
				// The lead news comes with its content address only.
				if (mNews.getId() == null) {
					mNews.setId(content.getId());
					mNews.setTitle(content.getTitle());
				}
				// Runs after the id may have been filled in from the content, so lead news are
				// marked read under a real id.
				NewsContentActivity.markRead(PicturesforDetailsActivity.this, mNews.getId());
			}
			return content;
		}

		@Override
		protected void onPostExecute(NewsContent content) {
			if (content == null) {
				Toast.makeText(PicturesforDetailsActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
				return;
			}
			// The title is set again because the background step may have replaced it.
			mTextTitle.setText(mNews.getTitle());
			// Clearing before addAll keeps a repeated load from duplicating photos.
			mNewsPhotoList.clear();
			mNewsPhotoList.addAll(content.getListMobilePhoto());
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Serves views straight from the outer mNewsPhotoList. Item ids are just positions.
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
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoImageView photoImageView;
			// Recycles convertView when given. New cells are sized to the screen size set on the
			// gallery in onCreate.
			if (convertView == null) {
				photoImageView = new PhotoImageView(context, mGallery.getScreenWidth(), mGallery.getScreenHeight());
				photoImageView.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			} else {
				photoImageView = (PhotoImageView) convertView;
			}
			// The default image stays until the loader calls back with the photo.
			photoImageView.setImageResource(R.drawable.default_image);
			mCacheImageLoader.loadImage(mNewsPhotoList.get(position).getPhotoUrl(), photoImageView, false,
					new ImageLoader.OnLoadListener() {
						public void onLoad(Bitmap b, View v) {
							((ImageView) v).setImageBitmap(BitmapUtils.roundCorner(b, 5));
						}
					});
			return photoImageView;
		}
	}
}
