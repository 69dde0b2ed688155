/*
 * Changes the logged-in user's password. The submit button checks the three fields locally, then
 * ChangePasswordTask sends MD5 digests of the old and new passwords with the session token while a
 * progress dialog blocks the screen. On success the new digest replaces the stored one in the
 * shared UserInfo and the screen closes. Otherwise the server's state goes to checkUid and its
 * message is shown.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.common.UserInfo;
import com.raltetix.news.qiandongnanrb.net.data.CommonResults;
import com.raltetix.news.qiandongnanrb.net.data.UpdatePasswordParam;
import com.raltetix.news.qiandongnanrb.util.CommonUtils;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

/**
 * 修改密码界面
 */
public class ProfileChangePasswordActivity extends BaseActivity {

	private EditText mOldPassword;
	private EditText mNewPassword;
	private EditText mRightPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_changepassword);
		mOldPassword = (EditText) findViewById(R.id.changge_oldpassword);
		mNewPassword = (EditText) findViewById(R.id.changge_newpassword);
		mRightPassword = (EditText) findViewById(R.id.changge_rightpassword);

		findViewById(R.id.my_changepassword_delete).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		findViewById(R.id.my_changepassword_logout).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Checks run in order: old password non-empty, new password 6 to 16 characters
				// inclusive, then the confirmation equal to it. For example, "abc12" (length 5) is
				// rejected and a 16-character password passes.
				String newPassword = mNewPassword.getText().toString();
				if (mOldPassword.getText().length() == 0) {
					Toast.makeText(ProfileChangePasswordActivity.this, R.string.err_password_miss, Toast.LENGTH_SHORT).show();
				} else if (newPassword.length() < 6 || newPassword.length() > 16) {
					Toast.makeText(ProfileChangePasswordActivity.this, R.string.err_email_password, Toast.LENGTH_SHORT).show();
				} else if (!newPassword.equals(mRightPassword.getText().toString())) {
					Toast.makeText(ProfileChangePasswordActivity.this, R.string.err_differnte_password, Toast.LENGTH_SHORT).show();
				} else {
					// Both values are hashed on the UI thread, and the order matters:
					// doInBackground reads params[0] as the old digest and params[1] as the new
					// one.
					new ChangePasswordTask().execute(CommonUtils.MD5(mOldPassword.getText().toString()),
							CommonUtils.MD5(newPassword));
				}
			}
		});
	}

	private class ChangePasswordTask extends AsyncTask<String, Void, CommonResults> {

		private ProgressDialog mProgressDialog;
		/**
		 * Holds the new digest from doInBackground so onPostExecute can store it on success.
		 */
		private String mNewPwd;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(ProfileChangePasswordActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
			// Touches outside the dialog do not dismiss it while the request runs.
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected CommonResults doInBackground(String... params) {
			UpdatePasswordParam param = new UpdatePasswordParam();
			param.setOldPwd(params[0]);
			param.setNewPwd(params[1]);
			mNewPwd = params[1];
			JSONAccessor accessor = new JSONAccessor(ProfileChangePasswordActivity.this, 1);
			// The current session id goes along as the token query parameter.
			return accessor.execute(Settings.MDOIFY_PASSWORD_URL + "?token="
					+ AppContents.getUserInfo().getSessionId(), param, CommonResults.class);
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			mProgressDialog.dismiss();
			if (result == null) {
				Toast.makeText(ProfileChangePasswordActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
			} else if ("true".equals(result.getState())) {
				UserInfo userInfo = AppContents.getUserInfo();
				// Keeps the user name, id and session, and swaps in only the new password digest
				// so the stored login matches the server.
				userInfo.setLoginInfo(userInfo.getUserName(), mNewPwd, userInfo.getUserId(), userInfo.getSessionId());
				Toast.makeText(ProfileChangePasswordActivity.this, R.string.modify_password_success, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// The failing state goes to the base class's checkUid before the server message is
				// shown.
				checkUid(result.getState());
				Toast.makeText(ProfileChangePasswordActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
