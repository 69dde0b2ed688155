/*
 * Builds a post from the intent's news text and link, shows it in an editable box with a live
 * count of characters left, and previews the photo when its path names a file. Send reads the
 * stored binding for the chosen platform. With one, ShareTask posts the edited text and the photo
 * path off the main thread with the binding's access token, and a toast reports the result;
 * success closes the screen. The platform index picks both the title and the binding, so it must
 * be a valid index into TITLES.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.share.SharePlatform;
import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.UserInfo.BindInfo;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.File;

/**
 * 分享: the text it is given with its link, and the cached photo, posted to the platform of
 * SHARE_ADDRESS (0 Sina, 1 Tencent, 2 Renren) as the bound account; with none bound, send opens
 * ShareSettingActivity.
 */
public class ShareNewsActivity extends BaseActivity {

	/**
	 * Indexed by mPlatform, so the order must follow the SharePlatform constants: SINA, TENCENT,
	 * RENREN.
	 */
	private static final int[] TITLES = {R.string.share_to_sina, R.string.share_to_qq, R.string.share_to_renren};

	/**
	 * Defaults to SINA when the extra is missing; used for the title, the binding lookup and the
	 * post.
	 */
	private int mPlatform;
	/**
	 * May be null or name no file; then no preview is shown, but the value is still handed to
	 * SharePlatform.post.
	 */
	private String mPhotoPath;
	private EditText mContent;
	private TextView mWordSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_news_layout);
		Intent intent = getIntent();
		mPlatform = intent.getIntExtra(Constants.INTENT_SHARE_ADDRESS, SharePlatform.SINA);
		mPhotoPath = intent.getStringExtra(Constants.INTENT_PHOTOURL);
		String contents = intent.getStringExtra(Constants.INTENT_NEWS_CONTENTS);
		String address = intent.getStringExtra(Constants.INTENT_NEWS_ADDRESS);

		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(TITLES[mPlatform]);
		titleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		mContent = (EditText) findViewById(R.id.shareContent);
		mWordSize = (TextView) findViewById(R.id.wordSize);
		// The watcher is added before the initial setText below, so the counter already shows the
		// room left for the prefilled text.
		mContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The count goes negative once the text passes MAX_LENGTH; e.g. if MAX_LENGTH were
				// 140, 150 characters would show -10.
				mWordSize.setText(getString(R.string.word, SharePlatform.MAX_LENGTH - s.length()));
			}
		});
		// A missing link adds nothing, and a present one gets a leading space so it does not run
		// into the text.
		mContent.setText(shareText(contents == null ? "" : contents, address == null ? "" : " " + address));
		if (mPhotoPath != null && new File(mPhotoPath).isFile()) {
			ImageView photo = (ImageView) findViewById(R.id.ivImage);
			photo.setImageBitmap(BitmapFactory.decodeFile(mPhotoPath));
			photo.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.send).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// The binding is read at send time, not in onCreate, so an account bound meanwhile
				// in ShareSettingActivity is used on the next tap.
				BindInfo info = ShareSettingActivity.getBindInfo(mPlatform);
				if (info == null) {
					startActivity(new Intent(ShareNewsActivity.this, ShareSettingActivity.class));
				} else {
					// The token becomes params[0] and the current, possibly edited, text becomes
					// params[1].
					new ShareTask().execute(info.getAccessToken(), mContent.getText().toString());
				}
			}
		});
	}

	/** The contents, cut short to leave room for the link within the platform's limit, then the link. */
	private static String shareText(String contents, String link) {
		// Example: if MAX_LENGTH were 140 and the link " " plus 20 characters (21), room is 119;
		// 200 characters of contents become their first 116 plus "..." (119), plus the link, 140
		// in all. Math.max keeps the substring end from going negative when the link leaves fewer
		// than 3 characters.
		int room = SharePlatform.MAX_LENGTH - link.length();
		if (contents.length() > room) {
			contents = contents.substring(0, Math.max(room - 3, 0)) + "...";
		}
		return contents + link;
	}

	private class ShareTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// Runs on a background thread and reads mPlatform and mPhotoPath straight from the
			// activity.
			return SharePlatform.post(mPlatform, params[0], params[1], mPhotoPath);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On failure the screen stays open with its text, so the user can send again.
			if (result) {
				Toast.makeText(ShareNewsActivity.this, R.string.share_succeed, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(ShareNewsActivity.this, R.string.share_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
