/*
 * Title bar widget that inflates its own layout and offers setters for the title text, a tappable
 * title with a pull-down arrow, a back button and a text button, making each visible when a setter
 * configures it. When its context is MainActivity, the navigation button toggles that activity's
 * left panel. Its touch dispatch stops passing a gesture to its children once the gesture has
 * moved 5 px sideways.
 */
package com.raltetix.news.qiandongnanrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.app.MainActivity;
import com.totyu.lib.view.OnSingleClickListener;

public class TitleBar extends FrameLayout {

	private TextView mText;
	private LinearLayout mTitleLayout;
	private ImageView mPullDownArrow;
	private ImageButton mBack;
	private Button mButton;
	private ImageButton mNavi;
	private float mStartX;

	public TitleBar(Context context) {
		super(context);
		init();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.title_bar, this);
		mText = (TextView) view.findViewById(R.id.title);
		mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
		mPullDownArrow = (ImageView) findViewById(R.id.pull_down_arrow);
		mBack = (ImageButton) view
				.findViewById(R.id.title_back);
		mNavi = (ImageButton) view
				.findViewById(R.id.title_navi);
		mButton = (Button) view
				.findViewById(R.id.title_button);
		
		// The check depends on the view's context being the activity itself. In any other context
		// the navigation button gets no listener and keeps its layout visibility.
		if (getContext() instanceof MainActivity) {
			final MainActivity mainActivity = (MainActivity) getContext();
			mNavi.setOnClickListener(new OnSingleClickListener() {
				
				@Override
				public void doOnClick(View v) {
					// Toggles the panel: an open left panel closes to the front, and any other
					// state opens the left panel.
					if (mainActivity.isLeftShow()) {
						mainActivity.showFrontLayout();
					} else {
						mainActivity.showLeftLayout();
					}
					
				}
			});
			mNavi.setVisibility(VISIBLE);
		}
	}

	public void setTitle(CharSequence title) {
		mText.setText(title);
	}
	
	public void setTitle(int resid) {
		mText.setText(resid);
	}
	
	/**
	 * Makes the whole title area clickable, not just the text, and reveals the pull-down arrow.
	 */
	public void setClickableTitle(CharSequence title, OnSingleClickListener listener) {
		mText.setText(title);
		mTitleLayout.setOnClickListener(listener);
		mPullDownArrow.setVisibility(VISIBLE);
	}
	
	public void setClickableTitle(int resid, OnSingleClickListener listener) {
		mText.setText(resid);
		mTitleLayout.setOnClickListener(listener);
		mPullDownArrow.setVisibility(VISIBLE);
	}
	
	public void setOnBackClickListener(OnSingleClickListener listener) {
		mBack.setOnClickListener(listener);
		mBack.setVisibility(VISIBLE);
	}
	
	/**
	 * Sets only the listener; the button becomes visible through setButtonText.
	 */
	public void setOnButtonClickListener(OnSingleClickListener listener) {
		mButton.setOnClickListener(listener);
	}
	
	public void setButtonText(CharSequence text) {
		mButton.setText(text);
		mButton.setVisibility(VISIBLE);
	}
	
	public void setButtonText(int resid) {
		mButton.setText(resid);
		mButton.setVisibility(VISIBLE);
	}
	
	public void setButtonHided() {
		mButton.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // The start x is in this view's own coordinates, taken from the down event.
            mStartX = ev.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            float x = ev.getX();
            // Any move 5 px or more sideways from the down point returns false without reaching
            // the children, so the move is reported to the parent as unhandled.
            if (Math.abs(x - mStartX) >= 5)
                return false;
            break;
        default:
            break;
		}
		return super.dispatchTouchEvent(ev);
	}

}
