/*
 * Shows the logged-in user's cached profile from AppContents.getUserInfo() and lets the user edit
 * and save it. The save button copies the four fields into mName, mEmail, mTel and mSex, Checking
 * validates them, and UpdateProfileTask posts them to the server. The same values are written back
 * into the cached user info, and the screen closed, only when the server answers with state
 * "true". Other buttons close the screen, log out to MainActivity, or open
 * ProfileChangePasswordActivity.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.net.data.CommonResults;
import com.raltetix.news.qiandongnanrb.net.data.ProfileParam;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人信息界面
 */
public class MyProfileActivity extends SlipRightActivity {

	private ImageView mImageButtonDelete;
	private ImageButton mImageButtonSave;
	private ImageView mImageButtonLogout;
	private ImageButton mImageButtonChangePassword;
	private TextView mTextAccount;
	private EditText mEditName;
	private EditText mEditEmail;
	private EditText mEditTel;
	private EditText mEditSex;
	/**
	 * These hold a snapshot of the edit fields taken on save; Checking and onPostExecute read
	 * these, not the live views.
	 */
	private String mName;
	private String mEmail;
	private String mTel;
	private String mSex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_profile);
		find();
		initView();
	}

	public void find() {
		mImageButtonDelete = (ImageView) findViewById(R.id.my_profile_delete);
		mImageButtonLogout = (ImageView) findViewById(R.id.my_profile_logout);
		mImageButtonSave = (ImageButton) findViewById(R.id.my_profile_save);
		mImageButtonChangePassword = (ImageButton) findViewById(R.id.my_profile_changepassword);
		mTextAccount = (TextView) findViewById(R.id.my_profile_account);
		mEditName = (EditText) findViewById(R.id.my_profile_name);
		mEditEmail = (EditText) findViewById(R.id.my_profile_email);
		mEditTel = (EditText) findViewById(R.id.my_profile_tel);
		mEditSex = (EditText) findViewById(R.id.my_profile_sex);
	}

	public void initView() {
		mTextAccount.setText(AppContents.getUserInfo().getUserName());
		mEditName.setText(AppContents.getUserInfo().getRealName());
		mEditEmail.setText(AppContents.getUserInfo().getEmail());
		mEditTel.setText(AppContents.getUserInfo().getTel());
		// The cache stores sex as "true" or "false"; any other value, null included, leaves the
		// field blank.
		if (AppContents.getUserInfo().getSex() != null && AppContents.getUserInfo().getSex().equals("true")) {
			mEditSex.setText("男");
		} else if (AppContents.getUserInfo().getSex() != null && AppContents.getUserInfo().getSex().equals("false")) {
			mEditSex.setText("女");
		} else {
			mEditSex.setText("");
		}
		mImageButtonDelete.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View arg0) {
				MyProfileActivity.this.finish();
			}
		});

		mImageButtonLogout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View arg0) {
				// Login info is cleared before MainActivity starts, so the new screen sees a
				// logged-out user.
				AppContents.getUserInfo().clearLoginInfo();
				finish();
				Intent it = new Intent(MyProfileActivity.this, MainActivity.class);
				startActivity(it);
			}
		});

		mImageButtonSave.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View arg0) {
				mName = mEditName.getText().toString();
				mEmail = mEditEmail.getText().toString();
				mTel = mEditTel.getText().toString();
				mSex = mEditSex.getText().toString();
				// The task runs only when every check passes; a failed check has already shown its
				// own toast.
				if (Checking()) {
					new UpdateProfileTask().execute();
				}
			}
		});

		mImageButtonChangePassword.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View arg0) {
				Intent it = new Intent(MyProfileActivity.this, ProfileChangePasswordActivity.class);
				startActivity(it);
			}
		});
	}

	public Boolean Checking() {
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(mEmail);
		Pattern pattern = Pattern.compile("1[0-9]{10}");
		Matcher matcher = pattern.matcher(mTel);
		if (!m.matches()) {
			Toast.makeText(this, "邮箱格式不正确...", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!matcher.matches()) {
			Toast.makeText(this, "电话号码格式不正确...", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!mSex.equals("男") && !mSex.equals("女")) {
			Toast.makeText(this, "性别格式不正确...", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	private class UpdateProfileTask extends AsyncTask<URL, Void, CommonResults> {

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(MyProfileActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
			// Touches outside the dialog don't close it, so it stays up while the request runs.
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected CommonResults doInBackground(URL... params) {

			JSONAccessor accessor = new JSONAccessor(MyProfileActivity.this, 1);

			ProfileParam profileParam = new ProfileParam();
			profileParam.setUser_Name(AppContents.getUserInfo().getUserName());

			// Sex is sent as "1" for 男 and "0" otherwise; Checking has already limited the text to
			// 男 or 女.
			if (mEditSex.getText().toString().trim().equals("男")) {
				profileParam.setSex("1");
			} else if (mEditSex.getText().toString().trim().equals("女")) {
				profileParam.setSex("0");
			} else {
				profileParam.setSex("0");
			}
			// The address can't be edited on this screen and is resent unchanged from the cache.
			profileParam.setUser_Addr(AppContents.getUserInfo().getAddress());
			profileParam.setUser_RealName(mEditName.getText().toString());
			profileParam.setNewsPaperGroupIdx(Settings.RENT_CODE);
			profileParam.setNewsPaperIdx("111111");
			profileParam.setEmail(mEmail);
			profileParam.setPhone(mTel);

			// The session id goes in the token query parameter, and the reply is read as
			// CommonResults; a null result is handled below as no answer.
			return accessor.execute("http://api.newsapp.example/api/User/Update?token="
					+ AppContents.getUserInfo().getSessionId(), profileParam,
					CommonResults.class);
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			// A null result shows no toast and only closes the dialog.
			if (result != null) {
				if (result.getState().equals("true")) {
					AppContents.getUserInfo().setEmail(mEmail);
					AppContents.getUserInfo().setTel(mTel);
					AppContents.getUserInfo().setRealName(mName);
					// Converts the display text back into the cache's "true"/"false" form, which
					// initView reads.
					if (mSex.equals("男")) {
						AppContents.getUserInfo().setSex("true");
					} else {
						AppContents.getUserInfo().setSex("false");
					}
					Toast.makeText(MyProfileActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					MyProfileActivity.this.finish();
				} else {
					Toast.makeText(MyProfileActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			// The dialog is dismissed on success, on failure and on a null result alike.
			mProgressDialog.dismiss();
		}
	}

}
