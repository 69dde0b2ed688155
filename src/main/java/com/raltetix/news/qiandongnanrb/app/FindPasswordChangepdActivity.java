/*
 * Last step of password recovery. It takes the check code and account name from the starting
 * Intent, has the user type a new password and confirm it, then submits them in a background task.
 * The new password goes through CommonUtils.MD5, and the account name rides in the query string.
 * On success it opens LoginActivity with the account under "UseName" and closes itself; otherwise
 * it toasts a failure message.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.net.data.FindPasswordChangepdParam;
import com.raltetix.news.qiandongnanrb.net.data.FindPasswordChangepdResult;
import com.raltetix.news.qiandongnanrb.util.CommonUtils;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

public class FindPasswordChangepdActivity extends Activity {

	private EditText mInputNewpassword;// 输入新密码
	private EditText mAckNewpassword;// 确认新密码
	private Button mReturn;// 返回
	private Button mFinish;// 完成
	private String mCheckCode;// 接收验证码
	private String mUid;//用户名
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword_changepd);
		Intent intent = getIntent();
		// Either extra is null if the starting Intent did not set it, and it is passed on
		// unchanged.
		mCheckCode = intent.getStringExtra("CheckCode");
		mUid = intent.getStringExtra("Uid");
		
		Log.i("FindPasswordChangepdActivity", "mUid"+mUid);
		findview();
	}

	private void findview() {

		mInputNewpassword = (EditText) findViewById(R.id.findpassword_inputnewpasswords);
		mAckNewpassword = (EditText) findViewById(R.id.findpassword_acknewpasswords);
		mReturn = (Button) findViewById(R.id.findpasswordchange_delete);
		mFinish = (Button) findViewById(R.id.findpasswordchange_finish);

		mReturn.setOnClickListener(returns);
		mFinish.setOnClickListener(finishs);

	}

	OnSingleClickListener returns = new OnSingleClickListener() {
		@Override
		public void doOnClick(View v) {
			FindPasswordChangepdActivity.this.finish();
		}
	};

	OnSingleClickListener finishs = new OnSingleClickListener() {

		public void doOnClick(View v) {
			// Equality is checked first, then the length of the first field must be 6 to 16
			// inclusive. For example, "abc12" typed twice fails the length check, as would a
			// 17-character password.
			if (!mInputNewpassword.getText().toString()
					.equals(mAckNewpassword.getText().toString())) {

				Toast.makeText(FindPasswordChangepdActivity.this,
						R.string.err_differnte_password, Toast.LENGTH_SHORT)
						.show();
			} else if(mInputNewpassword.getText().length()>=6 && mInputNewpassword.getText().length()<=16){
			
				new FindPassword().execute();
				
			}
			else
			{
				Toast.makeText(FindPasswordChangepdActivity.this,
						R.string.err_email_password, Toast.LENGTH_SHORT)
						.show();
			}

		}
	};
	
	/**
	 * FindPassword 提交验证码和新密码
	 */
	private class FindPassword extends AsyncTask<Void, Void, FindPasswordChangepdResult> {
		private ProgressDialog mProgressDialog;
		
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(FindPasswordChangepdActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
		
		@Override
		protected FindPasswordChangepdResult doInBackground(Void... params) {
		
			FindPasswordChangepdParam findPasswordChangepdParam
					=	new FindPasswordChangepdParam();
			
			findPasswordChangepdParam.setCheckCode(mCheckCode);
			// The confirmation field is hashed here. The click handler only starts this task when
			// it equals the first field.
			findPasswordChangepdParam.setNewPwd(CommonUtils.MD5(mAckNewpassword.getText().toString()));
			
			JSONAccessor accessor = new JSONAccessor(FindPasswordChangepdActivity.this, 1);
			
			// The account name is concatenated into the URL as-is, without URL encoding.
			return accessor.execute("http://api.newsclient.example/api/User/ChangePassword"
					+"?"+"uid="+mUid, 
					findPasswordChangepdParam, FindPasswordChangepdResult.class);
		}
		
		@Override
		protected void onPostExecute(FindPasswordChangepdResult result) {
			// A result must be non-null and have the state "true". Anything else shows the failure
			// toast.
			if (result != null && result.getState().equals("true")) {
                //找回密码界面跳转到登录界面
				Toast.makeText(FindPasswordChangepdActivity.this,
						R.string.findchange_password_success, Toast.LENGTH_SHORT).show();
				Intent data = new Intent();
				data.setClass(FindPasswordChangepdActivity.this, LoginActivity.class);
				data.putExtra("UseName", mUid);
				Log.i("UseName", mUid);
				startActivity(data);
				FindPasswordChangepdActivity.this.finish();

			} else {
				Toast.makeText(FindPasswordChangepdActivity.this,
						"找回密码失败", Toast.LENGTH_SHORT).show();
			}
			// The dialog is dismissed after the navigation and finish() calls on the success path.
			mProgressDialog.dismiss();
          
		}
	}
}
