/*
 * Runs an abstract topic list with pull-to-refresh and load-more paging, leaving the data work to
 * subclasses. The adapter sizes itself from getTopicListCount, and each row reads its topic from
 * PDGlobal.getTopicList by index. Subclasses start loads through onRefreshTopicList and
 * loadMoreTopics and must report back through loadRefreshSuccess/loadRefreshFail or
 * loadMoreTopicsSuccess/loadMoreTopicsFails. Those callbacks notify the wrapped adapter and end
 * the spinner or loading state. A TOPIC_REPLY_SUCCESS notification asks the subclass to fetch the
 * list again via getTopicList.
 */
package com.pd.parent.ui.display.activities;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pd.core.R;
import com.pd.mobile.PDServicePullToRefreshListView;
import com.pd.mobile.PDServicePullToRefreshListView.OnRefreshListener;
import com.pd.model.PDTopic;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.core.PDListScrollListener;
import com.pd.parent.core.PDListScrollListener.IWOnLoadMoreListener;
import com.pd.parent.core.PDNotifyTag;
import com.pd.protocol.PDUserStaticData;

import org.vwork.mobile.ui.AVAdapterItem;
import org.vwork.mobile.ui.AVVirtualActivity;
import org.vwork.mobile.ui.adapter.VAdapter;
import org.vwork.mobile.ui.delegate.IVAdapterDelegate;
import org.vwork.utils.notification.IVNotificationListener;

public abstract class APDTopicActivity extends AVVirtualActivity implements
		IVAdapterDelegate, IWOnLoadMoreListener, OnRefreshListener {

	private PDServicePullToRefreshListView mTopicList;
	private PDListScrollListener mPDListScrollListener;
	/**
	 * Starts true; set false when a page comes back with fewer than 20 topics, and back to true by
	 * a successful refresh.
	 */
	private boolean mHasMoreTopics = true;
	/**
	 * Counts refresh failures; cleared on success.
	 */
	private int refreshCount = 0;

	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		setContentView(R.layout.topic);
	}

	@Override
	protected void onLoadedView() {
		mTopicList = (PDServicePullToRefreshListView) findViewById(R.id.list_topic);
		VAdapter adapter = new VAdapter(this, mTopicList);
		mTopicList.setAdapter(adapter);
		mTopicList.setOnRefreshListener(APDTopicActivity.this);
		mPDListScrollListener = new PDListScrollListener(mTopicList, this) {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				super.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
				// Pull-to-refresh is only enabled while one of the first four rows is at the top,
				// so dragging further down the list does not start a refresh.
				if (firstVisibleItem < 4)
					mTopicList.setRefreshable(true);
				else
					mTopicList.setRefreshable(false);
			}
		};
		mTopicList.setOnScrollListener(mPDListScrollListener);
		mTopicList
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							android.widget.AdapterView<?> adapterView, View view,
							int position, long id) {
						// List positions include a header row in front of the topics, so position
						// 1 is passed on as topic index 0.
						onListItemClick(position - 1);
					}
				});
		bindNotifyListener();
	}

	private void bindNotifyListener() {
		// Registered on the top activity's app notification manager with the top activity as
		// owner; each reply notification triggers a full getTopicList.
		getTopActivity().getApp().getNotificationManager()
				.addListener(getTopActivity(), PDNotifyTag.TOPIC_REPLY_SUCCESS, new IVNotificationListener() {
					@Override
					public void onNotify(String notificationName, Object data) {
						getTopicList();
					}
				});
	}

	@Override
	public AVAdapterItem createAdapterItem(View adapterView, int type, int index) {
		return new TopicItem();
	}

	@Override
	public int getAdapterItemCount(View adapterView) {
		return getTopicListCount();
	}

	@Override
	public void onRefresh() {
		onRefreshTopicList();
	}

	@Override
	public void onLoadMore() {
		loadMoreTopics();
	}

	@Override
	public boolean hasMore() {
		if (!mHasMoreTopics) {
			showToast(getString(R.string.txt_no_more));
			return false;
		} else {
			mPDListScrollListener.startLoad();
			return true;
		}
	}

	public void loadMoreTopicsSuccess(int count) {
		((BaseAdapter) ((HeaderViewListAdapter) mTopicList.getAdapter())
				.getWrappedAdapter()).notifyDataSetChanged();
		mPDListScrollListener.stopLoad();
		// Pages hold 20 topics: a load that returns, say, 13 marks the end, while a full 20 allows
		// another load.
		if (count < 20) {
			mHasMoreTopics = false;
		} else {
			mHasMoreTopics = true;
		}
	}

	public void loadMoreTopicsFails() {
		mPDListScrollListener.stopLoad();
	}

	public void loadRefreshSuccess() {
		((BaseAdapter) ((HeaderViewListAdapter) mTopicList.getAdapter())
				.getWrappedAdapter()).notifyDataSetInvalidated();
		mTopicList.onRefreshComplete();
		refreshCount = 0;
		mHasMoreTopics = true;
	}

	public void loadRefreshFail() {
		// Once the count passes 3 the refresh is retried through onRefreshTopicList; otherwise the
		// spinner ends in its failed state, a toast is shown and the count is cleared.
		refreshCount = refreshCount + 1;
		if (refreshCount > 3) {
			onRefreshTopicList();
		} else {
			mTopicList.onRefreshFail();
			showToast(getString(R.string.txt_refresh_fail));
			refreshCount = 0;
		}
	}

	protected abstract void getTopicList();

	private class TopicItem extends AVAdapterItem {

		private TextView mTxtTitleType;
		private TextView mTxtTitle;
		private TextView mTxtTypeInfo;
		private TextView mTxtTime;
		private TextView mTxtInfo;
		private TextView mTxtDiscuss;
		private TextView mTxtUserGrade;
		private ImageView mImgState;

		@Override
		public void onCreate() {
			setContentView(R.layout.topic_item);
			mImgState = (ImageView) findViewById(R.id.img_state);
			mTxtTitleType = (TextView) findViewById(R.id.txt_title_type);
			mTxtTitle = (TextView) findViewById(R.id.txt_title);
			mTxtTypeInfo = (TextView) findViewById(R.id.txt_type_info);
			mTxtTime = (TextView) findViewById(R.id.txt_time);
			mTxtInfo = (TextView) findViewById(R.id.txt_info);
			mTxtDiscuss = (TextView) findViewById(R.id.txt_discuss_count);
			mTxtUserGrade = (TextView) findViewById(R.id.txt_user_grade);
		}

		@Override
		public void update(int arrayIndex) {
			// arrayIndex must be within PDGlobal.getTopicList, so getTopicListCount has to match
			// that list's size.
			PDTopic topic = PDGlobal.getTopicList().get(arrayIndex);
			// Every absent field is set to "" rather than skipped, so a reused row never keeps the
			// previous topic's text.
			if (topic.hasCategoryName())
				mTxtTypeInfo.setText(topic.getCategoryName());
			else
				mTxtTypeInfo.setText("");
			if (topic.hasTitle())
				mTxtTitle.setText(topic.getTitle());
			else
				mTxtTitle.setText("");
			if (topic.hasTypeName())
				mTxtTitleType.setText("【" + topic.getTypeName() + "】");
			else
				mTxtTitleType.setText("");
			if (topic.hasLastOnlineTime()) {
				String time = topic.getLastOnlineTime();
				// Drops the last two characters of the time string; the string must be at least
				// two characters long.
				mTxtTime.setText(time.substring(0, time.length() - 2));
			} else
				mTxtTime.setText("");
			if (topic.hasContent())
				mTxtInfo.setText(topic.getContent());
			else
				mTxtInfo.setText("");
			if (topic.hasReplyCount())
				mTxtDiscuss.setText(topic.getReplyCount() + "讨论");
			else
				mTxtDiscuss.setText("0讨论");
			// The grade comes from the subclass rather than the topic, so every row shows the same
			// value.
			if (hasUserGrade())
				mTxtUserGrade.setText(getUserGrade());
			else
				mTxtUserGrade.setText("");
				
			// NULL hides the icon and the other three states each set their own drawable; a status
			// matching none of the four leaves the icon as the row last had it.
			if (topic.hasStatus()) {
				int imgState = topic.getStatus();
				if (imgState == PDUserStaticData.TOPIC_STATUS_NULL) {
					mImgState.setVisibility(View.GONE);
				} else if (imgState == PDUserStaticData.TOPIC_STATUS_TOP) {
					mImgState.setImageDrawable(APDTopicActivity.this.getResources().getDrawable(
							R.drawable.ic_top));
					mImgState.setVisibility(View.VISIBLE);
				} else if (imgState == PDUserStaticData.TOPIC_STATUS_BOUTIQUE) {
					mImgState.setImageDrawable(APDTopicActivity.this.getResources().getDrawable(
							R.drawable.ic_good));
					mImgState.setVisibility(View.VISIBLE);
				} else if (imgState == PDUserStaticData.TOPIC_STATUS_NEW) {
					mImgState.setImageDrawable(APDTopicActivity.this.getResources().getDrawable(
							R.drawable.ic_new));
					mImgState.setVisibility(View.VISIBLE);
				}
			} else {
				mImgState.setVisibility(View.GONE);
			}
		}
	}

	protected abstract String getUserGrade();

	protected abstract boolean hasUserGrade();

	/**
	 * Receives the topic index, already shifted past the header row.
	 */
	protected abstract void onListItemClick(int index);

	protected abstract void onRefreshTopicList();

	protected abstract void loadMoreTopics();

	/**
	 * Drives the adapter's row count; it must equal the size of PDGlobal.getTopicList.
	 */
	protected abstract int getTopicListCount();

}
