/*
 * getHelper hands out one OpenHelperManager helper per activity; it is taken on the first call and
 * kept in mHelper. onDestroy releases it and clears the field, so each activity releases only what
 * it took. checkUid clears the stored login in AppContents' UserInfo when the server state equals
 * STATE_INVALID_TOKEN.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.qiandongnanrb.AheadNews2Application;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.db.DatabaseHelper;

/**
 * Base of the app's activities: the application, the database helper (taken on first use,
 * released when the activity is destroyed) and the check of the server's answer on the login.
 */
public class BaseActivity extends FragmentActivity {

    /** The server's State when a call was made with an expired or unknown token. */
    public static final String STATE_INVALID_TOKEN = "-1";

    protected AheadNews2Application mApplication;

    /**
     * Marked volatile so that a helper set on one thread is seen by others, such as background
     * tasks that call getHelper.
     */
    private volatile DatabaseHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (AheadNews2Application) getApplication();
    }

    public DatabaseHelper getHelper() {
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return mHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            // Releases only when a helper was taken, because OpenHelperManager counts each
            // getHelper against a release.
            OpenHelperManager.releaseHelper();
            mHelper = null;
        }
    }

    /** A token the server no longer knows ends the login. */
    public void checkUid(String state) {
        if (STATE_INVALID_TOKEN.equals(state)) {
            AppContents.getUserInfo().clearLoginInfo();
        }
    }
}
