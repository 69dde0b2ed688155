/*
 * Registers a new account from one screen, either by phone number or by email and password, using
 * two panels that swap places. The two tab buttons decide which panel is visible. Each panel's
 * send button checks only its own fields, and only when the check passes does it start an
 * AsyncTask. That task shows a blocking progress dialog, builds a RegisterJsonParam that includes
 * the device id, and posts it to the register endpoint through JSONAccessor. When the reply's
 * state is "true", the returned token and the user name go into the private preferences and into
 * AppContents' user info, and the screen closes; when it is "false", a toast is shown and the
 * screen stays open.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.net.data.RegisterJsonParam;
import com.raltetix.news.qiandongnanrb.net.data.RegisterJsonResult;
import com.raltetix.news.qiandongnanrb.util.CommonUtils;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends SlipRightActivity {
	private Button mphone;

	Button mPhonebt;
	Button mEmailbt;
	private Button mRegisterDelete;
	EditText mInputphone;
	Button mregister_phone_bt;
	
	private Button mSendRegister;
	private EditText mEmailText;
	private EditText mPasswordText;
	/**
	 * Set to true when the email tab is pressed and to false when the phone tab is pressed, so it
	 * tracks which panel is showing.
	 */
	Boolean IsEmail=false;
	private ImageButton mShowPassword;
	String mEmail;
	String mPassword;
	String mTel;
	/**
	 * True while the password is masked; each tap on mShowPassword flips it and swaps the icon to
	 * match.
	 */
	boolean isChecked;
	boolean isAgree;
	Button mRegisterPhoneDelete;
	Button mSendverificationcode;
	LinearLayout mPhoneLayout;
	LinearLayout mEmailLayout;
	private String mTell;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_phone_layout);
		findViews();
		findEmailViews();
		initView();
		getDataphone();
	}
	/**
	 * Each tab button is made unclickable while its own panel is showing, so pressing the active
	 * tab again does nothing; at start only the phone button responds.
	 */
	private void findViews() {
		mPhoneLayout=(LinearLayout) findViewById(R.id.phonelayout);
		mEmailLayout=(LinearLayout) findViewById(R.id.emaillayout);
		mPhonebt=(Button) findViewById(R.id.register_phone1_bt);
		mEmailbt=(Button) findViewById(R.id.register_email_bt);
		
		mEmailbt.setClickable(false);
		mPhonebt.setClickable(true);
		
		mRegisterPhoneDelete = (Button) findViewById(R.id.register_phone_delete);
		mRegisterPhoneDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mPhonebt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the phone panel, swaps the drawables and text colors of both tabs, then
				// flips clickability so that only the email button responds next.
				mPhoneLayout.setVisibility(View.VISIBLE);
				mEmailLayout.setVisibility(View.GONE);
				mEmailbt.setBackgroundResource(R.drawable.left_btn_h);
				mEmailbt.setTextColor(getResources().getColor(R.color.common_text_h));
				mPhonebt.setBackgroundResource(R.drawable.right_btn);
				mPhonebt.setTextColor(getResources().getColor(R.color.common_text));
				IsEmail=false;
				mEmailbt.setClickable(true);
				mPhonebt.setClickable(false);
			}
		});
		mEmailbt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirror of the phone tab handler: shows the email panel and leaves only the phone
				// button clickable.
				mEmailbt.setBackgroundResource(R.drawable.left_btn);
				mEmailbt.setTextColor(getResources().getColor(R.color.common_text));
				mPhonebt.setBackgroundResource(R.drawable.right_btn_h);
				mPhonebt.setTextColor(getResources().getColor(R.color.common_text_h));
				mPhoneLayout.setVisibility(View.GONE);
				mEmailLayout.setVisibility(View.VISIBLE);
				mEmailbt.setClickable(false);
				mPhonebt.setClickable(true);
				IsEmail=true;
			}
		});
		mInputphone=(EditText) findViewById(R.id.inputPhone);
		mSendverificationcode = (Button) findViewById(R.id.register_send_vcode);
		// A new RegisterPhoneTask is created on every valid press because an AsyncTask instance
		// can be executed only once.
		mSendverificationcode.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			
					if(validatephone()){
						new RegisterPhoneTask().execute();	
					}
				
			}
		});
	}
	private void findEmailViews() {
		mEmailText = (EditText) findViewById(R.id.register_email_email);
		mPasswordText = (EditText) findViewById(R.id.register_email_password);
		mSendRegister = (Button) findViewById(R.id.registeremail_send_vcode);
		mSendRegister.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getData();
				if (validate()) {
					new RegisterEmailTask().execute();
				}
			}
		});
		mShowPassword = (ImageButton) findViewById(R.id.showpassword);
		isChecked = true;
		// The password starts masked. The variation flag is combined with TYPE_CLASS_TEXT because
		// input-type variations are defined within a class.
		mPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mShowPassword.setImageResource(R.drawable.register_email_radio_a);
		mShowPassword.setOnClickListener(new OnClickListener() {
									
			public void onClick(View v) {
			
				// Switching between the visible-password and password variations shows or hides
				// the typed characters without clearing them.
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
	private void initView(){
		// The numeric keypad is applied only when the field gains focus; the type is never
		// switched back when focus leaves.
		mInputphone.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mInputphone.setInputType(InputType.TYPE_CLASS_NUMBER);
				}
			}
		});
	}
	@Override  
	public boolean onTouchEvent(MotionEvent event) {  
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN  ) {  
			// Guards against there being no focused view, or a focused view that has no window
			// token, before asking the keyboard to hide.
			if (this.getCurrentFocus() != null  
					&& this.getCurrentFocus().getWindowToken() != null) {  
				imm.hideSoftInputFromWindow(this.getCurrentFocus()  
						.getWindowToken(),  
						InputMethodManager.HIDE_NOT_ALWAYS);  
			} 
		}   
	 	return super.onTouchEvent(event);  
	}
	private void getDataphone() {
		mTel=mInputphone.getText().toString();
	}
	/**
	 * Returns true only for non-empty text that passes isCellphone. Empty text gets the
	 * missing-number toast, and a bad format gets the format toast through checkmsg.
	 */
	private boolean validatephone() {
		boolean valid = false;
		if(mInputphone.getText().length()==0){
			Toast.makeText(RegisterActivity.this, R.string.err_phonenumber_miss, Toast.LENGTH_SHORT).show();
		}else if (mInputphone.getText().length()>0){
			if (!isCellphone(mInputphone.getText().toString())) {
				this.checkmsg(R.string.err_phone_format);
			} else {
				valid = true;
			}
		}
		return valid;
	}
 
	/**
	 * matches() must cover the whole string: 11 digits starting with 1. For example, "13812345678"
	 * passes, while "+8613812345678" and the 10-digit "1381234567" fail.
	 */
	public static boolean isCellphone(String cellphone) {
		Pattern pattern = Pattern.compile("1[0-9]{10}");
		Matcher matcher = pattern.matcher(cellphone);
		return matcher.matches();
	}

	/**
	 * Phone registration sends only the phone number and the device key; no password or email is
	 * set on the param.
	 */
	private class RegisterPhoneTask  extends
	AsyncTask<URL, Void, RegisterJsonResult> {
	private ProgressDialog mProgressDialog;

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(RegisterActivity.this);
		mProgressDialog.setTitle(R.string.app_name);
		mProgressDialog.setMessage(getString(R.string.regiting));
		// Touching outside cannot close the dialog, so it stays up until onPostExecute dismisses
		// it.
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	@Override
	protected RegisterJsonResult doInBackground(URL... params) {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		JSONAccessor accessor = new JSONAccessor(RegisterActivity.this, 1);
		RegisterJsonParam registerParam = new RegisterJsonParam();
		registerParam.setPhone(mInputphone.getText().toString());
		registerParam.setDeviceKey(telephonyManager.getDeviceId());
		// pooled worker threads may already have a Looper
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		return accessor.execute(
				"http://api.news-app.example/api/User/Register", registerParam,
				RegisterJsonResult.class);
	}
	@Override
	protected void onPostExecute(RegisterJsonResult result) {
		// The two state checks are independent string comparisons. A null result, or any state
		// other than "true" or "false", shows no message and only closes the dialog.
		if (result != null && "false".equals(result.getState())) {
			Toast.makeText(RegisterActivity.this, "注册失败，此帐号已存在", Toast.LENGTH_SHORT).show();
		}
		if (result != null && "true".equals(result.getState())) {
			Log.i("xxxxx", result.getMessage() + "message"+result.getState()+"State");
			// The token and user name are saved before finish(), so they are already stored when
			// the screen closes.
			setPhoneDataToLocal(result);
			Toast.makeText(RegisterActivity.this, R.string.register_success,
					Toast.LENGTH_SHORT).show();
			intentActivity();
		}
		// Runs on every outcome, so the dialog never outlives the task.
		mProgressDialog.dismiss();
	}
	private void intentActivity() {
		finish();
	}

	private void setPhoneDataToLocal(RegisterJsonResult result) {
		// commit() writes the preferences synchronously. Real name, email and sex are reset to ""
		// so values from an earlier user do not stay in AppContents, while tel and user name both
		// take the entered phone number.
		SharedPreferences settings = RegisterActivity.this.getSharedPreferences(Constants.PREFS_NAME, Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(Constants.PREFS_KEY_SESSION,
				result.getToken());
		editor.putString(Constants.PREF_KEY_USERNAME,
				mInputphone.getText().toString());
		editor.commit();
    
		AppContents.getUserInfo().setRealName("");
		AppContents.getUserInfo().setEmail("");
		AppContents.getUserInfo().setSex("");
		AppContents.getUserInfo().setTel(mInputphone.getText().toString());
		AppContents.getUserInfo().setSessionId(result.getToken());
		AppContents.getUserInfo().setUserName(mInputphone.getText().toString());
		
	}
   }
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
		 * Checks run in this order, and only the first failure is reported: empty password,
		 * password length outside 6 to 16, empty email, bad email format, email longer than 200.
		 * For example, a 5-character password gets err_email_password whatever the email is.
		 */
		private boolean validate() {
			boolean valid = false;
			if(mPasswordText.getText().length()==0){
				Toast.makeText(RegisterActivity.this, R.string.err_password_miss, Toast.LENGTH_SHORT).show();
			}else if (mPasswordText.getText().length()>=6 && mPasswordText.getText().length()<=16) {
				if(mEmailText.getText().length()==0){
					Toast.makeText(RegisterActivity.this, R.string.err_mail_miss, Toast.LENGTH_SHORT).show();
				}else if (!isEmail(mEmailText.getText().toString())) {
					this.checkmsg(R.string.err_email_format);
				}else if (mEmailText.getText().length() > 200) {
					Toast.makeText(RegisterActivity.this, R.string.email_toolong,
							Toast.LENGTH_SHORT).show();
				}
				else {
					valid = true;
				}
			}else{
				Toast.makeText(RegisterActivity.this, R.string.err_email_password, Toast.LENGTH_SHORT).show();
			}
			return valid;
		}
	 

		/**
		 * Shows a short toast for a string resource; validatephone and validate use it for format
		 * errors.
		 */
		private void checkmsg(int msg) {
			Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
		}
		/**
		 * Email registration sends an empty phone, the MD5 of the password, the email and the
		 * device key.
		 */
		private class RegisterEmailTask extends
		AsyncTask<URL, Void, RegisterJsonResult> {
			private ProgressDialog mProgressDialog;
			
			@Override
			protected void onPreExecute() {
				mProgressDialog = new ProgressDialog(RegisterActivity.this);
				mProgressDialog.setTitle(R.string.app_name);
				mProgressDialog.setMessage(getString(R.string.regiting));
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
			}
			@Override
			protected RegisterJsonResult doInBackground(URL... params) {
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// strip the +86 country code from the device's own number
				if (telephonyManager.getLine1Number() != null && telephonyManager.getLine1Number().contains("+86")){
					// For example, "+8613812345678" becomes "13812345678"; substring(3) always
					// removes the first three characters once "+86" is found anywhere in the
					// number.
					mTell=telephonyManager.getLine1Number().substring(3, telephonyManager.getLine1Number().length());
				}else {
					mTell=telephonyManager.getLine1Number();
				}
				JSONAccessor accessor = new JSONAccessor(RegisterActivity.this, 1);
				RegisterJsonParam registerParam = new RegisterJsonParam();
				registerParam.setPhone("");
				// The password is read from the field again at this point and hashed with
				// CommonUtils.MD5, so the raw text is never placed in the param.
				registerParam.setPassword(CommonUtils.MD5(mPasswordText.getText().toString()));
				registerParam.setEmail(mEmailText.getText().toString());
				registerParam.setDeviceKey(telephonyManager.getDeviceId());
				// pooled worker threads may already have a Looper
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				return accessor.execute(
						"http://api.news-app.example/api/User/Register", registerParam,	RegisterJsonResult.class);
			}
			@Override
			protected void onPostExecute(RegisterJsonResult result) {
				if (result != null && "false".equals(result.getState())) {
					Toast.makeText(RegisterActivity.this, "注册失败，此帐号已存在", Toast.LENGTH_SHORT).show();
				}
				if (result != null && "true".equals(result.getState())) {
					Log.i("xxxxx", result.getMessage() + "message"+result.getState()+"State");
					
					// The stored user name is mEmail, which getData captured on the click that
					// started this task.
					setEmailDataToLocal( result);
					Toast.makeText(RegisterActivity.this, R.string.register_success,
							Toast.LENGTH_SHORT).show();
		 			intentActivity();
				}
				mProgressDialog.dismiss();
			}
			private void intentActivity() {
				finish();
			
			}

			/**
			 * Same pattern as the phone version, but tel is cleared and the email fills both the
			 * email and the user name fields.
			 */
			private void setEmailDataToLocal(RegisterJsonResult result) {
				SharedPreferences settings = RegisterActivity.this.getSharedPreferences(Constants.PREFS_NAME, Activity.MODE_PRIVATE);
				Editor editor = settings.edit();
				editor.putString(Constants.PREFS_KEY_SESSION, result.getToken());
				editor.putString(Constants.PREF_KEY_USERNAME,mEmail);
				editor.commit();
	         
				AppContents.getUserInfo().setRealName("");
				AppContents.getUserInfo().setTel("");
				AppContents.getUserInfo().setSex("");
				AppContents.getUserInfo().setEmail(mEmail);
				AppContents.getUserInfo().setSessionId(result.getToken());
				AppContents.getUserInfo().setUserName(mEmail);

			}
		}
}
