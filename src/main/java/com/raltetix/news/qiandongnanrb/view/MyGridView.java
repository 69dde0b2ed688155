/*
 * A GridView whose onTouchEvent returns false for nearly horizontal moves, measured from the down
 * position, and passes other events to normal grid handling.
 */
package com.raltetix.news.qiandongnanrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {

    private float mStartX;
    private float mStartY;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    public MyGridView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, after a down at (100, 200), a move to (110, 210) has dy=10<20 and
                // dx=10>=5, so it returns false.
                if (Math.abs(ev.getY() - mStartY) < 20 && Math.abs(ev.getX() - mStartX) >= 5) {
                    return false;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }
}
