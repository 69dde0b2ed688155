/*
 * A RefreshListView that writes the current time as the last-refresh text when a header refresh
 * completes. It declines nearly horizontal touch moves using the same 20- and 5-pixel thresholds
 * as MyGridView.
 */
package com.raltetix.news.qiandongnanrb.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.raltetix.news.qiandongnanrb.R;
import com.totyu.lib.view.RefreshListView;

public class MyRefreshListView extends RefreshListView {

    private float mStartX;
    private float mStartY;

    public MyRefreshListView(Context context) {
        super(context);
    }

    public MyRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onRefreshHeaderComplete() {
        // Formats the current time as date plus hours and minutes into the last_refresh_time
        // string before the superclass finishes the refresh.
        super.setLastRefresh(getContext().getString(R.string.last_refresh_time,
                DateFormat.format("yyyy-MM-dd kk:mm", System.currentTimeMillis())));
        super.onRefreshHeaderComplete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are taken from the down position only, not from the previous move
                // event.
                if (Math.abs(ev.getY() - mStartY) < 20 && Math.abs(ev.getX() - mStartX) >= 5) {
                    return false;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }
}
