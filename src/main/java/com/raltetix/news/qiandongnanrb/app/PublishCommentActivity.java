/*
 * Posts a rating, spending and text comment for the item named by the intent extras. The publish
 * button first sends users with no session to LoginActivity and rejects blank text. Otherwise
 * PublishCommentTask reads the widgets into a PublishCommentParam in onPreExecute on the UI
 * thread, posts it in the background, then shows the server message and closes on success.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.net.data.CommonResults;
import com.raltetix.news.qiandongnanrb.net.data.PublishCommentParam;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

/**
 * 发表点评: a rating, the spending and the text of a comment on a shop (Id), posted for the
 * logged-in user.
 */
public class PublishCommentActivity extends SlipRightActivity {

	private RatingBar mScore;
	private EditText mExpense;
	private EditText mComment;
	private int mId;
	private int mTypeValue;
	private int mTableIndex;
	private int mFlowIdx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_comment_layout);
		// Each missing extra defaults to 0. Id becomes the suffix of the post URL, and the other
		// three are copied into the request.
		mId = getIntent().getIntExtra("Id", 0);
		mTypeValue = getIntent().getIntExtra("mTypeValue", 0);
		mTableIndex = getIntent().getIntExtra("mTableIndex", 0);
		mFlowIdx = getIntent().getIntExtra("mFlowIdx", 0);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("写点评");
		titleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		mScore = (RatingBar) findViewById(R.id.score);
		mExpense = (EditText) findViewById(R.id.comment_edit_expense);
		mComment = (EditText) findViewById(R.id.comment_edit);
		findViewById(R.id.publish).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Both a null and an empty session id count as logged out.
				if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() == 0) {
					Intent it = new Intent(PublishCommentActivity.this, LoginActivity.class);
					startActivityForResult(it, 0);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				} else if (mComment.getText().toString().trim().length() == 0) {
					Toast.makeText(PublishCommentActivity.this, R.string.err_content_miss, Toast.LENGTH_SHORT).show();
				} else {
					new PublishCommentTask().execute();
				}
			}
		});
	}

	private class PublishCommentTask extends AsyncTask<Void, Void, CommonResults> {
		private PublishCommentParam mParam = new PublishCommentParam();

		@Override
		protected void onPreExecute() {
			// Uid is filled from the user name, and Token from the session id.
			mParam.setUid(AppContents.getUserInfo().getUserName());
			mParam.setToken(AppContents.getUserInfo().getSessionId());
			mParam.setTypeValue(mTypeValue);
			mParam.setTableIndex(mTableIndex);
			mParam.setFlowIdx(mFlowIdx);
			// The rating bar's progress value is sent as the score.
			mParam.setValue(mScore.getProgress());
			// Empty spending is sent as 0, and "25" is sent as 25.
			mParam.setExpense(mExpense.length() > 0 ? Integer.parseInt(mExpense.getText().toString()) : 0);
			mParam.setDetail(mComment.getText().toString().trim());
		}

		@Override
		protected CommonResults doInBackground(Void... params) {
			JSONAccessor accessor = new JSONAccessor(PublishCommentActivity.this, 1);
			// The item id is appended directly to the comment URL.
			return accessor.execute(Settings.PUBLISH_COMMENT_URL + mId, mParam, CommonResults.class);
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			if (result == null) {
				Toast.makeText(PublishCommentActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
				return;
			}
			// checkUid sees every state, and only the state "true" closes the screen after the
			// message.
			checkUid(result.getState());
			Toast.makeText(PublishCommentActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			if (result.getState().equals("true")) {
				finish();
			}
		}
	}
}
