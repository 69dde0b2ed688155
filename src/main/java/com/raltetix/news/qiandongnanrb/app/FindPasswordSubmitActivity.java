/*
 * Lets the user enter a password-reset code, then opens the change-password screen with that code
 * and the user id. The user id and email arrive as intent extras in onCreate. A one-second
 * countdown shown on screen keeps the resend button disabled until it runs out. Pressing resend
 * starts a background request that asks the server to send the code again and restarts the
 * countdown. The shared times field is the link between the Handler ticks and the resend listener.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.net.data.FindPasswordJsonParam;
import com.raltetix.news.qiandongnanrb.net.data.FindPasswordJsonResult;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

public class FindPasswordSubmitActivity extends Activity {
	
	private EditText mEdittext;
	private TextView mShowtime;
	private Button  mSubmitCode,mResend,mReturn;
	private String mUid,mEmail;
	/**
	 * Seconds left before resend is allowed. The Handler decrements it and the resend listener
	 * resets it to 30.
	 */
	private int times = 30;
	
	//设置重发时间
	final Handler handler = new Handler(){

		// Each message with what 1 is one tick. It decrements times, shows the new value, and
		// posts the next tick one second later while times is still positive. Starting from 30,
		// there are 30 ticks showing 29 down to 0. On the tick that reaches 0, no new tick is
		// posted, so the chain stops and resend becomes clickable and turns blue.
		public void handleMessage(Message msg) { 
		    switch (msg.what) { 
		    case 1: 
		        times--;
		        mShowtime.setText(times+"");
		        if(times>0){
		        	Message message = handler.obtainMessage(1);     
		            handler.sendMessageDelayed(message, 1000); 
		        }else{
		        	mResend.setClickable(true);
		        	mResend.setTextColor(Color.BLUE);
		        }
		        break; 
		    } 
		    super.handleMessage(msg); 
		} 
	}; 
	
	OnSingleClickListener sendcode = new OnSingleClickListener() {

		// An empty field only shows a toast. Any non-empty text is passed on unchecked, because
		// this screen never verifies the code itself. Calling finish() means the back button from
		// the next screen does not return here.
		public void doOnClick(View v) {
			if (mEdittext.getText().length()==0) {
				Toast.makeText(FindPasswordSubmitActivity.this, 
						R.string.findpassword_nocode, Toast.LENGTH_SHORT).show();
			} else {
				Intent  intent = new Intent();
				intent.putExtra("CheckCode",mEdittext.getText().toString());
				intent.putExtra("Uid",mUid);
				Log.i("CheckCode Uid","Uid"+mUid);
				intent.setClass(FindPasswordSubmitActivity.this, 
						FindPasswordChangepdActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};
	
	View.OnClickListener resend = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Order matters here. The request is started, a new tick chain is scheduled, and the
			// button is disabled. Then times is reset to 30 before the first tick arrives a second
			// later, so the display restarts at 29.
			new FindPassword().execute();
    		Message message = handler.obtainMessage(1);     
            handler.sendMessageDelayed(message, 1000);
            mResend.setClickable(false);
            mResend.setTextColor(getResources().
        			getColor(R.color.findpswtext));
            times = 30;
		}
	};
	
	OnSingleClickListener returns = new OnSingleClickListener() {
		
		public void doOnClick(View v) {
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword_submit_layout);
		
		findview();
		mResend.setClickable(false);
		initialize();
		Intent intent = this.getIntent();
		mUid = intent.getStringExtra("Uid");
		mEmail = intent.getStringExtra("Email");
		Log.i("Uid",mUid);
		// Starts the first countdown. Resend stays disabled until this chain reaches 0.
		Message message = handler.obtainMessage(1);     
        handler.sendMessageDelayed(message, 1000);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending tick so the Handler does not update views of a destroyed activity.
		handler.removeMessages(1);
	}

	private void findview() {
		mEdittext=(EditText)findViewById(R.id.findpassword_code);
		mShowtime=(TextView)findViewById(R.id.findpassword_showtime);
		mSubmitCode=(Button)findViewById(R.id.findpassword_submit);
		mResend = (Button)findViewById(R.id.msendcodebt);
		mReturn = (Button)findViewById(R.id.findpassword_delete);
	}
	private void initialize(){
		mSubmitCode.setOnClickListener(sendcode);
		mResend.setOnClickListener(resend);
		mResend.setClickable(false);
		mReturn.setOnClickListener(returns);
	}
	
	/**
	 * Asks the server to resend the code for mUid and mEmail. A progress dialog that cannot be
	 * dismissed by an outside touch stays up for the whole request.
	 */
	private class FindPassword extends AsyncTask<Void, Void, FindPasswordJsonResult> {
			
			private ProgressDialog mProgressDialog;
			
			@Override
			protected void onPreExecute() {
					mProgressDialog = new ProgressDialog(FindPasswordSubmitActivity.this);
					mProgressDialog
							.setTitle(R.string.app_name);
					mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.show();
			}
				
			@Override
			protected FindPasswordJsonResult doInBackground(Void... params) {
				FindPasswordJsonParam findPasswordParam = new FindPasswordJsonParam();
				 
				findPasswordParam.setuid(mUid);
				findPasswordParam.setcontactway(mEmail);
				JSONAccessor accessor = new JSONAccessor(
						FindPasswordSubmitActivity.this,
						2);
				FindPasswordJsonResult findPasswordResult
						= accessor.execute("http://api.news.example/api/User/ForgetPassword", findPasswordParam,
								FindPasswordJsonResult.class);
				// A null result, for example when the request fails, skips the logging and is
				// returned as is, so onPostExecute treats it as a failure.
				if (findPasswordResult != null) {
					Log.i("State",findPasswordResult.getState());
					Log.i("Message",findPasswordResult.getMessage());
				}
				return findPasswordResult;
			}
			
			/**
			 * Only a non-null result whose state string equals "true" counts as success. Every
			 * other case shows the mismatch message, and the dialog is dismissed after either
			 * toast.
			 */
			@Override
			protected void onPostExecute(FindPasswordJsonResult result) {
				//成功和失败的提示
				if(result!=null&&result.getState().equals("true")){
					Toast.makeText(FindPasswordSubmitActivity.this, R.string.refind_password_success, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(FindPasswordSubmitActivity.this, "帐号信息不符合", Toast.LENGTH_SHORT).show();
				}
				mProgressDialog.dismiss();
			}
	}
}
