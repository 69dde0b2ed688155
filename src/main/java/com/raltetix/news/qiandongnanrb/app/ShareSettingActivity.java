/*
 * Shows for each of the three platforms whether an account is bound, and a tap on a row toggles
 * it. Bindings live in the UserInfo from AppContents and are reached only through getBindInfo and
 * setBindInfo, which map a platform index to the matching getter or setter; ShareNewsActivity
 * reads them through getBindInfo as well. Binding authorizes through SharePlatform, stores a
 * BindInfo stamped with the local time, refreshes the labels, then reports to the server with
 * BindTask. Unbinding asks for confirmation, clears the local binding, then reports empty values.
 * The local change stands whatever the server answers.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.share.SharePlatform;
import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.common.UserInfo;
import com.raltetix.news.qiandongnanrb.common.UserInfo.BindInfo;
import com.raltetix.news.qiandongnanrb.net.data.BindAccountParam;
import com.raltetix.news.qiandongnanrb.net.data.CommonResults;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 分享设置: a tap on an unbound platform signs in through the platform, keeps the account in
 * UserInfo and tells the server (Settings.AUTHORIZED_URL); a tap on a bound one unbinds it.
 */
public class ShareSettingActivity extends BaseActivity {

	/** By platform (SharePlatform.SINA, TENCENT, RENREN): the row, its state text, the server's index. */
	private static final int[] ROWS = {R.id.boundto_sina, R.id.boundto_qq, R.id.boundto_renren};
	private static final int[] STATES = {R.id.sinabound, R.id.qq_bound, R.id.renren_bound};
	/**
	 * ROWS, STATES and TYPES are parallel arrays read with one platform index, so all three must
	 * keep the same length and order.
	 */
	private static final String[] TYPES = {Constants.ACTION_SHARE_SINA_IDX, Constants.ACTION_SHARE_QQ_IDX,
			Constants.ACTION_SHARE_RENREN_IDX};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharesetting_layout);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.share_setting);
		titleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		for (int i = 0; i < ROWS.length; i++) {
			// A final copy of i for the listener, so each row's listener keeps its own platform.
			final int platform = i;
			findViewById(ROWS[i]).setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					// The state is read on every tap, so the same row alternates between bind and
					// unbind.
					if (getBindInfo(platform) == null) {
						bind(platform);
					} else {
						unbind(platform);
					}
				}
			});
		}
		// The labels are filled once here; bind and unbind call showBindings again after each
		// change to UserInfo.
		showBindings();
	}

	/**
	 * Null means not bound. Any index other than SINA or TENCENT falls to Renren. Package-private
	 * and static so ShareNewsActivity can call it.
	 */
	static BindInfo getBindInfo(int platform) {
		UserInfo userInfo = AppContents.getUserInfo();
		return platform == SharePlatform.SINA ? userInfo.getSina()
				: platform == SharePlatform.TENCENT ? userInfo.getTencent() : userInfo.getRenRen();
	}

	/**
	 * Same index mapping as getBindInfo; passing null clears the binding.
	 */
	private static void setBindInfo(int platform, BindInfo info) {
		UserInfo userInfo = AppContents.getUserInfo();
		if (platform == SharePlatform.SINA) {
			userInfo.setSina(info);
		} else if (platform == SharePlatform.TENCENT) {
			userInfo.setTencent(info);
		} else {
			userInfo.setRenRen(info);
		}
	}

	private void showBindings() {
		for (int i = 0; i < STATES.length; i++) {
			// A bound row reads the bound string, a space, then the account name.
			BindInfo info = getBindInfo(i);
			((TextView) findViewById(STATES[i])).setText(info == null ? getString(R.string.unbound)
					: getString(R.string.bound) + " " + info.getAccount());
		}
	}

	private void bind(final int platform) {
		// Nothing is stored until onComplete delivers the token, the account and the expiry.
		SharePlatform.authorize(this, platform, new SharePlatform.AuthListener() {
			@Override
			public void onComplete(String accessToken, String account, String expiresIn) {
				// The local time of binding as text, kept in BindInfo next to the token.
				String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				BindInfo info = new BindInfo(accessToken, account, expiresIn, now);
				// Saved and shown before the server call, so the binding can be used for sharing
				// even if BindTask gets no answer.
				setBindInfo(platform, info);
				showBindings();
				Toast.makeText(ShareSettingActivity.this, R.string.auth_success, Toast.LENGTH_SHORT).show();
				new BindTask(platform, info).execute();
			}
		});
	}

	private void unbind(final int platform) {
		new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.confirm_cancel_bound)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cleared locally first; BindTask with null then reports the unbinding.
						setBindInfo(platform, null);
						showBindings();
						new BindTask(platform, null).execute();
					}
				}).setNegativeButton(R.string.no, null).show();
	}

	/** Tells the server the account now bound to the platform (none: unbound). */
	private class BindTask extends AsyncTask<Void, Void, CommonResults> {

		/**
		 * Index into TYPES for the server's platform type.
		 */
		private final int mPlatform;
		/**
		 * Null means the platform was unbound.
		 */
		private final BindInfo mInfo;

		BindTask(int platform, BindInfo info) {
			mPlatform = platform;
			mInfo = info;
		}

		@Override
		protected CommonResults doInBackground(Void... params) {
			BindAccountParam param = new BindAccountParam();
			// The user is identified to the server by user name and session id from UserInfo.
			param.setUid(AppContents.getUserInfo().getUserName());
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setType(TYPES[mPlatform]);
			// When unbinding, account, token and expiry go as empty strings, and only the type
			// says which platform.
			param.setAccount(mInfo == null ? "" : mInfo.getAccount());
			param.setAccessToken(mInfo == null ? "" : mInfo.getAccessToken());
			param.setExpiresIn(mInfo == null ? "" : mInfo.getExpires_in());
			JSONAccessor accessor = new JSONAccessor(ShareSettingActivity.this, 1);
			return accessor.execute(Settings.AUTHORIZED_URL, param, CommonResults.class);
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			// A null result, meaning no answer, is ignored; the local binding is not rolled back.
			if (result != null) {
				checkUid(result.getState());
			}
		}
	}
}
