/*
 * Pages through the guide in a ViewFlipper. A tap or a leftward fling moves forward and a
 * rightward fling moves back. Moving past the last page ends the guide by saving a flag, opening
 * login and closing this screen.
 */
package com.pd.parent.ui.actualize.activities;

import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.pd.core.R;
import com.pd.parent.core.PDBaseActivity;

/**
 * 首次启动的引导页：点击或滑动翻页，最后一页之后进入登录
 */
public class PDGuideActivity extends PDBaseActivity {

	/**
	 * Horizontal travel in px that a fling needs to turn a page.
	 */
	private static final int FLING_MIN_DISTANCE = 50;

	private ViewFlipper mViewFlipper;
	private GestureDetector mGestureDetector;

	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		setContentView(R.layout.guide);
	}

	@Override
	protected void onLoadedView() {
		mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		mViewFlipper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNextPage();
			}
		});
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// e1 can be null if the detector missed the down.
				if (e1 == null)
					return false;
				float dx = e2.getX() - e1.getX();
				if (dx < -FLING_MIN_DISTANCE) {
					showNextPage();
					return true;
				}
				if (dx > FLING_MIN_DISTANCE) {
					// On the first page the fling is still consumed and the page stays.
					if (mViewFlipper.getDisplayedChild() > 0)
						mViewFlipper.showPrevious();
					return true;
				}
				return false;
			}
		});
		// 滑动由手势处理，返回true时不再当作点击
		mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
	}

	private void showNextPage() {
		// On the last page a tap or fling ends the guide instead of wrapping to the first page.
		if (mViewFlipper.getDisplayedChild() < mViewFlipper.getChildCount() - 1) {
			mViewFlipper.showNext();
		} else {
			endGuide();
		}
	}

	// 引导结束：下次启动直接进入登录
	private void endGuide() {
		// commit writes synchronously, before login opens.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean(getString(R.string.isFirst), false).commit();
		startActivity(PDLoginActivity.class);
		finish();
	}
}
