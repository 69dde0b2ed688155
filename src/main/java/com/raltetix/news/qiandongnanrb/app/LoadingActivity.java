/*
 * Startup screen that reads the first-launch flag, starts the XMPP push service and then does its
 * loading on a background thread. That thread refreshes the stored user profile when a session
 * exists, fetches the column tree, and rebuilds the local column table when the server's update
 * stamp changed or queryNaviCount reports false. With no network on first launch, it loads the
 * bundled column XML instead. It then opens the guide screen on first launch, or the news splash
 * otherwise, and finishes. The flag is cleared only in onDestroy, so the runnable reads the
 * original value for its whole run.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.NewsColumn;
import com.raltetix.news.qiandongnanrb.db.dao.NewsColumnDao;
import com.raltetix.news.qiandongnanrb.net.ApiAccessor;
import com.raltetix.news.qiandongnanrb.net.StaticAccessor;
import com.raltetix.news.qiandongnanrb.net.data.GetLastUpdateTimeParam;
import com.raltetix.news.qiandongnanrb.net.data.GetLastUpdateTimeResult;
import com.raltetix.news.qiandongnanrb.net.data.GetUserInfoParam;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;
import com.thoughtworks.xstream.mapper.MapperWrapper;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.communication.xmpp.XmppServiceManager;

import java.sql.SQLException;

public class LoadingActivity extends BaseActivity {

	private static final String TAG = LoadingActivity.class.getName();
	/** 初次启动 */
	private boolean isFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_layout);

		SharedPreferences settings = getSharedPreferences(
				Constants.PREFS_NAME, MODE_PRIVATE);
		// A missing key defaults to true, so a fresh install counts as a first launch.
		isFirst = settings.getBoolean(Constants.PREF_KEY_FIRST, true);

		// XMPP push service
		XmppServiceManager xmppServiceManager = new XmppServiceManager(
				LoadingActivity.this,
				"com.raltetix.news.qiandongnanrb.ACTION_PUSH_RECEIVE");
		xmppServiceManager.startService();

		// Network and database work run off the main thread; this screen stays up until the
		// runnable calls finish().
		new Thread(new LoadNewsColumnTask()).start();
	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The runnable's finish() leads here, so the flag is written only after it has already
		// chosen the next screen.
		if (isFirst) {
			SharedPreferences settings = getSharedPreferences(
					Constants.PREFS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(Constants.PREF_KEY_FIRST, false);
			editor.commit();
		}
	}

	private class LoadNewsColumnTask implements Runnable {
		private NewsColumnDao dao;
		public void run() {
			
			// The profile is refreshed only when both the session id and the user name are
			// non-empty; a null result leaves the stored profile untouched.
			if (AppContents.getUserInfo().getSessionId() != null
					&& AppContents.getUserInfo().getSessionId().length() > 0) {
				String userName = AppContents.getUserInfo().getUserName();
				String token = AppContents.getUserInfo().getSessionId();
				if (userName != null && userName.length() > 0) {
					GetUserInfoParam param = new GetUserInfoParam();
					param.setToken(token);
					param.setUid(userName);
					JSONAccessor userInfoAccessor = new JSONAccessor(
							LoadingActivity.this, 2);
					GetUserInfoResult result = userInfoAccessor.execute(
							"http://api.newsapp.example/api/User/GetUserInfo", param,
							GetUserInfoResult.class);
					if (result != null) {
						// The returned LoginToken replaces the session id that was sent as the
						// token.
						AppContents.getUserInfo().setLoginInfo(
								result.getUser_Name(),
								result.getUser_Password(),
								result.getID(),
								result.getLoginToken());
						AppContents.getUserInfo().setRealName(
								result.getUser_RealName());
						AppContents.getUserInfo().setTel(
								result.getMobilePhone());
						AppContents.getUserInfo().setEmail(
								result.getUser_Email());
						AppContents.getUserInfo().setSex(
								result.getSex());
					}
				}
			}
			
			StaticAccessor columnAccessor = new StaticAccessor(
					LoadingActivity.this);
			// A null result here sends a first launch to the bundled column file and makes a later
			// launch keep its current table.
			NewsColumn newsColumn = columnAccessor.execute( 
					"http://content.newsapp.example:9008/UserData/2147/Column.xml", null, NewsColumn.class);
			
			try {
				dao = new NewsColumnDao(getHelper());
				if (null != newsColumn) {
					GetLastUpdateTimeParam param = new GetLastUpdateTimeParam();
					ApiAccessor api = new ApiAccessor(LoadingActivity.this);
					GetLastUpdateTimeResult result = api.execute(
					        "http://content.newsapp.example:9008/api/Column?format=xml", param,
							GetLastUpdateTimeResult.class);
					// The table is rebuilt only when a stamp arrives and differs from the stored
					// one, or when queryNaviCount returns false; a null stamp keeps the old table
					// even though a new tree was fetched.
					if (null != result
							&& (!AppContents.getParameters().getLastUpdateTime()
									.equals(result.getData()) || !dao
									.queryNaviCount())) {
						// Deleting first keeps columns dropped on the server from lingering next
						// to the new tree.
						dao.deleteAll();
						insertNewsColumn(newsColumn, 0);
						// The stamp is saved only after every insert succeeds; an SQLException
						// before it leaves the old stamp, so the next launch compares again and
						// rebuilds.
						AppContents.getParameters().setLastUpdateTime(
								result.getData());
					}
				} else if (isFirst) {
					// Fall back to the bundled column list on first launch
					XStream xs = new XStream(new DomDriver()) {
						@SuppressWarnings("rawtypes")
						protected MapperWrapper wrapMapper(MapperWrapper next) {
							return new MapperWrapper(next) {
								@Override
								public boolean shouldSerializeMember(
										Class definedIn, String fieldName) {
									try {
										// Object as the declaring class means the element matched
										// no field; it is kept only if its name resolves to a
										// class, and is otherwise ignored.
										if (definedIn == Object.class) {
											// skip unknown elements instead of failing
											return this.realClass(fieldName) != null;
										} else {
											return true;
										}
									} catch (CannotResolveClassException e) {
										return false;
									}
								}
							};
						}
					};

					// Registering the annotations lets the bundled XML use the same element names
					// as the downloaded Column.xml.
					xs.processAnnotations(NewsColumn.class);
					newsColumn = (NewsColumn) xs.fromXML(getResources()
							.openRawResource(R.raw.init_column));
					// The bundled tree is inserted without deleteAll and without saving an update
					// stamp.
					insertNewsColumn(newsColumn, 0);
				}
			} catch (SQLException e) {
			}
			
			// The non-first route asks the news splash to check for updates.
			if (isFirst) {
				Intent intent = new Intent(LoadingActivity.this, GuideActivity.class);
				LoadingActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				startActivity(intent);
			} else {
				Intent intent = new Intent(LoadingActivity.this, LoadingNewsActivity.class);
				intent.putExtra(Constants.INTENT_CHECK_UPDATE, true);
				LoadingActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				startActivity(intent);
			}
			finish();
		}
		
		/**
		 * Walks the tree depth first: each column is stored with its parent's id, starting from 0
		 * for the root. The picture and news column ids are set only while they are still -1, so
		 * the first match in walk order wins. For example, a type-2 root with id 5 sets the
		 * picture id to 5, and type-2 children are then ignored.
		 */
		private void insertNewsColumn(NewsColumn newsColumn, long parentId) throws SQLException {
			if (2 == newsColumn.getType()
					&& AppContents.getParameters().getPictureColumnId() == -1L) {
				AppContents.getParameters().setPictureColumnId(newsColumn.getId());
			}

			if (getString(R.string.news).equals(newsColumn.getColumnName())
					&& AppContents.getParameters().getNewsColumnId() == -1L) {
				AppContents.getParameters().setNewsColumnId(newsColumn.getId());
			}
			
			newsColumn.setParentID(parentId);
			newsColumn.setIsNavi(true);
			// createOrUpdate overwrites a row with the same id instead of failing on a duplicate.
			dao.createOrUpdate(newsColumn);
			if (null != newsColumn.getListTSNewsColumn()) {
				for (NewsColumn column : newsColumn
						.getListTSNewsColumn()) {
					insertNewsColumn(column, newsColumn.getId());
				}
			}
		
		}	
	}
}
