/*
 * Triggers paged "load more" on a list view once the user stops or flings at the very last item.
 * onScroll records the last visible position, and onScrollStateChanged checks it against the
 * adapter. The loading flag blocks repeat triggers, so the caller must call stopLoad when a load
 * finishes.
 */
package com.pd.parent.core;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

public class PDListScrollListener implements OnScrollListener {

	private int mLastItem;
	private AbsListView mListView;
	private IWOnLoadMoreListener mLoadMoreListener;

	private boolean mLoading;

	public interface IWOnLoadMoreListener {
		boolean hasMore();

		void onLoadMore();
	}

	public PDListScrollListener(AbsListView lv, IWOnLoadMoreListener listener) {
		mListView = lv;
		mLoadMoreListener = listener;
	}

	public void startLoad() {
		mLoading = true;
	}

	public void stopLoad() {
		mLoading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with 20 items and last visible position 19, a fling or idle calls onLoadMore
		// once; lists of fewer than 5 items never trigger it.
		if ((scrollState == OnScrollListener.SCROLL_STATE_FLING || scrollState == OnScrollListener.SCROLL_STATE_IDLE)) {
			// Reads the adapter of the list given in the constructor, not the view passed in.
			if (mLastItem == mListView.getAdapter().getCount() - 1 && mListView.getAdapter().getCount() >= 5
					&& !mLoading && mLoadMoreListener != null && mLoadMoreListener.hasMore()) {
				startLoad();
				mLoadMoreListener.onLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mLastItem = view.getLastVisiblePosition();
	}
}
