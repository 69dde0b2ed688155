/*
 * Runs as an AsyncTask that posts each ActionParam in turn on its worker thread through one shared
 * JSONAccessor. Each reply is read as CommonResults and dropped, and the task returns nothing. The
 * caller learns of neither success nor failure.
 */
package com.raltetix.news.qiandongnanrb.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.net.data.ActionParam;
import com.raltetix.news.qiandongnanrb.net.data.CommonResults;
import com.totyu.lib.communication.http.JSONAccessor;

/**
 * Posts usage records (ActionParam) to the statistics server.
 */
public class ActionTask extends AsyncTask<ActionParam, Void, Void> {

    private final Context mContext;

    public ActionTask(Context context) {
        mContext = context;
    }

    @Override
    protected Void doInBackground(ActionParam... params) {
        JSONAccessor accessor = new JSONAccessor(mContext, 1);
        for (ActionParam param : params) {
            accessor.execute(Settings.ACTION_URL, param, CommonResults.class);
        }
        return null;
    }
}
