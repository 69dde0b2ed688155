/*
 * Lets fragments share their host's services. The host, kept from onAttach, must be a
 * BaseActivity, and getHelper and checkUid pass straight through to it. Subclasses supply their
 * view by overriding onInitView, which onCreateView calls; the default of null leaves the fragment
 * without a view.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.qiandongnanrb.db.DatabaseHelper;

/**
 * Base of the app's fragments: the view comes from onInitView; the database helper and the
 * login check are the host activity's.
 */
public class BaseFragment extends Fragment {

    private BaseActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host is not a BaseActivity.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onInitView(inflater, container);
    }

    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mActivity);
    }

    public DatabaseHelper getHelper() {
        return mActivity.getHelper();
    }

    public void checkUid(String state) {
        mActivity.checkUid(state);
    }
}
