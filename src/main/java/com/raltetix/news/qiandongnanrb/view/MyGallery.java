/*
 * A Gallery that moves one item per fling by turning the fling into a left or right key press. Its
 * onTouchEvent returns false for moves that push past either end of the strip.
 */
package com.raltetix.news.qiandongnanrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {

    private float mLastMotionX;

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    public MyGallery(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int keyCode;

        // A rightward swipe (e2 right of e1) goes to the previous item, as a left D-pad press
        // would; onKeyDown receives a null event.
        if (e2.getX() > e1.getX()) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        }
        else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }

        onKeyDown(keyCode, null);
        return true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retValue = super.onTouchEvent(event);
        
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float deltaX = x - mLastMotionX;

                mLastMotionX = x;
                // For example, a finger moving from x=100 to x=110 gives deltaX=10; if item 0 is
                // flush with the left edge, the strip cannot move right, so the move is unhandled.
                if (deltaX > 0 && getFirstVisiblePosition() == 0 && getChildAt(0).getLeft() == 0) {
                    retValue = false;
                }
                else if (deltaX < 0 && getLastVisiblePosition() == getCount() - 1 &&
                        getChildAt(getChildCount() - 1).getRight() == getMeasuredWidth()) {
                    retValue = false;
                }
                else if (deltaX != 0) {
                    retValue = true;
                }
                break;
        }

        return retValue;
    }
}
