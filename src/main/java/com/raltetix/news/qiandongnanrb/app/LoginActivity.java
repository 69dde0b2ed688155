/*
 * Checks that the typed account and password are present before logging in. LoginTask then sends
 * the name and CommonUtils.MD5 of the password to Settings.LOGIN_URL off the main thread, while a
 * progress dialog is shown. When the state is "true", the account, token and profile from the
 * result are stored in AppContents' UserInfo and RESULT_OK is set. Otherwise the server's message
 * or a network error is shown, and the screen stays open.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.common.UserInfo;
import com.raltetix.news.qiandongnanrb.net.data.LoginParam;
import com.raltetix.news.qiandongnanrb.net.data.LoginResult;
import com.raltetix.news.qiandongnanrb.util.CommonUtils;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

/**
 * 登录界面: ends with RESULT_OK once the login is kept in UserInfo.
 */
public class LoginActivity extends BaseActivity {

	private EditText mUserName;
	private EditText mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		mUserName = (EditText) findViewById(R.id.username);
		mPassword = (EditText) findViewById(R.id.password);
		// FindPasswordChangepdActivity gives the account whose password was just set.
		if (getIntent().getStringExtra("UseName") != null) {
			mUserName.setText(getIntent().getStringExtra("UseName"));
		}

		findViewById(R.id.login_delete).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		findViewById(R.id.login).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// The name is trimmed, so a name of only spaces counts as missing; the password is
				// checked and hashed exactly as typed, spaces included.
				String userName = mUserName.getText().toString().trim();
				if (userName.length() == 0) {
					Toast.makeText(LoginActivity.this, R.string.err_username_miss, Toast.LENGTH_SHORT).show();
				} else if (mPassword.getText().length() == 0) {
					Toast.makeText(LoginActivity.this, R.string.err_loginpassword_miss, Toast.LENGTH_SHORT).show();
				} else {
					// The password leaves this screen only as CommonUtils.MD5 of its text.
					new LoginTask().execute(userName, CommonUtils.MD5(mPassword.getText().toString()));
				}
			}
		});
		findViewById(R.id.fogetpassword).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
			}
		});
		findViewById(R.id.register).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			}
		});
	}

	private class LoginTask extends AsyncTask<String, Void, LoginResult> {

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(LoginActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.logining));
			// A touch outside the dialog does not close it while the login is running.
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected LoginResult doInBackground(String... params) {
			LoginParam param = new LoginParam();
			param.setUser_Name(params[0]);
			param.setUser_Password(params[1]);
			// The accessor runs on the worker thread; a null result is answered below with the
			// network error toast.
			JSONAccessor accessor = new JSONAccessor(LoginActivity.this, 1);
			return accessor.execute(Settings.LOGIN_URL, param, LoginResult.class);
		}

		@Override
		protected void onPostExecute(LoginResult result) {
			// Dismissed before the result is checked, so every outcome removes the dialog.
			mProgressDialog.dismiss();
			if (result == null) {
				Toast.makeText(LoginActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
			} else if ("true".equals(result.getState())) {
				// The same fields LoadingActivity restores from GetUserInfo.
				UserInfo userInfo = AppContents.getUserInfo();
				userInfo.setLoginInfo(result.getUser_Name(), result.getUser_Password(),
						result.getID(), result.getLoginToken());
				userInfo.setRealName(result.getUser_RealName());
				userInfo.setTel(result.getMobilePhone());
				userInfo.setEmail(result.getUser_Email());
				userInfo.setSex(result.getSex());
				// RESULT_OK tells a caller that started this screen for a result that the login is
				// now stored; closing with the delete button leaves the default cancelled result.
				setResult(RESULT_OK);
				finish();
			} else {
				// Any other state, null included, is a refused login, and the server's message is
				// shown as given.
				Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
