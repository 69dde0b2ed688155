// Replacement for the outside library com.totyu.lib: a click listener that drops a click repeated
// within half a second and hands the others to doOnClick.
package com.totyu.lib.view;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;

    private long mLastClick = -MIN_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - mLastClick < MIN_INTERVAL) {
            return;
        }
        mLastClick = now;
        doOnClick(v);
    }

    public abstract void doOnClick(View v);
}
