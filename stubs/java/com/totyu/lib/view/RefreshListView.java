// Replacement for the pull-to-refresh list of the outside library com.totyu.lib. The refresh
// header row (list position 0) exists once setRefreshHeaderViewInfo was called; it stays hidden
// until the list, scrolled to its top, is pulled down (pull, then release message), and on
// release or instantLoad() it shows the loading message and calls the OnRefreshListener.
// onRefreshHeaderComplete() hides it again.
package com.totyu.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class RefreshListView extends ListView {

    private static final int DONE = 0;
    private static final int PULL = 1;
    private static final int RELEASE = 2;
    private static final int LOADING = 3;

    private RefreshViewInfo mInfo;
    private OnRefreshListener mListener;
    private LinearLayout mHeader;
    private View mContent;
    private ImageView mArrow;
    private View mProgress;
    private TextView mMessage;
    private TextView mLastRefresh;
    private int mState = DONE;
    private float mStartY = -1;

    public RefreshListView(Context context) {
        super(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRefreshHeaderViewInfo(RefreshViewInfo info) {
        mInfo = info;
        mHeader = new LinearLayout(getContext());
        mContent = LayoutInflater.from(getContext()).inflate(info.layoutResId, mHeader, false);
        mHeader.addView(mContent);
        mArrow = (ImageView) mContent.findViewById(info.drawableResId);
        mProgress = mContent.findViewById(info.progressResId);
        mMessage = (TextView) mContent.findViewById(info.messageResId);
        mLastRefresh = (TextView) mContent.findViewById(info.lastRefreshResId);
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState != LOADING) {
                    instantLoad();
                }
            }
        });
        addHeaderView(mHeader, null, false);
        setState(DONE);
    }

    public void setOnRefreshHeaderListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Shows the header as loading and asks for a refresh at once. */
    public void instantLoad() {
        setState(LOADING);
        if (mHeader != null) {
            setSelection(0);
        }
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void onRefreshHeaderComplete() {
        setState(DONE);
    }

    public void setLastRefresh(CharSequence text) {
        if (mLastRefresh != null) {
            mLastRefresh.setText(text);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A pull may start on a row that takes the touch itself (a gallery, say).
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mStartY = atTop() ? ev.getY() : -1;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeader != null && mState != LOADING) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mStartY = atTop() ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mStartY < 0 && atTop()) {
                        mStartY = ev.getY();
                    }
                    if (mStartY >= 0) {
                        float pulled = (ev.getY() - mStartY) / 2;
                        int threshold = Math.max(mContent.getHeight(), dp(48));
                        setState(pulled <= 0 ? DONE : pulled < threshold ? PULL : RELEASE);
                        if (mState != DONE) {
                            mHeader.setPadding(0, (int) Math.max(0, pulled - threshold), 0, 0);
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mStartY = -1;
                    if (mState == RELEASE) {
                        instantLoad();
                        return true;
                    }
                    setState(DONE);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** Scrolled to its top: the first row under the (hidden) header shows whole. */
    private boolean atTop() {
        return getFirstVisiblePosition() <= 1 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    private void setState(int state) {
        mState = state;
        if (mHeader == null) {
            return;
        }
        mHeader.setPadding(0, 0, 0, 0);
        mContent.setVisibility(state == DONE ? View.GONE : View.VISIBLE);
        if (mArrow != null) {
            mArrow.setVisibility(state == LOADING ? View.GONE : View.VISIBLE);
            mArrow.setRotation(state == RELEASE ? 180 : 0);
        }
        if (mProgress != null) {
            mProgress.setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
        }
        if (mMessage != null) {
            mMessage.setText(state == PULL ? mInfo.pullMessage : state == RELEASE ? mInfo.releaseMessage
                    : state == LOADING ? mInfo.loadingMessage : mInfo.tabMessage);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
