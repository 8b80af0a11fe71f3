/*
 * Base screen for one expert topic: a header shows the topic and the expert, a list below shows
 * user replies with nested expert answers, and a composer sends new replies. Subclasses supply
 * every value through the abstract getters and receive input through onBtnSendClick,
 * loadMoreExpertReply and refreshExpertTopicReplyList. Paging follows the topic list's pattern:
 * hasMore starts a load on PDListScrollListener, and the public success or failure callbacks stop
 * it. The header is built once in onLoadedView, so the topic getters must already return data when
 * the view loads.
 */
package com.pd.parent.ui.display.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pd.core.R;
import com.pd.mobile.PDServicePullToRefreshNoHeaderListView;
import com.pd.mobile.RoundImageView;
import com.pd.parent.configs.PDNetworkConfig;
import com.pd.parent.core.PDBaseActivity;
import com.pd.parent.core.PDListScrollListener;
import com.pd.parent.core.PDTitleLayoutController;

import org.vwork.mobile.ui.AVAdapterItem;
import org.vwork.mobile.ui.adapter.VAdapter;
import org.vwork.mobile.ui.delegate.IVAdapterDelegate;

public abstract class APDExpertDetailActivity extends PDBaseActivity implements
		IVAdapterDelegate, PDListScrollListener.IWOnLoadMoreListener {

	/**
	 * Cleared when a load-more page brings fewer than 20 replies; set again by a full page or a
	 * successful refresh.
	 */
	private boolean mHasMoreExpertReplies = true;
	private PDServicePullToRefreshNoHeaderListView mExpertReplyList;
	private PDListScrollListener mPDListScrollListener;
	private LayoutInflater mInflater;
	private Button mBtnSend;
	private EditText mEdSend;
	private LinearLayout mLaySend;
	private RelativeLayout mLaySendContent;
	private Button mBtnReply;
	protected ImageView mImgPhoto;
	protected TextView mTxtTypeInfo;
	protected TextView mTxtTitle;
	protected TextView mTxtInfo;
	protected TextView mTxtTime;
	protected TextView mTxtTimeNow;
	protected TextView mTxtExpertName;
	protected TextView mTxtIntroduction;
	protected TextView mTxtExpertIdea;
	/**
	 * Placeholder for the header photo; reply rows keep their own pair, decoded from the user
	 * photo drawable.
	 */
	private Bitmap mLoadingBitmap;
	private Bitmap mFailedBitmap;
	/**
	 * Refresh failures, reset to 0 on success and in the failure branch of loadRefreshFail.
	 */
	private int refreshCount = 0;

	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		setContentView(R.layout.expert_detail);
	}

	@Override
	protected void onLoadedView() {
		PDTitleLayoutController.initTitle(this,
				getString(R.string.title_expert_detail), true);
		mTxtTitle = (TextView) findViewById(R.id.txt_expert_title);
		mBtnReply = (Button) findViewById(R.id.btn_reply);
		mEdSend = (EditText) findViewById(R.id.ed_send);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mLaySend = (LinearLayout) findViewById(R.id.lay_send);
		mLaySendContent = (RelativeLayout) findViewById(R.id.lay_send_content);
		mExpertReplyList = (PDServicePullToRefreshNoHeaderListView) findViewById(R.id.list_reply);
		// mTxtTitle is looked up before this call because initHeader writes to it. The header is
		// added before setAdapter, so the list wraps the adapter in a HeaderViewListAdapter, and
		// the load callbacks rely on that wrapper when they unwrap the adapter.
		mExpertReplyList.addHeaderView(initHeader(), null, false);
		VAdapter adapter = new VAdapter(this, mExpertReplyList);
		mExpertReplyList.setAdapter(adapter);
		// Reply rows use this inflater to build their nested reply views.
		mInflater = LayoutInflater.from(getContext());

		mPDListScrollListener = new PDListScrollListener(mExpertReplyList,
				this) {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				super.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
				// Refresh is only allowed while one of the first four rows is at the top.
				if (firstVisibleItem < 4) {
					mExpertReplyList.setRefreshable(true);
				} else {
					mExpertReplyList.setRefreshable(false);
				}
			}
		};
		// 添加滚动监听
		mExpertReplyList.setOnScrollListener(mPDListScrollListener);
		bindClickListener();
	}

	/***
	 * 监听
	 */
	private void bindClickListener() {

		mBtnReply.setOnClickListener(new View.OnClickListener() {

			@Override
			@TargetApi(Build.VERSION_CODES.CUPCAKE)
			public void onClick(View v) {
				// Swaps the reply button for the composer, shows the keyboard and focuses the
				// input; onResume swaps them back.
				mBtnReply.setVisibility(View.GONE);
				mLaySendContent.setVisibility(View.VISIBLE);
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				mEdSend.requestFocus();
			}
		});

		mEdSend.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus switches the input frame and the send button between pressed and normal
				// styling.
				if (hasFocus) {
					mLaySend.setBackground(getResources().getDrawable(
							R.drawable.ed_send_press));
					mBtnSend.setBackgroundResource(R.drawable.btn_send_enable);
					mBtnSend.setTextColor(getResources().getColor(R.color.white));
				} else {
					mLaySend.setBackground(getResources().getDrawable(
							R.drawable.ed_send_normal));
					mBtnSend.setBackgroundResource(R.drawable.btn_send_normal);
					mBtnSend.setTextColor(getResources().getColor(R.color.send));
				}
			}
		});

		mBtnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			@TargetApi(Build.VERSION_CODES.CUPCAKE)
			public void onClick(View v) {
				String strComment = mEdSend.getText().toString().trim();
				// Blank or whitespace-only input is not sent, but the keyboard is hidden either
				// way; non-empty text is cleared before the subclass receives it.
				if (!"".equals(strComment)) {
					mEdSend.getText().clear();
					onBtnSendClick(strComment);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEdSend.getWindowToken(), 0);
			}
		});
	}

	/***
	 * 发送点击事件处理
	 * 
	 * @param strComment
	 *            回复内容
	 */
	protected abstract void onBtnSendClick(String strComment);

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen starts with the composer closed and the reply button shown.
		mBtnReply.setVisibility(View.VISIBLE);
		mLaySendContent.setVisibility(View.GONE);
	}

	/***
	 * 初始化列表头部视图
	 */
	private View initHeader() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.expert_head, null);
		mImgPhoto = (ImageView) headerView.findViewById(R.id.img_photo);
		mTxtTypeInfo = (TextView) headerView.findViewById(R.id.txt_type_info);
		mTxtTimeNow = (TextView) headerView.findViewById(R.id.txt_time_now);
		mTxtExpertName = (TextView) headerView.findViewById(R.id.txt_expert_name);
		mTxtIntroduction = (TextView) headerView.findViewById(R.id.txt_introduction);
		mTxtTime = (TextView) headerView.findViewById(R.id.txt_time);
		mTxtInfo = (TextView) headerView.findViewById(R.id.txt_info);
		mTxtExpertIdea = (TextView) headerView.findViewById(R.id.txt_expert_idea);

		// Decoded once and reused for the header photo load.
		if (mLoadingBitmap == null) {
			mLoadingBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.def_expert_photo);
		}

		if (mFailedBitmap == null) {
			mFailedBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.def_expert_photo);
		}
		// Without an expert head, mImgPhoto keeps the image given in the layout.
		if (hasExpertHead()) {
			String expertTopicHead = PDNetworkConfig.IMG_USER_HEAD
					+ getExpertHead();
			Log.d(TAG, "expertTopicHead = " + expertTopicHead);
			BitmapUtils.create(getContext()).display(
					mImgPhoto, expertTopicHead, mLoadingBitmap,
					mFailedBitmap);
		}
		mTxtInfo.setText(getExpertTopicContent());
		String time = getExpertTopicLastOnlineTime();
		// getExpertTopicLastOnlineTime must not return null, and a non-empty value needs at least
		// two characters. Its last two are dropped, so a 10-character value shows its first 8.
		if(time.isEmpty()||time.equals("")){
			mTxtTimeNow.setText("");
		}else {
			mTxtTimeNow.setText(time.substring(0, time.length()-2));
		}
		
		mTxtTime.setText(getExpertTopicRemark());
		mTxtExpertName.setText(getExpertTopicUserName());
		mTxtExpertIdea.setText(getExpertTopicOpinion());
		mTxtTitle.setText(getExpertTopicTitle());
		mTxtIntroduction.setText(getExpertTopicUserInfo());
		mTxtTypeInfo.setText(getExpertTopicClassify());

		return headerView;
	}

	@Override
	public AVAdapterItem createAdapterItem(View v, int viewType, int position) {
		return new ExpertReplyItem();
	}

	@Override
	public int getAdapterItemCount(View v) {
		return getExpertReplyListCount();
	}

	private class ExpertReplyItem extends AVAdapterItem {
		private RoundImageView mImgUserHead;
		private TextView mTxtName;
		private TextView mTxtFloor;
		private TextView mTxtInfo;
		/**
		 * Number of nested replies for the row last bound; it also sizes the arrays built in
		 * update.
		 */
		private int mCount;
		private LinearLayout mLayReply;

		private Bitmap mLoadingBitmap;
		private Bitmap mFailedBitmap;
		private TextView mTxtTime;

		@Override
		public void onCreate() {
			setContentView(R.layout.expert_detail_item);
			mImgUserHead = (RoundImageView) findViewById(R.id.img_photo);
			mTxtName = (TextView) findViewById(R.id.txt_name);
			mTxtFloor = (TextView) findViewById(R.id.txt_floor);
			mTxtTime = (TextView) findViewById(R.id.txt_time);
			mTxtInfo = (TextView) findViewById(R.id.txt_info);
			mLayReply = (LinearLayout) findViewById(R.id.lay_reply);
		}

		@Override
		public void update(int position) {
			mTxtInfo.setText(getUserReplyContent(position));
			mTxtName.setText(getUserName(position));
			// Floors are 1-based: adapter position 0 shows as 1楼.
			mTxtFloor.setText(position + 1 + "楼");
			String time = getUserReplyTime(position);
			// Non-null; the last two characters are cut off, and a shorter time shows blank.
			if(time.length() < 2){
				mTxtTime.setText("");
			}else {
				mTxtTime.setText(time.substring(0, time.length()-2));
			}
			mCount = getReplyCount(position);
			// One slot per nested reply; with mCount 0 the arrays are empty and only the
			// removeAllViews branch runs.
			View[] replyViews = new View[mCount];
			LinearLayout[] layExpertReplies = new LinearLayout[mCount];
			TextView[] txtReplies = new TextView[mCount];
			// Placeholders come from the default user photo and are decoded once per item.
			if (mLoadingBitmap == null) {
				mLoadingBitmap = BitmapFactory.decodeResource(APDExpertDetailActivity.this.getResources(),
						R.drawable.def_user_photo);
			}

			if (mFailedBitmap == null) {
				mFailedBitmap = BitmapFactory.decodeResource(APDExpertDetailActivity.this.getResources(),
						R.drawable.def_user_photo);
			}
			// Same loading pattern as the header: a head path is appended to IMG_USER_HEAD and
			// loaded with the placeholder and failure bitmaps; otherwise the default is set.
			if (hasUserHead(position)) {
				String imagePath = PDNetworkConfig.IMG_USER_HEAD
						+ getUserHead(position);
				Log.d(TAG, "imagePath = " + imagePath);
				BitmapUtils.create(getContext()).display(
						mImgUserHead, imagePath, mLoadingBitmap,
						mFailedBitmap);
			} else {
				Log.d(TAG, "position = " + position);
				mImgUserHead.setImageBitmap(mFailedBitmap);
			}

			if (mCount > 0) {
				// mBoundReplyRows is counted for the whole activity, not per item. Only the first
				// bind with replies appends without clearing. Every later bind of any row clears
				// mLayReply first, so rebinding a row replaces its nested replies instead of
				// stacking them.
				if(mBoundReplyRows==0){
				for (int i = 0; i < mCount; i++) {
					// Each reply inflates expert_reply, and the lay_expert_reply view found inside
					// is what is added, with its text from getReplyInfo(position, i).
					replyViews[i] = mInflater.inflate(R.layout.expert_reply,
							null);
					layExpertReplies[i] = (LinearLayout) replyViews[i]
							.findViewById(R.id.lay_expert_reply);
					mLayReply.addView(layExpertReplies[i]);
					txtReplies[i] = (TextView) replyViews[i]
							.findViewById(R.id.txt_reply_info);
					txtReplies[i].setText(getReplyInfo(position, i));
				}
				mBoundReplyRows++;
				}else {

					mLayReply.removeAllViews();
					for (int i = 0; i < mCount; i++) {
						replyViews[i] = mInflater.inflate(R.layout.expert_reply,
								null);
						layExpertReplies[i] = (LinearLayout) replyViews[i]
								.findViewById(R.id.lay_expert_reply);
						mLayReply.addView(layExpertReplies[i]);
						txtReplies[i] = (TextView) replyViews[i]
								.findViewById(R.id.txt_reply_info);
						txtReplies[i].setText(getReplyInfo(position, i));
					
				}
			}
				}else {
				// A row with no nested replies drops any rows left in the container.
				mLayReply.removeAllViews();
			}
		}
	}

	@Override
	public void onLoadMore() {
		loadMoreExpertReply();
	}

	/***
	 * 加载更多专家点评
	 */
	protected abstract void loadMoreExpertReply();

	@Override
	public boolean hasMore() {
		// Same contract as the topic list: false shows the no-more toast, and true marks a load as
		// started that a success or failure callback must stop.
		if (!mHasMoreExpertReplies) {
			showToast(getString(R.string.txt_no_more));
			return false;
		} else {
			mPDListScrollListener.startLoad();
			return true;
		}
	}

	/***
	 * 获取更多专家点评的加载成功
	 */
	public void loadMoreExpertReplySuccess(int receivingSize) {
		((BaseAdapter) ((HeaderViewListAdapter) mExpertReplyList.getAdapter())
				.getWrappedAdapter()).notifyDataSetChanged();

		// The wrapped VAdapter was notified above. A page below 20, e.g. 12 replies, ends paging,
		// while exactly 20 allows another load.
		mPDListScrollListener.stopLoad();
		if (receivingSize < 20) {

			mHasMoreExpertReplies = false;
		} else {
			mHasMoreExpertReplies = true;
		}
	}

	/***
	 * 获取更多专家点评的加载失败
	 */
	public void loadMoreExpertReplyFails() {
		mPDListScrollListener.stopLoad();
	}

	/** 获取专家点评的总数 */
	protected abstract int getExpertReplyListCount();

	/**
	 * Shared by every ExpertReplyItem; after the first bind with replies it stays above 0, and
	 * nothing here resets it.
	 */
	private int mBoundReplyRows = 0;

	/*** 刷新专家点评列表加载成功 */
	public void loadRefreshSuccess() {
		// Notifies the wrapped adapter of changes, re-enables paging and clears the failure count.
		Log.i(TAG, "loadRefreshSuccess");
		((BaseAdapter) ((HeaderViewListAdapter) mExpertReplyList.getAdapter())
				.getWrappedAdapter()).notifyDataSetChanged();
		mHasMoreExpertReplies = true;
		refreshCount = 0;
	}

	/*** 刷新专家点评列表加载失败 */
	public void loadRefreshFail() {
		refreshCount++;
		// Only a count above 3 calls refreshExpertTopicReplyList again; otherwise the list shows
		// its failure state and a toast, and the count returns to 0.
		if (refreshCount > 3) {
			refreshExpertTopicReplyList();
		} else {
			mExpertReplyList.onRefreshFail();
			showToast(getString(R.string.txt_refresh_fail));
			refreshCount = 0;
		}
	}

	// 获取专家头像
	protected abstract String getExpertHead();

	// 判断专家是否拥有头像
	protected abstract boolean hasExpertHead();

	// 获取专家子话题点评总数
	protected abstract int getReplyCount(int listPosition);

	// 获取专家子话题点评内容
	protected abstract String getReplyInfo(int listPosition, int replyPosition);

	// 获取专家子话题点评用户头像路径
	protected abstract String getUserHead(int position);

	// 判断专家子话题点评用户是否拥有头像
	protected abstract boolean hasUserHead(int position);

	// 获取专家子话题点评用户名
	protected abstract String getUserName(int position);

	// 获取专家子话题点评用户回复时间
	protected abstract String getUserReplyTime(int position);

	// 获取专家子话题点评用户回复内容
	protected abstract String getUserReplyContent(int position);

	// 获取专家话题内容
	protected abstract String getExpertTopicContent();

	// 获取专家话题最后在线时间
	protected abstract String getExpertTopicLastOnlineTime();

	// 获取专家备注
	protected abstract String getExpertTopicRemark();

	// 获取专家姓名
	protected abstract String getExpertTopicUserName();
	//获取专家简介
	protected abstract String getExpertTopicUserInfo();

	// 获取专家观点
	protected abstract String getExpertTopicOpinion();

	// 获取专家话题标题
	protected abstract String getExpertTopicTitle();

	// 刷新专家子话题点评列表
	protected abstract void refreshExpertTopicReplyList();

	// 获取专家擅长话题的文字类型
	protected abstract String getExpertTopicClassify();

	private static final String TAG = "APDExpertDetailActivity";
}
