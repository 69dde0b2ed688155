/*
 * Standalone screen for registering with an email and password. The send button copies the fields
 * into mEmail and mPassword, validates them, and starts RegisterTask. That task posts a
 * RegisterJsonParam with an empty phone, the MD5 of the password, the email and the device id. On
 * a "true" state it puts the email and token into AppContents, sets RESULT_OK and finishes. The
 * phone button replaces this screen with RegisterActivity; unlike that class, nothing is written
 * to preferences here, and a null reply shows a network error toast.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.net.data.RegisterJsonParam;
import com.raltetix.news.qiandongnanrb.net.data.RegisterJsonResult;
import com.raltetix.news.qiandongnanrb.util.CommonUtils;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterEmailActivity extends SlipRightActivity {
	private Button mphone;

	private Button mRegisterDelete;
	private Button mSendRegister;
	private EditText mEmailText;
	private EditText mPasswordText;
	private ImageButton mShowPassword;
	String mEmail;
	String mPassword;
	boolean isChecked;
	boolean isAgree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_email_layout);
		findViews();
		// Captures the initial field text; the send handler calls getData again before each
		// validate, so mEmail matches what is being sent.
		getData();
	}

	private void findViews() {
		mRegisterDelete = (Button) findViewById(R.id.	register_email_delete);
		mRegisterDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mphone = (Button) findViewById(R.id.register_phone2_bt);
		mphone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() follows startActivity, so pressing back from the phone screen does not
				// return here.
				Intent intent = new Intent(RegisterEmailActivity.this,RegisterActivity.class);
				startActivity(intent);
				finish();
			}
		});
		mEmailText = (EditText) findViewById(R.id.register_email_email);
	
		mPasswordText = (EditText) findViewById(R.id.register_email_password);
		mSendRegister = (Button) findViewById(R.id.register_send_vcode);
		mSendRegister.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
				getData();
				if (validate()) {
					// Each valid press creates a fresh task, since an AsyncTask instance can run
					// only once.
					new RegisterTask().execute();
				}
			}
		});
		mShowPassword = (ImageButton) findViewById(R.id.showpassword);
		isChecked = true;
		// The field starts masked and isChecked starts true; each tap on mShowPassword swaps the
		// input variation and the icon.
		mPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mShowPassword.setImageResource(R.drawable.register_email_radio_a);
		mShowPassword.setOnClickListener(new OnClickListener() {
									
			public void onClick(View v) {
				if (isChecked) {
					mPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					mShowPassword.setImageResource(R.drawable.register_email_radio_b);
					isChecked = false;
				} else {
					mPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					mShowPassword.setImageResource(R.drawable.register_email_radio_a);
					isChecked = true;
				}
			}
		});
	}

	private class RegisterTask extends
			AsyncTask<URL, Void, RegisterJsonResult> {
		private ProgressDialog mProgressDialog;
		
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(RegisterEmailActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.regiting));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
		@Override
		protected RegisterJsonResult doInBackground(URL... params) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			JSONAccessor accessor = new JSONAccessor(
					RegisterEmailActivity.this, 1);
			RegisterJsonParam registerParam = new RegisterJsonParam();
			registerParam.setPhone("");
			registerParam.setPassword(CommonUtils.MD5(mPasswordText.getText().toString()));
			registerParam.setEmail(mEmailText.getText().toString());
			registerParam.setDeviceKey(telephonyManager.getDeviceId());
			Log.i("邮箱", "" + mEmailText.getText().toString());
			Log.i("setDeviceKey", "" + telephonyManager.getDeviceId());
			Log.i("setNewsPaperGroupIdx", registerParam.getNewsPaperGroupIdx());
			// pooled worker threads may already have a Looper
			if (Looper.myLooper() == null) {
				// Looper.prepare throws on a thread that already has a Looper, hence the null
				// check before calling it.
				Looper.prepare();
			}
			RegisterJsonResult registerJsonResult = accessor.execute(
					"http://api.news-app.example/api/User/Register", registerParam,	RegisterJsonResult.class);
			Log.i("xxxxx", registerJsonResult+"");
			if (registerJsonResult != null) {
				Log.i("xxxxx", registerJsonResult.getMessage() + "message"+registerJsonResult.getState()+"State");
			}
			return registerJsonResult;
		}
		@Override
		protected void onPostExecute(RegisterJsonResult result) {
			// A null result is treated as a network failure. The three checks are independent, and
			// the dialog is dismissed in every case.
			if (result == null) {
				Toast.makeText(RegisterEmailActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
			}
			if (result != null && "false".equals(result.getState())) {
				Toast.makeText(RegisterEmailActivity.this, "注册失败，此帐号已存在", Toast.LENGTH_SHORT).show();
			}
			if (result != null && "true".equals(result.getState())) {
				Log.i("xxxxx", result.getMessage() + "message"+result.getState()+"State");
				setDataToLocal( result);
				intentActivity();
				Toast.makeText(RegisterEmailActivity.this, R.string.register_success,
						Toast.LENGTH_SHORT).show();
			}
			mProgressDialog.dismiss();
		}
		private void intentActivity() {
			// RESULT_OK tells an activity that started this one for a result that registration
			// succeeded; the Intent carries no extras.
			Intent data = new Intent();
			setResult(Activity.RESULT_OK, data);
			finish();
		
		}
	
		/**
		 * Only the email and session id in AppContents are updated; other user fields and the
		 * preferences are left as they were.
		 */
		private void setDataToLocal(RegisterJsonResult result) {
			AppContents.getUserInfo().setEmail(mEmail);
			AppContents.getUserInfo().setSessionId(result.getToken());
		}
		  
	}  //---end rtask
	 private static boolean isEmail(String strEmail) {
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
	
	 private void getData() {
			mEmail = mEmailText.getText().toString();
			mPassword = mPasswordText.getText().toString();
		}
	/**
	 * Same rules and order as RegisterActivity.validate: password present and 6 to 16 characters,
	 * then email present, well formed and at most 200 characters. Only the first failure is shown.
	 */
	private boolean validate() {
		boolean valid = false;
		if(mPasswordText.getText().length()==0){
			Toast.makeText(RegisterEmailActivity.this, R.string.err_password_miss, Toast.LENGTH_SHORT).show();
		}else if (mPasswordText.getText().length()>=6 && mPasswordText.getText().length()<=16) {
			if(mEmailText.getText().length()==0){
				Toast.makeText(RegisterEmailActivity.this, R.string.err_mail_miss, Toast.LENGTH_SHORT).show();
			}else if (!isEmail(mEmailText.getText().toString())) {
				this.checkmsg(R.string.err_email_format);
			}else if (mEmailText.getText().length() > 200) {
				Toast.makeText(RegisterEmailActivity.this, R.string.email_toolong,
						Toast.LENGTH_SHORT).show();
			}
			else {
				valid = true;
			}
		}else{
			Toast.makeText(RegisterEmailActivity.this, R.string.err_email_password, Toast.LENGTH_SHORT).show();
		}
		return valid;
	}
		private void checkmsg(int msg) {
			Toast.makeText(RegisterEmailActivity.this, msg, Toast.LENGTH_SHORT).show();
		}
}
