/*
 * A FrameLayout that tracks finger velocity across each gesture and stops dispatching a move to
 * its children when the move is faster horizontally than vertically, returning false. The tracker
 * is created lazily on the first event and released on up, on cancel, or on that horizontal move.
 */
package com.raltetix.news.qiandongnanrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.FrameLayout;

public class SideLayout extends FrameLayout {

    private VelocityTracker mVelocityTracker;

    public SideLayout(Context context) {
        super(context);
    }

    public SideLayout(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    public SideLayout(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        acquireVelocityTracker(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A unit of 500 gives pixels per half second; only the x and y speeds are
                // compared, so the unit does not change the result.
                mVelocityTracker.computeCurrentVelocity(500);
                if (Math.abs(mVelocityTracker.getXVelocity()) > Math.abs(mVelocityTracker.getYVelocity())) {
                    // After this release, the next event starts a fresh tracker with only one
                    // sample.
                    releaseVelocityTracker();
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    private void acquireVelocityTracker(MotionEvent event) {
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (null != mVelocityTracker) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
