/*
 * Builds a three-panel drawer in which a left and a right side panel sit under a screen-wide front
 * panel, and dragging or the show methods slide the front panel sideways by changing its margins
 * so one side shows. The signed offset mScrollX is the shared state. dispatchTouchEvent forwards
 * touches to whichever panel is fully shown, and a GestureDetector turns drags into
 * horizontalScrollTo calls. On release the offset snaps through the Scroller, which computeScroll
 * replays frame by frame back into horizontalScrollTo, while two shadow views follow the front
 * panel's edges.
 */
package com.raltetix.news.qiandongnanrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.raltetix.news.qiandongnanrb.R;
import com.totyu.lib.util.DensityUtils;

public class SlidingLayout extends FrameLayout implements GestureDetector.OnGestureListener{
	private Scroller mScroller;
	private SideLayout mLeftLayout;
	private SideLayout mRightLayout;
	private View mLeftShadow;
	private View mRightShadow;
	private View mFrontLayout;
	private float mLastMotionX;
	/**
	 * Signed front offset captured at each touch down, so onScroll can add the whole drag distance
	 * to it.
	 */
	private int mStartPos;
	/**
	 * Signed offset of the front panel in pixels: positive reveals that many pixels of the left
	 * panel, negative of the right panel, and 0 shows the front panel alone.
	 */
	private int mScrollX;
	private GestureDetector mGestureDetector;
	
	/**
	 * True once a drag has begun; while set, touches are no longer forwarded to the child panels.
	 * Cleared on up or cancel.
	 */
	private boolean mSliding;
	
	/**
	 * Width of each shadow strip, and also the negative margin that parks a shadow just off-screen
	 * while its side is closed.
	 */
	private int mShadowWidth;
	
	public SlidingLayout(Context context) {
		super(context);
		init();
	}
	
	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlidingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		mShadowWidth = DensityUtils.dp2px(getContext(), 69);
		
		mScroller = new Scroller(getContext());
		mGestureDetector = new GestureDetector(this);
		
		// 添加左滑动界面
		mLeftLayout = new SideLayout(getContext());
		mLeftLayout.setId(R.id.left_layout);
		FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		addView(mLeftLayout, leftParams);
		
		// 添加右滑动界面
		mRightLayout = new SideLayout(getContext());
		mRightLayout.setId(R.id.right_layout);
		FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightParams.gravity = Gravity.RIGHT;
		addView(mRightLayout, rightParams);
		
		// 添加左阴影
		mLeftShadow = new View(getContext());
		mLeftShadow.setBackgroundResource(R.drawable.shadow_left);
		FrameLayout.LayoutParams leftShadowParams = new FrameLayout.LayoutParams(mShadowWidth, LayoutParams.MATCH_PARENT);
		leftShadowParams.gravity = Gravity.LEFT;
		leftShadowParams.leftMargin = -mShadowWidth;
		addView(mLeftShadow, leftShadowParams);
		
		// 添加右阴影
		mRightShadow = new View(getContext());
		mRightShadow.setBackgroundResource(R.drawable.shadow_right);
		FrameLayout.LayoutParams rightShadowParams = new FrameLayout.LayoutParams(mShadowWidth, LayoutParams.MATCH_PARENT);
		rightShadowParams.gravity = Gravity.RIGHT;
		rightShadowParams.rightMargin = -mShadowWidth;
		addView(mRightShadow, rightShadowParams);
		
		// 添加主界面
		mFrontLayout = new FrameLayout(getContext());
		mFrontLayout.setId(R.id.front_layout);
		// The front panel is added last so it draws over the side panels and shadows. It is fixed
		// to the screen width so margin changes slide it rather than shrink it.
		FrameLayout.LayoutParams frontParams = new FrameLayout.LayoutParams(getContext().getResources().getDisplayMetrics().widthPixels, LayoutParams.MATCH_PARENT);
		addView(mFrontLayout, frontParams);	
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isHandled = false;
		// Only a fully shown panel gets the event; while a side is half open, none of them does.
		if (!mSliding) {
			// 先分发给主界面
			if (isFrontShow()) {
				isHandled = mFrontLayout.dispatchTouchEvent(ev);
			} 	
			// 再分发给左界面
			if (isLeftShow()) {
				isHandled = mLeftLayout.dispatchTouchEvent(ev);
			} 
			// 最后分发给右界面
			if (isRightShow()) {
				// 坐标系需要调整
				ev.offsetLocation(-mRightLayout.getLeft(), 0);
				isHandled = mRightLayout.dispatchTouchEvent(ev);
			} 
		}
		// 自己处理
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any snap animation in progress, so the drag starts from the
			// current offset.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			// 记录开始位置
			mLastMotionX = ev.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = ev.getRawX();		
			float deltaX = currentX - mLastMotionX;
			mLastMotionX = currentX;
			// A move that a child panel handled, or that has no horizontal component, returns here
			// without reaching the gesture detector, so it cannot drive onScroll.
			if (isHandled || deltaX == 0) {
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// The next gesture is dispatched to children again.
			mSliding = false;
			break;
		case MotionEvent.ACTION_UP:
			// Release snaps by the half-width rule. With a 300 px left panel, an offset of 120 (at
			// most 150) returns to the front, while 200 scrolls the remaining 100 px to fully
			// open.
			if (mLeftLayout != null) {
				// 没超过一半宽就显示主界面
				if (mScrollX > 0 && mScrollX <= mLeftLayout.getMeasuredWidth()/2) {
					showFrontLayout();
				// 超过一半的宽度就全部显示左界面
				} else if (mScrollX > mLeftLayout.getMeasuredWidth()/2) {
					showLeftLayout();
				}
			}
			if (mRightLayout != null) {
				// 没超过一半宽就显示主界面
				if (mScrollX < 0 && mScrollX > -(mRightLayout.getMeasuredWidth()/2)) {
					showFrontLayout();
				// 超过一半的宽度就全部显示右界面
				} else if (mScrollX <= -(mRightLayout.getMeasuredWidth()/2)) {
					showRightLayout();
				}
			}
			mSliding = false;
			break;
		}
		// Events not returned early reach the gesture detector, whose onDown and onScroll carry
		// out the drag.
		return mGestureDetector.onTouchEvent(ev);
	}
	
	/**
	 * 滚动到主界面
	 */
	public void showFrontLayout() {
		// 恢复到0起点
		mScroller.startScroll(mScrollX, 0, 0-mScrollX, 0);
		// invalidate leads to computeScroll, which steps the Scroller and applies each value
		// through horizontalScrollTo.
		invalidate();
	}
	
	/**
	 * 滚动到左界面
	 */
	public void showLeftLayout() {
		if (mLeftLayout != null) {
			// 滚到最右边
			mScroller.startScroll(mScrollX, 0, mLeftLayout.getMeasuredWidth()-mScrollX, 0);
			invalidate();
		}
	}
	
	/**
	 * 滚动到右界面
	 */
	public void showRightLayout() {
		if (mRightLayout != null) {
			// 滚到最左边
			mScroller.startScroll(mScrollX, 0, -mRightLayout.getMeasuredWidth()-mScrollX, 0);
			invalidate();
		}
	}
	
	@Override
	public void computeScroll() {
		// Each frame moves the panels to the Scroller's current x and invalidates again until the
		// animation finishes.
		if (!mScroller.isFinished()) {
			if (mScroller.computeScrollOffset()) {
				int x = mScroller.getCurrX();
				horizontalScrollTo(x);
				invalidate();
			}
		}
	}
	
	/**
	 * 水平滚动
	 * @param x > 0 to the right, < 0 to the left
	 */
	public void horizontalScrollTo(int x) {
		// A positive target needs a left panel with children, and a negative one a right panel
		// with children; otherwise the call does nothing. The target is clamped to that panel's
		// measured width, and the opposite side panel is hidden.
		if (x != mScrollX) {
			// 左界面显示
			if (x > 0) {
				if (mLeftLayout == null || mLeftLayout.getChildCount() == 0) {
					return;
				}
				if (mRightLayout != null) {
					mRightLayout.setVisibility(GONE);
				}
				mLeftLayout.setVisibility(VISIBLE);
				if (x > mLeftLayout.getMeasuredWidth()) {
					x = mLeftLayout.getMeasuredWidth();
				}
				mScrollX = x;
				FrameLayout.LayoutParams frontLayoutParams = (FrameLayout.LayoutParams) mFrontLayout.getLayoutParams();
				frontLayoutParams.gravity = Gravity.LEFT;
				frontLayoutParams.rightMargin = 0;
				frontLayoutParams.leftMargin = x;
				FrameLayout.LayoutParams shadowLayoutParams = (FrameLayout.LayoutParams) mLeftShadow.getLayoutParams();
				// Keeps the left shadow's right edge on the front panel's left edge: at x = 200
				// with a 69 px shadow it spans 131 to 200.
				shadowLayoutParams.leftMargin = x - mShadowWidth;
			} 
			// 右界面显示
			else if (x < 0) {
				if (mRightLayout == null || mRightLayout.getChildCount() == 0) {
					return;
				}
				if (mLeftLayout != null) {
					mLeftLayout.setVisibility(GONE);
				}
				mRightLayout.setVisibility(VISIBLE);
				if (-x > mRightLayout.getMeasuredWidth()) {
					x = -mRightLayout.getMeasuredWidth();
				}
				mScrollX = x;
				FrameLayout.LayoutParams frontLayoutParams = (FrameLayout.LayoutParams) mFrontLayout.getLayoutParams();
				// Right gravity with a right margin of -x shifts the front panel left by -x
				// pixels.
				frontLayoutParams.gravity = Gravity.RIGHT;
				frontLayoutParams.rightMargin = -x;
				frontLayoutParams.leftMargin = 0;
				FrameLayout.LayoutParams shadowLayoutParams = (FrameLayout.LayoutParams) mRightShadow.getLayoutParams();
				// At x = -200 with a 69 px shadow the margin is 131, so the shadow spans 131 to
				// 200 px from the right edge and touches the front panel's right edge.
				shadowLayoutParams.rightMargin = -mShadowWidth - x;
			} else {
				mScrollX = x;
				FrameLayout.LayoutParams frontLayoutParams = (FrameLayout.LayoutParams) mFrontLayout.getLayoutParams();
				frontLayoutParams.rightMargin = 0;
				frontLayoutParams.leftMargin = 0;
				// 隐藏两边阴影
				FrameLayout.LayoutParams leftShadowLayoutParams = (FrameLayout.LayoutParams) mLeftShadow.getLayoutParams();
				leftShadowLayoutParams.leftMargin = -mShadowWidth;
				FrameLayout.LayoutParams rightShadowLayoutParams = (FrameLayout.LayoutParams) mRightShadow.getLayoutParams();
				rightShadowLayoutParams.rightMargin = -mShadowWidth;
			} 
			// The margins were changed in place on the existing params, so a new layout pass is
			// needed for them to take effect.
			requestLayout();
		}
	}
	
	/**
	 * 水平滚动
	 * @param x > 0 to the right, < 0 to the left
	 */
	public void horizontalScrollBy(int x) {
		// Relative form of horizontalScrollTo, so the same clamping and empty-panel checks apply.
		horizontalScrollTo(mScrollX+x);
	}
	
	public boolean isFrontShow() {
		return mFrontLayout != null && mScrollX == 0;
	}

	public boolean isLeftShow() {
		// The width test keeps an unmeasured or empty left panel from counting as shown while
		// mScrollX is 0.
		return mLeftLayout != null && mLeftLayout.getMeasuredWidth() > 0
				&& mScrollX == mLeftLayout.getMeasuredWidth();
	}
	
	public boolean isRightShow() {
		return mRightLayout != null && mRightLayout.getMeasuredWidth() > 0
				&& -mScrollX == mRightLayout.getMeasuredWidth();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		FrameLayout.LayoutParams frontLayoutParams = (FrameLayout.LayoutParams) mFrontLayout.getLayoutParams();
		// Left margin minus right margin gives the current signed offset; with the right panel
		// open at -200 this is 0 - 200.
		mStartPos = frontLayoutParams.leftMargin - frontLayoutParams.rightMargin;
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// 点击主界面时，滚回主界面
		if (!isFrontShow()) {
			// Compares the raw tap x with the front panel's left and right in this layout's
			// coordinates. Only taps inside that span close the open side.
			if (mFrontLayout.getLeft() < e.getRawX() && e.getRawX() < mFrontLayout.getRight())
				showFrontLayout();
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Once a drag starts, the shown panel gets a copied ACTION_CANCEL so it drops its own
		// handling of this gesture. The offset then follows the finger: starting at 0 and dragging
		// from raw x 100 to 250 gives horizontalScrollTo(150).
		mSliding = true;
		MotionEvent cancel = MotionEvent.obtain(e2);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		// 取消所有分发事件
		if (isFrontShow()) {
			mFrontLayout.dispatchTouchEvent(cancel);
		} 	
		if (isLeftShow()) {
			mLeftLayout.dispatchTouchEvent(cancel);
		} 
		if (isRightShow()) {
			cancel.offsetLocation(-mRightLayout.getLeft(), 0);
			mRightLayout.dispatchTouchEvent(cancel);
		} 
		cancel.recycle();
		horizontalScrollTo((int) (e2.getRawX() - e1.getRawX() + mStartPos));
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings are not handled; the release snapping in dispatchTouchEvent decides the final
		// position.
		return false;
	}
	
}
