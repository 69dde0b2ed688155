/*
 * Feeds every touch event to a gesture detector that finishes the activity on a fast swipe to the
 * right. It then passes the event on as usual, so the views below still get every touch.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * An activity that also closes on a swipe to the right.
 */
public class SlipRightActivity extends BaseActivity {

    private GestureDetector mSlipDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Created lazily on the first touch and reused afterwards.
        if (mSlipDetector == null) {
            mSlipDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    float dx = e2.getX() - e1.getX();
                    // In pixels: a fling with dx 150 and dy 50 closes the screen (150 > 120 and
                    // 150 > 100), while dx 150 and dy 80 does not (150 < 160).
                    if (dx > 120 && Math.abs(dx) > 2 * Math.abs(e2.getY() - e1.getY())) {
                        finish();
                        return true;
                    }
                    return false;
                }
            });
        }
        mSlipDetector.onTouchEvent(ev);
        // The detector's answer is ignored; the event is always dispatched normally.
        return super.dispatchTouchEvent(ev);
    }
}
