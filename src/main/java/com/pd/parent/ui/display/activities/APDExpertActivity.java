/*
 * Base screen for a pull-to-refresh list of expert topics. Subclasses fetch the data and report
 * back through the public success and failure callbacks, while this class binds rows and tracks
 * paging. Rows are filled from PDGlobal's expert topic list, and getExpertListCount sets how many
 * there are. Scrolling goes through PDListScrollListener, which asks hasMore before loading.
 * Pulling down calls onRefreshExpertList, and an EXPERT_REPLY_SUCCESS notification reloads the
 * topics through getExpertTopicList.
 */
package com.pd.parent.ui.display.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pd.core.R;
import com.pd.mobile.PDServicePullToRefreshListView;
import com.pd.model.PDExpertTopic;
import com.pd.parent.configs.PDNetworkConfig;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.core.PDListScrollListener;
import com.pd.parent.core.PDNotifyTag;

import org.vwork.mobile.ui.AVAdapterItem;
import org.vwork.mobile.ui.AVVirtualActivity;
import org.vwork.mobile.ui.adapter.VAdapter;
import org.vwork.mobile.ui.delegate.IVAdapterDelegate;
import org.vwork.utils.notification.IVNotificationListener;

public abstract class APDExpertActivity extends AVVirtualActivity implements
		IVAdapterDelegate, PDListScrollListener.IWOnLoadMoreListener,
		PDServicePullToRefreshListView.OnRefreshListener {

	/**
	 * Cleared when a load-more page brings fewer than 20 topics; set again by a full page or a
	 * successful refresh.
	 */
	private boolean mHasMoreExperts = true;
	private PDServicePullToRefreshListView mExpertList;
	private PDListScrollListener mPDListScrollListener;
	/**
	 * Counts refresh failures; reset to 0 on success and in the failure branch of loadRefreshFail.
	 */
	private int refreshCount = 0;

	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		setContentView(R.layout.expert);
	}

	@Override
	protected void onLoadedView() {
		mExpertList = (PDServicePullToRefreshListView) findViewById(R.id.list_expert);
		VAdapter adapter = new VAdapter(this, mExpertList);
		mExpertList.setAdapter(adapter);
		mExpertList.setOnRefreshListener(this);

		mPDListScrollListener = new PDListScrollListener(mExpertList, this) {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				super.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
				// Pull-to-refresh is only allowed while one of the first four rows is the top
				// visible one, so a pull deeper in the list scrolls instead of refreshing.
				if (firstVisibleItem < 4) {
					mExpertList.setRefreshable(true);
				} else {
					mExpertList.setRefreshable(false);
				}
			}
		};
		// 添加滚动监听
		mExpertList.setOnScrollListener(mPDListScrollListener);
		mExpertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The click position counts the list's header row, so position 1 is topic 0 in the
				// subclass's data.
				onListItemClick(position - 1);
			}

		});
		bindNotifyListener();
	}

	/***
	 * 点击事件处理
	 */
	protected abstract void onListItemClick(int position);

	private void bindNotifyListener() {
		// Every notification posted under EXPERT_REPLY_SUCCESS reloads the whole topic list.
		getTopActivity()
				.getApp()
				.getNotificationManager()
				.addListener(getTopActivity(), PDNotifyTag.EXPERT_REPLY_SUCCESS,
						new IVNotificationListener() {
							@Override
							public void onNotify(String identifier, Object data) {
								getExpertTopicList();
							}
						});
	}

	@Override
	public AVAdapterItem createAdapterItem(View v, int viewType, int position) {
		return new ExpertItem();
	}

	@Override
	public int getAdapterItemCount(View v) {
		return getExpertListCount();
	}

	private class ExpertItem extends AVAdapterItem {
		private TextView mTxtTitle;
		private ImageView mImgPhoto;
		private TextView mTxtName;
		private TextView mTxtInfo;
		private TextView mTxtTime;
		private TextView mTxtDiscuss;
		private TextView mTxtGrade;

		private Bitmap mLoadingBitmap;
		private Bitmap mFailedBitmap;

		@Override
		public void onCreate() {
			setContentView(R.layout.expert_item);
			mTxtTitle = (TextView) findViewById(R.id.txt_title);
			mImgPhoto = (ImageView) findViewById(R.id.img_photo);
			mTxtName = (TextView) findViewById(R.id.txt_expert_name);
			mTxtInfo = (TextView) findViewById(R.id.txt_info);
			mTxtTime = (TextView) findViewById(R.id.txt_time);
			mTxtDiscuss = (TextView) findViewById(R.id.txt_discuss_count);
			mTxtGrade = (TextView) findViewById(R.id.txt_grade);
		}

		@Override
		public void update(int position) {
			// Indexes PDGlobal's list directly, so getExpertListCount must not exceed that list's
			// size or get throws.
			PDExpertTopic expertTopic = PDGlobal.getExpertTopicList().get(position);
			Log.d(TAG, "expertTopic 专家信息 " + expertTopic);
			// Each field is set in both branches, so a topic missing a value shows blank text
			// rather than whatever the view held before.
			if(expertTopic.hasTitle()){
				mTxtTitle.setText(expertTopic.getTitle());
			} else {
				mTxtTitle.setText("");
			}
			if(expertTopic.hasUser()){
				if(expertTopic.getUser().hasName()){
					mTxtName.setText(expertTopic.getUser().getName());
				}else {
					mTxtName.setText("");
				}
			}else {
				mTxtName.setText("");
			}
			if(expertTopic.hasUser()){
				if(expertTopic.getUser().hasInfo()){
					mTxtInfo.setText(expertTopic.getUser().getInfo());
				}else {
					mTxtInfo.setText("");
				}
			}else {
				mTxtInfo.setText("");
			}
			if(expertTopic.hasRemark()){
				mTxtTime.setText(expertTopic.getRemark());
			}else {
				mTxtTime.setText("");
			}
			// A missing reply count shows as zero discussions.
			if (expertTopic.hasReplyCount()) {
				mTxtDiscuss.setText(expertTopic.getReplyCount()+"讨论");
				
			}else{
				mTxtDiscuss.setText("0讨论");
			}
			
			
			String[] grades =  APDExpertActivity.this.getResources().getStringArray(R.array.grade_item);  
			
			if (expertTopic.hasGrade()) {
				// Grades are 1-based: grade 3 shows grades[2]; a topic without a grade shows the
				// first entry.
				mTxtGrade.setText(grades[expertTopic.getGrade()-1]);
			}else{
				mTxtGrade.setText(grades[0]);
			}
			
			// Placeholder bitmaps are decoded once per item on its first update and reused; both
			// come from the same default expert photo.
			if (mLoadingBitmap == null) {
				mLoadingBitmap = BitmapFactory.decodeResource(APDExpertActivity.this.getResources(),
						R.drawable.def_expert_photo);
			}

			if (mFailedBitmap == null) {
				mFailedBitmap = BitmapFactory.decodeResource(APDExpertActivity.this.getResources(),
						R.drawable.def_expert_photo);
			}
			// With an icon, BitmapUtils loads IMG_USER_HEAD plus the icon name, showing the
			// placeholder until it is done and the same bitmap on failure; without one the default
			// is set directly.
			if (expertTopic.hasIcon()) {
					String expertTopicHead = PDNetworkConfig.IMG_USER_HEAD
							+ expertTopic.getIcon();
					Log.d(TAG, "expertTopicHead = " + expertTopicHead);
					BitmapUtils.create(getContext()).display(
							mImgPhoto, expertTopicHead, mLoadingBitmap,
							mFailedBitmap);
				} else {
					mImgPhoto.setImageBitmap(mFailedBitmap);
				}
		}
	}

	@Override
	public void onLoadMore() {
		loadMoreExperts();
	}

	/***
	 * 加载更多
	 */
	protected abstract void loadMoreExperts();

	@Override
	public boolean hasMore() {
		// False stops the scroll listener from loading and tells the user there is no more; true
		// marks a load as started, which loadMoreExpertsSuccess or loadMoreExpertsFails must end
		// with stopLoad.
		if (!mHasMoreExperts) {
			showToast(getString(R.string.txt_no_more));
			return false;

		} else {

			mPDListScrollListener.startLoad();
			return true;
		}
	}

	/**
	 * 获取专家总数
	 */
	protected abstract int getExpertListCount();

	/*** 获取专家话题列表 */
	protected abstract void getExpertTopicList();


	@Override
	public void onRefresh() {
		onRefreshExpertList();
	}

	public void loadMoreExpertsSuccess(int receivingSize) {
		((BaseAdapter) ((HeaderViewListAdapter) mExpertList.getAdapter())
				.getWrappedAdapter()).notifyDataSetChanged();

		// The list's adapter is the header wrapper, so the VAdapter inside was notified above. A
		// page under 20 topics, e.g. 15, means the end was reached, while exactly 20 allows
		// another load.
		mPDListScrollListener.stopLoad();
		if (receivingSize < 20) {

			mHasMoreExperts = false;
		} else {
			mHasMoreExperts = true;
		}
	}

	public void loadMoreExpertsFails() {
		mPDListScrollListener.stopLoad();
	}

	public void loadRefreshSuccess() {

		((BaseAdapter) ((HeaderViewListAdapter) mExpertList.getAdapter())
				.getWrappedAdapter()).notifyDataSetInvalidated();
		// The wrapped adapter was invalidated so rows are rebuilt; this ends the pull-to-refresh
		// state and re-enables paging.
		mExpertList.onRefreshComplete();
		refreshCount = 0;
		mHasMoreExperts = true;
	}

	public void loadRefreshFail() {
		refreshCount++;
		// Only a count above 3 calls onRefreshExpertList again; otherwise the list shows its
		// failure state and a toast, and the count returns to 0.
		if (refreshCount > 3) {
			onRefreshExpertList();
		} else {
			mExpertList.onRefreshFail();
			showToast(getString(R.string.txt_refresh_fail));
			refreshCount = 0;
		}
	}

	/***
	 * 刷新话题列表
	 */
	protected abstract void onRefreshExpertList();

	private static final String TAG = "APDExpertActivity";

}
