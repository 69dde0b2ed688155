/*
 * Gives subclasses the support FragmentManager and forwards showing and querying of the front,
 * left and right panels to the SlidingLayout found by id. The layout is looked up on every call,
 * so a subclass must set a content view containing R.id.sliding_layout before any of these methods
 * runs; otherwise findViewById returns null.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.view.SlidingLayout;

/**
 * An activity whose content view holds a SlidingLayout (R.id.sliding_layout): a front layout with
 * a left and a right panel, which the fragments of mFragmentManager fill.
 */
public class SlidingActivity extends BaseActivity {

    /**
     * Set in onCreate, so it is null until super.onCreate has run.
     */
    protected FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();
    }

    /**
     * Not cached; each call repeats the lookup.
     */
    private SlidingLayout sliding() {
        return (SlidingLayout) findViewById(R.id.sliding_layout);
    }

    public void showFrontLayout() {
        sliding().showFrontLayout();
    }

    public void showLeftLayout() {
        sliding().showLeftLayout();
    }

    public void showRightLayout() {
        sliding().showRightLayout();
    }

    public boolean isFrontShow() {
        return sliding().isFrontShow();
    }

    public boolean isLeftShow() {
        return sliding().isLeftShow();
    }

    public boolean isRightShow() {
        return sliding().isRightShow();
    }
}
