/*
 * Asks for an account name plus an email address or phone number, checks them, and sends a
 * password-recovery request in a background task. On success it opens FindPasswordSubmitActivity
 * with the account as "Uid" and the contact as "Email", then closes itself. On failure or a null
 * result it shows a mismatch toast. onCreate binds the views and toggles the soft keyboard after a
 * 300 ms delay, and a touch-down outside a field hides the keyboard again.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.net.data.FindPasswordJsonParam;
import com.raltetix.news.qiandongnanrb.net.data.FindPasswordJsonResult;
import com.totyu.lib.communication.http.JSONAccessor;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordActivity extends Activity {

	private Button close_bt;
	private Button submit_bt;
	private EditText mNameText;// 帐号
	private EditText mEmailText;// 邮箱

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword_layout);

		findViews();
		toggleSoftInput();
	}

	private static boolean isEmail(String strEmail) {
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Both null checks are needed, because no view may have focus, or its window token may
			// not be available yet.
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	private void findViews() {
		close_bt = (Button) findViewById(R.id.forgetpassword_delete);

		close_bt.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				FindPasswordActivity.this.finish();
			}
		});

		submit_bt = (Button) findViewById(R.id.forgetpassword_submit);

		// The handler uses mNameText and mEmailText, which are only assigned further down. This
		// works because a click can only arrive after findViews() has returned.
		submit_bt.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (mNameText.getText().toString().equals("")) {
					Toast.makeText(FindPasswordActivity.this,
							R.string.err_username_miss, Toast.LENGTH_SHORT)
							.show();

				} else if (mEmailText.getText().toString().equals("")) {
					Toast.makeText(FindPasswordActivity.this,
							R.string.err_mail_miss, Toast.LENGTH_SHORT).show();

				} else if (!isEmail(mEmailText.getText().toString()) && !isCellphone(mEmailText.getText().toString())) {
					Toast.makeText(FindPasswordActivity.this,
							R.string.err_email, Toast.LENGTH_SHORT).show();
				} else if (mEmailText.getText().toString().length() > 180) {
					Toast.makeText(FindPasswordActivity.this,
							R.string.err_mail_length, Toast.LENGTH_SHORT)
							.show();
				} else {
					new FindPassword().execute();
				}
			}
		});
		mNameText = (EditText) findViewById(R.id.name);
		mEmailText = (EditText) findViewById(R.id.find_email);

	}

	private void toggleSoftInput() {
		// The task runs once on the Timer's own thread and then cancels the timer, which ends that
		// thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mNameText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}

		}, 300);
	}
	
	public static boolean isCellphone(String str) {
		// Requires exactly 11 digits starting with 1, the same rule FeedBackActivity applies to
		// its phone number.
		Pattern pattern = Pattern.compile("1[0-9]{10}");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * FindPassword 主要将email发送至邮箱
	 */
	private class FindPassword extends AsyncTask<Void, Void, FindPasswordJsonResult> {
		private ProgressDialog mProgressDialog;
		
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(FindPasswordActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
		
		@Override
		protected FindPasswordJsonResult doInBackground(Void... params) {
			FindPasswordJsonParam findPasswordParam		=	new FindPasswordJsonParam();
			// The EditText contents are read here on the background thread, at the moment the task
			// runs.
			findPasswordParam.setuid(mNameText.getText().toString());
			
			findPasswordParam.setcontactway(mEmailText.getText().toString());
			
			
			Log.i("setuid", "" +mNameText.getText().toString());
			Log.i("setcontactway", "" +mEmailText.getText().toString());
			Log.i("URL", "http://api.newsclient.example/api/User/ForgetPassword"+"?"+"uid="+mNameText.getText().toString()
					+"&"+"contactway="+mEmailText.getText().toString());
			
			JSONAccessor accessor = new JSONAccessor(FindPasswordActivity.this, 2);
			FindPasswordJsonResult findPasswordResult = accessor.execute("http://api.newsclient.example/api/User/ForgetPassword", 
					findPasswordParam, FindPasswordJsonResult.class);
			
			if (findPasswordResult != null) {
				Log.i("State", "" + findPasswordResult.getState());
				Log.i("Message", "" + findPasswordResult.getMessage());
			}
			
			return findPasswordResult;
		}
		
		@Override
		protected void onPostExecute(FindPasswordJsonResult result) {
			// A result must be non-null and have the state "true". Any other result, including a
			// null one, falls into the failure toast.
			if (result != null && result.getState().equals("true")) {
				// 找回密码请求成功
				Toast.makeText(FindPasswordActivity.this,
						R.string.find_password_success, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("Uid", mNameText.getText().toString());
				intent.putExtra("Email", mEmailText.getText().toString());
				intent.setClass(FindPasswordActivity.this,
						FindPasswordSubmitActivity.class);
				startActivity(intent);
				FindPasswordActivity.this.finish();
			} else {
				Toast.makeText(FindPasswordActivity.this,
						"帐号信息不符合", Toast.LENGTH_SHORT).show();
			}
			// The dialog is dismissed last, after any navigation and finish() calls.
			mProgressDialog.dismiss();
		}			
		
		}


}
