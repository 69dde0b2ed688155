/*
 * Collects a phone number and feedback text, checks them, and sends both the feedback and a
 * description of the device to the server in a background task. onCreate inflates the layout,
 * find() binds the views and the telephony service, and EventHandling() attaches the close and
 * submit handlers. On submit, the two inputs are copied into mEditIdeaTel and mEditIdeaValue.
 * Checking() and FeedbackTask both read those fields, so they must be set first. The task shows a
 * progress dialog that blocks touches outside it, posts the device record and then the feedback,
 * and toasts the server's reply message.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.net.data.CommonResults;
import com.raltetix.news.qiandongnanrb.net.data.FacilityParam;
import com.raltetix.news.qiandongnanrb.net.data.FeedbackParam;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置界面-意见反馈界面
 */

public class FeedBackActivity extends SlipRightActivity {
	
	private ImageView mImageClose;//关闭界面按钮
	private ImageButton mImageButtonInsert;//提交反馈按钮
	private EditText mEditTel;//意见反馈电话输入框
	private EditText mEditIdea;//意见反馈内容输入框
	/**
	 * Snapshots of the input fields taken at submit time. The background task reads these rather
	 * than the views, which are cleared right after the task is started.
	 */
	private String mEditIdeaTel,mEditIdeaValue;//电话号码为11位数字
	/**
	 * Set in find() and later read from the background thread by getLine1Number and getDeviceId_2.
	 */
	private TelephonyManager mTelephonyManager;//电话管理
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_idea);
		// find() must run before EventHandling(), because the listeners are attached to the views
		// it looks up.
		find();
		EventHandling();
	}
	
	/**
	 * 寻找控件
	 */

	public void find() {
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		mImageClose = (ImageView) findViewById(R.id.setting_idea_delete);
		mImageButtonInsert = (ImageButton) findViewById(R.id.setting_idea_insert);
		mEditTel = (EditText) findViewById(R.id.setting_idea_tel);
		mEditIdea = (EditText) findViewById(R.id.setting_idea_idea);	
	}
	
	
	/**
	 * 事件处理
	 */
	public void EventHandling() {
		//退出意见反馈界面
		mImageClose.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				FeedBackActivity.this.finish();
				
			}
		});
		//提交意见反馈
		mImageButtonInsert.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				// Only the phone number is trimmed. Feedback made only of spaces is not empty, so
				// it passes the empty check in Checking().
				mEditIdeaTel = mEditTel.getText().toString().trim();
				mEditIdeaValue = mEditIdea.getText().toString();
				if (Checking()) {
					// The task reads the saved strings, not the views, so clearing the fields
					// below does not empty what gets submitted.
					new FeedbackTask().execute();
					mEditTel.setText("");
					mEditIdea.setText("");
				}	
			}
		});
	}
	
	/**
	 * 获取手机电话号码（sim卡号码）
	 * @return
	 */
	 private String getLine1Number() {
		 String number = null;
		 // The line number is queried only when getDeviceId returns a non-empty value. Otherwise
		 // null is returned and sent as the telephone number.
		 if (mTelephonyManager.getDeviceId() != null && !mTelephonyManager.getDeviceId().equals("")) {
			number = mTelephonyManager.getLine1Number();
		}
		return number;
	 }
	 
	 /**
	  *  获取手机DeviceId_2（IMEI号）
	  * @return
	  */
	 private String getDeviceId_2()
	 {
		// Returned only when getDeviceId gives null. An empty ID is passed through unchanged.
		String deviceId="000000000000000";	
		if (mTelephonyManager.getDeviceId() != null) {
			deviceId=mTelephonyManager.getDeviceId();
		}
		return deviceId;
	 }
	 /**
	  * 获取屏幕分辨率
	  * @return
	  */
	 private String getPX() {
		 DisplayMetrics dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		 
		 int nowWidth = dm.widthPixels;
		 int nowHeight = dm.heightPixels;
		 // Height comes first, so a 1080-wide, 1920-high screen gives "1920*1080". The screen
		 // point sent in FeedbackTask uses the Settings values in width*height order instead.
		 String px=nowHeight+"*"+nowWidth;
		 return px;
	 }
	 /**
	  * 获取当前时间
	  * @return
	  */
	 public String CurrentTime() {
		Calendar mCal =Calendar.getInstance();
		CharSequence year = String.valueOf(mCal.get(Calendar.YEAR));
		CharSequence month = String.valueOf(mCal.get(Calendar.MONTH) + 1);
		CharSequence day = String.valueOf(mCal.get(Calendar.DAY_OF_MONTH));
		// Calendar.HOUR is the 12-hour field (0–11), and no value is zero-padded. For example,
		// 2:05 PM on the 7th of March gives "year-3-7-2-5".
		CharSequence hour = String.valueOf(mCal.get(Calendar.HOUR));
		CharSequence minute = String.valueOf(mCal.get(Calendar.MINUTE));
		String dateTime = year + "-" + month +"-"+ day+
				"-" + hour + "-" + minute ;
		return dateTime;
	}

	/**
	 * 检查电话号码和反馈意见是否输入合法
	 * @return success （return true） or false （return false）
	 */
	public Boolean Checking() {
		boolean success = true;
		 // matches() must consume the whole string, so only exactly 11 digits starting with 1
		 // pass. "13800000000" passes, while a 10-digit number or one with a leading "+" fails.
		 Pattern pattern = Pattern.compile("1[0-9]{10}");  
		 Matcher matcher = pattern.matcher(mEditIdeaTel); 
		
		// The emptiness test comes first, so an empty phone number shows the generic hint rather
		// than the format error.
		if (mEditIdeaTel.equals("") || mEditIdeaValue.equals("")) {
			Toast.makeText(this, R.string.feedbackhint_h, Toast.LENGTH_SHORT).show();
			success = false;
			
		}else if (!matcher.matches()) {
			Toast.makeText(this, "电话号码格式不正确...", Toast.LENGTH_SHORT).show();
			success = false;
			
		}
		return success;
	}
	
	/**
	 * FeedbackTask 向服务器提交用户的反馈信息
	 */
	private class FeedbackTask extends AsyncTask<URL, Void, CommonResults> {
		private ProgressDialog mProgressDialog;//进度条
		 
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(FeedBackActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
			
			
		}

		@Override
		protected CommonResults doInBackground(URL... params) {		
			JSONAccessor accessor = new JSONAccessor(FeedBackActivity.this, 1);
			//点击提交按钮，将反馈电话信息与反馈类容POST到服务器		
			FeedbackParam feedbackParam = new FeedbackParam();
			feedbackParam.setUid(String.valueOf(AppContents.getUserInfo().getUserId()));
			feedbackParam.setToken(AppContents.getUserInfo().getSessionId());
			feedbackParam.setMobilePhone(mEditIdeaTel);
			feedbackParam.setDetail(mEditIdeaValue);
			feedbackParam.setNewspaperGroupIdx("2147");
			//点击提交按钮，将手机信息POST到服务器
			FacilityParam facilityParam = new FacilityParam();
			facilityParam.setDeviceToken(getDeviceId_2());
			facilityParam.setTelNumber(getLine1Number()); 
			facilityParam.setMobileplat(Build.BRAND+"*"+Build.MODEL);
			facilityParam.setOsVer(Build.VERSION.RELEASE);	
			// Both null and empty locations become "", so the GPS value sent is never null.
			if (AppContents.getDeviceInfo().getLocation() == null || AppContents.getDeviceInfo().getLocation().length() == 0) {
				facilityParam.setGPS("");				
			}else {
				facilityParam.setGPS(AppContents.getDeviceInfo()	.getLocation());								
			}
			facilityParam.setMobileType("2");
			facilityParam.setNewspaperGroupIdx("2147");
			facilityParam.setKey("YOUR_APP_KEY");
			facilityParam.setScreenPoint(Settings.DISPLAY_WIDTH + "*"
					+ Settings.DISPLAY_HEIGHT);
			//获取标记数据
			accessor.execute("http://api.newsclient.example/api/Device/Post",
					facilityParam, CommonResults.class);
			//获取反馈数据
			return accessor.execute(
					"http://api.newsclient.example/api/Feedback", feedbackParam, CommonResults.class);
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			// The dialog is dismissed before the result is checked. A null result closes it
			// without any toast.
			mProgressDialog.dismiss();
			//提交成功，提示服务器返回信息
			if (result != null) {				
				// Both branches toast the server's message text, so the user sees whatever message
				// the server returned in either state.
				if (result.getState().equals("true")) {
					Toast.makeText(FeedBackActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(FeedBackActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		
	}

}
