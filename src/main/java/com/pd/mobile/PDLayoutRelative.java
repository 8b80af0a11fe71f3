/*
 * Detects a horizontal drag anywhere in the layout, over its children too, and reports it. The
 * direction is decided once per gesture, from the first scroll. A horizontal drag is forwarded to
 * the listener and then intercepted from the children, and its end is reported on up or cancel.
 */
package com.pd.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单的布局：把横向拖动交给OnScrollListener，抬手时通知doOnRelease
 */
public class PDLayoutRelative extends RelativeLayout {

	public interface OnScrollListener {
		void doOnScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

		void doOnRelease();
	}

	private OnScrollListener mListener;
	private GestureDetector mGestureDetector;
	// 本次手势是否已判断方向 / 是否为横向拖动
	private boolean mIsChecked;
	private boolean mIsScrolling;

	public PDLayoutRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!mIsChecked && e1 != null) {
					mIsChecked = true;
					// Compares total travel since the down: 30 px across and 10 px down counts as
					// horizontal, and a tie counts as vertical.
					mIsScrolling = Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY());
				}
				if (!mIsScrolling)
					return false;
				if (mListener != null)
					mListener.doOnScroll(e1, e2, distanceX, distanceY);
				return true;
			}
		});
		// With long press on, holding still before dragging would stop scroll callbacks for that
		// gesture.
		mGestureDetector.setIsLongpressEnabled(false);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mIsChecked = false;
			mIsScrolling = false;
		}
		// The detector sees every event before normal dispatch, so drags are noticed even when a
		// child consumes the events.
		mGestureDetector.onTouchEvent(ev);
		boolean handled = super.dispatchTouchEvent(ev);
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mIsScrolling) {
			mIsScrolling = false;
			if (mListener != null)
				mListener.doOnRelease();
		}
		return handled;
	}

	// 开始横向拖动后拦截，子控件收到CANCEL，不会误触点击
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mIsScrolling;
	}

	// 空白处也接收整个手势
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
