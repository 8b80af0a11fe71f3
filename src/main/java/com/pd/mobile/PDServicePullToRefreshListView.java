/*
 * Hides the refresh header above the list's top with negative top padding and reveals it as the
 * finger pulls down. onTouchEvent records a start y once the first row is visible and turns finger
 * travel into a pull height for onPull, which picks the state from that height. On lift it either
 * hides the header again or enters REFRESHING and calls the listener. REFRESHING ignores pulls
 * until the caller ends it with onRefreshComplete or onRefreshFail.
 */
package com.pd.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pd.core.R;

/**
 * 带下拉刷新头(layout refresh_head)的列表，头部在构造时加入，所以getAdapter()总是HeaderViewListAdapter
 */
public class PDServicePullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	// 手指移动距离与头部下拉距离之比
	private static final int RATIO = 3;

	/**
	 * DONE hides the header. The two pull states mean pulled below its height, or at or past it.
	 * REFRESHING waits for the caller.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private View mHeadView;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mTipsTextView;
	/**
	 * Measured once; it is both the pull needed to arm a refresh and the offset that keeps the
	 * header hidden.
	 */
	private int mHeadContentHeight;

	private OnRefreshListener mRefreshListener;
	private boolean mIsRefreshable;
	// 本次手势是否已记录起点
	private boolean mIsRecorded;
	private int mStartY;
	private int mState = DONE;

	public PDServicePullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeadView = LayoutInflater.from(context).inflate(R.layout.refresh_head, null);
		mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTipsTextView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		// Measured unconstrained because the header is not laid out yet and its height is needed
		// to hide it.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadContentHeight = mHeadView.getMeasuredHeight();
		addHeaderView(mHeadView, null, false);
		changeHeaderView();
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
		// Setting a listener also turns pulling on, so setRefreshable(false) must come after it.
		mIsRefreshable = true;
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setRefreshable(boolean isRefreshable) {
		mIsRefreshable = isRefreshable;
	}

	public void onRefreshComplete() {
		mState = DONE;
		changeHeaderView();
		mTipsTextView.setText(R.string.txt_note_refresh_complete);
	}

	public void onRefreshFail() {
		mState = DONE;
		changeHeaderView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mIsRefreshable && mRefreshListener != null) {
			int y = (int) event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					mIsRecorded = true;
					mStartY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mIsRecorded && getFirstVisiblePosition() == 0) {
					mIsRecorded = true;
					mStartY = y;
				}
				if (mIsRecorded && mState != REFRESHING) {
					// Integer travel is divided by RATIO, so 240 px of finger motion pulls the
					// header 80 px.
					onPull((y - mStartY) / RATIO);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Lifting short of the header height drops the pull; in DONE or REFRESHING nothing
				// changes.
				if (mState == PULL_TO_REFRESH) {
					mState = DONE;
					changeHeaderView();
				} else if (mState == RELEASE_TO_REFRESH) {
					mState = REFRESHING;
					changeHeaderView();
					mRefreshListener.onRefresh();
				}
				mIsRecorded = false;
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	// offset：头部被拉出的高度
	private void onPull(int offset) {
		int old = mState;
		if (offset <= 0) {
			mState = DONE;
		} else if (offset < mHeadContentHeight) {
			mState = PULL_TO_REFRESH;
		} else {
			mState = RELEASE_TO_REFRESH;
		}
		if (mState != DONE) {
			// Keeps the list at its top while the header grows.
			setSelection(0);
			// A top padding of offset minus height shows offset px: with a 60 px header, offset 20
			// gives -40 and offset 90 gives 30.
			mHeadView.setPadding(0, offset - mHeadContentHeight, 0, 0);
		}
		// Views change only on a state change, not on every move.
		if (old != mState)
			changeHeaderView();
	}

	private void changeHeaderView() {
		switch (mState) {
		case PULL_TO_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(0);
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText(R.string.txt_pull_refresh);
			break;
		case RELEASE_TO_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(180);
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText(R.string.txt_note_refresh);
			break;
		case REFRESHING:
			mHeadView.setPadding(0, 0, 0, 0);
			mArrowImageView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			mTipsTextView.setText(R.string.txt_note_loading);
			break;
		default:
			mHeadView.setPadding(0, -mHeadContentHeight, 0, 0);
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(0);
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText(R.string.txt_pull_refresh);
			break;
		}
	}
}
