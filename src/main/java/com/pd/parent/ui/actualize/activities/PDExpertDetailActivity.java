/*
 * Shows one expert topic with its replies and lets the user post a reply. The topic fields come
 * from PDGlobal.getExpertTopic(), set by the screen that opened this one. The first 20 replies
 * arrive in the intent under EXPERT_TOPIC_REPLY_LIST and are kept in mExpertTopicReplyList. Most
 * getters turn a missing field into "" or 0. Load-more appends pages starting at
 * mExpertTopicReplyIndex. Refresh, which also runs after a successful post, replaces the list with
 * the first page and resets the offset. Posting needs a non-empty nickname on the current user;
 * otherwise a dialog leads to the profile editor.
 */
package com.pd.parent.ui.actualize.activities;

import android.util.Log;

import com.pd.model.PDExpertTopic;
import com.pd.model.PDExpertTopicReply;
import com.pd.model.PDExpertTopicReplyList;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.core.PDNotifyTag;
import com.pd.parent.ui.actualize.dialogs.PDBaseDialog;
import com.pd.parent.ui.display.activities.APDExpertDetailActivity;
import com.pd.parent.utillites.PDShowDialogUtils;

import org.vwork.comm.request.VReqResultContext;
import org.vwork.mobile.ui.listener.AVMobileTaskListener;
import org.vwork.utils.base.VParamKey;

public class PDExpertDetailActivity extends APDExpertDetailActivity {
	public static final String TAG = "PDExpertDetailActivity";
	
	/**
	 * Key under which the launching screen passes the first page of replies.
	 */
	public static final VParamKey<PDExpertTopicReplyList> EXPERT_TOPIC_REPLY_LIST = new VParamKey<PDExpertTopicReplyList>(null);
	
	/**
	 * Every per-position getter indexes into this list. Load-more appends to it; refresh swaps in
	 * a new object.
	 */
	private PDExpertTopicReplyList mExpertTopicReplyList;
	/**
	 * Next reply offset: it starts at 20 because the intent carries the first 20, and it grows by
	 * 20 per successful load-more.
	 */
	private int mExpertTopicReplyIndex = 20;
	
	@Override
	protected void onLoadingView() {
		
		super.onLoadingView();
		// Must run before any per-position getter or getExpertReplyListCount, which read this
		// field without a null check.
		mExpertTopicReplyList = getTransmitData(EXPERT_TOPIC_REPLY_LIST);
	}
	
	@Override
	protected String getUserReplyTime(int position) {
		
		
		return mExpertTopicReplyList.get(position).hasCreateTime() ? mExpertTopicReplyList.get(position).getCreateTime() : "";
	}
	
	@Override
	protected String getUserName(int position) {
		
		// Returns "" when the reply has no user or the user has no nickname.
		return mExpertTopicReplyList.get(position).hasUser() ? (mExpertTopicReplyList.get(position).getUser().hasNickName() ? mExpertTopicReplyList.get(position).getUser().getNickName() : "") : "";
	}
	
	@Override
	protected String getUserReplyContent(int position) {
		
		return mExpertTopicReplyList.get(position).hasContent() ? mExpertTopicReplyList.get(position).getContent() : "";
	}
	
	@Override
	protected int getExpertReplyListCount() {
		
		return mExpertTopicReplyList.getCount();
	}

	@Override
	protected void loadMoreExpertReply() {
		
		// Pages through the topic held in PDGlobal, the same topic whose first replies came in the
		// intent.
		PDGlobal.getReqManager().getExpertTopicReplyList(PDGlobal.HTTP_PROTOCOL, PDGlobal.getExpertTopic(), 
				mExpertTopicReplyIndex, 20, new AVMobileTaskListener(this) {

					@Override
					protected void taskSucceed(VReqResultContext context) {
						
						PDExpertTopicReplyList expertTopicReplyList = context.getModelArg(0, new PDExpertTopicReplyList());
						mExpertTopicReplyList.addAll(expertTopicReplyList);
						
						Log.d("PDExpertDetailActivity", "loadMore List = " + expertTopicReplyList);
						// Fixed step of 20 whatever the page size; the received count is reported
						// separately below.
						mExpertTopicReplyIndex += 20;
						loadMoreExpertReplySuccess(expertTopicReplyList.getCount());
					}

					@Override
					protected void taskFailed(int errorCode, String errorMessage,
							VReqResultContext context) {
						// The offset is unchanged, so the next load-more retries the same page.
						loadMoreExpertReplyFails();
					}

					@Override
					public void taskStarted() {
						
					}
				});
	}
	
	@Override
	protected void onBtnSendClick(String sendContent) {
		
		// A missing nickname and an empty one both lead to the nickname dialog; only a non-empty
		// nickname allows a post.
		if(PDGlobal.getUser().hasNickName()){
			if("".equals(PDGlobal.getUser().getNickName())){
				showNoNicknameDialog();
			}else{
				// The reply links the current user's id with the id of the topic in PDGlobal and
				// carries the typed text.
				PDExpertTopicReply expertTopicReply = new PDExpertTopicReply();
				expertTopicReply.setUid(PDGlobal.getUser().getId());
				expertTopicReply.setTid(PDGlobal.getExpertTopic().getId());
				expertTopicReply.setContent(sendContent);
				Log.d(TAG,"sendContent:" + "====" + sendContent);
				PDGlobal.getReqManager().addExpertTopicReply(PDGlobal.HTTP_PROTOCOL, expertTopicReply, new AVMobileTaskListener(this) {
					
					@Override
					protected void taskSucceed(VReqResultContext context) {
						showToast("回复成功");
						// Reloads the first page so the new reply appears, and resets the offset.
						// Then EXPERT_REPLY_SUCCESS notifies other listeners.
						refreshExpertTopicReplyList();
						notifyListener(PDNotifyTag.EXPERT_REPLY_SUCCESS, null);
					}
					
					@Override
					protected void taskFailed(int errorCode, String errorMessage,
							VReqResultContext context) {
						// Every failure shows this same message about emoji or special symbols,
						// whatever errorCode says.
						showToast("请勿回复表情或特殊符号");
					}
					
					@Override
					public void taskStarted() {
						
					}
				});
			}
		}else{
			showNoNicknameDialog();
		}
	}
	
	@Override
	protected int getReplyCount(int position) {
		
		// Count of replies nested under the reply at this position; 0 when there is no nested
		// list.
		return mExpertTopicReplyList.get(position).hasExpertTopicReplyList() ? mExpertTopicReplyList.get(position).getExpertTopicReplyList().getCount() : 0;
	}
	
	@Override
	protected String getReplyInfo(int position, int replyIndex) {
		
		// replyIndex is expected to be below getReplyCount(position); a missing nested list or
		// missing content gives "".
		return mExpertTopicReplyList.get(position).hasExpertTopicReplyList() ? mExpertTopicReplyList.get(position).getExpertTopicReplyList().get(replyIndex).hasContent() ? mExpertTopicReplyList.get(position).getExpertTopicReplyList().get(replyIndex).getContent() : "" : "";
	}
	
	/**
	 * Reads PDGlobal each time, so the topic getters always reflect whatever topic is stored there
	 * now.
	 */
	private PDExpertTopic getExpertTopic() {
		
		return PDGlobal.getExpertTopic();
	}
	
	@Override
	protected String getExpertTopicLastOnlineTime() {
		
		return getExpertTopic().hasLastOnlineTime() ? getExpertTopic().getLastOnlineTime() : "";
	}
	
	@Override
	protected String getExpertTopicUserName() {
		
		return getExpertTopic().hasUser() ? 
				(getExpertTopic().getUser().hasName() ? getExpertTopic().getUser().getName() : "") : "";
	}
	
	@Override
	protected String getExpertTopicOpinion() {
		
		return getExpertTopic().hasExpertOpinion() ? getExpertTopic().getExpertOpinion() : "";
	}

	@Override
	protected String getExpertTopicTitle() {
		
		return getExpertTopic().hasTitle() ? getExpertTopic().getTitle() : "";
	}
	
	@Override
	protected String getExpertTopicContent() {
		
		return getExpertTopic().hasContent() ? getExpertTopic().getContent() : "";
	}
	
	@Override
	protected String getExpertTopicUserInfo() {
		
		return getExpertTopic().hasUser() ? (getExpertTopic().getUser().hasInfo() ? getExpertTopic().getUser().getInfo() : "") : ""; 
	}
	
	@Override
	protected String getExpertTopicClassify() {
		
		return getExpertTopic().hasExpertTopicCategory() ? 
				(getExpertTopic().getExpertTopicCategory().hasEtcName() ? getExpertTopic().getExpertTopicCategory().getEtcName() : "") : "";
	}
	
	@Override
	protected String getUserHead(int position) {
		// Reads the user and icon with no has-checks; hasUserHead reports whether an icon exists.
		return mExpertTopicReplyList.get(position).getUser().getIcon();
	}
	
	@Override
	protected boolean hasUserHead(int position) {
		Log.d("getUserHead()", "user : " + mExpertTopicReplyList.get(position).getUser() + "    position " + position);
		return mExpertTopicReplyList.get(position).getUser().hasIcon();
	}
	
	@Override
	protected String getExpertTopicRemark() {
		return getExpertTopic().hasRemark() ? getExpertTopic().getRemark() : "";
	}
	
	@Override
	protected String getExpertHead() {
		// Unguarded like getUserHead; hasExpertHead reports whether the topic has an icon.
		return getExpertTopic().getIcon();
	}
	
	@Override
	protected boolean hasExpertHead() {
		return getExpertTopic().hasIcon();
	}
	
	@Override
	protected void refreshExpertTopicReplyList() {
		PDGlobal.getReqManager().getExpertTopicReplyList(PDGlobal.HTTP_PROTOCOL, PDGlobal.getExpertTopic(), 
				0, 20, new AVMobileTaskListener(this) {
					
					@Override
					protected void taskSucceed(VReqResultContext context) {
						
						// Replaces the list object rather than appending, so replies loaded
						// earlier by load-more are dropped.
						mExpertTopicReplyList = context.getModelArg(0, new PDExpertTopicReplyList());
						
						Log.d("PDExpertDetailActivity", "refresh List = " + mExpertTopicReplyList);
						// Back to 20 because the list again holds only the first page.
						mExpertTopicReplyIndex = 20;
						loadRefreshSuccess();
					}
					
					@Override
					protected void taskFailed(int errorCode, String errorMessage,
							VReqResultContext context) {
						loadRefreshFail();
					}
					
					@Override
					public void taskStarted() {
						
					}
				});
	}
	
	/**
	 * Asks the user to set a nickname; closing the dialog opens PDPersonalEditActivity.
	 */
	private void showNoNicknameDialog() {
		
		PDBaseDialog.IOnCloseListener iOnCloseListener = new PDBaseDialog.IOnCloseListener() {
			
			@Override
			public void onClose() {
				
				startActivity(PDPersonalEditActivity.class);
			}
		};
		
		PDShowDialogUtils.showDialog(this,new String[] {
				getString(com.pd.core.R.string.txt_dialog_default),
				getString(com.pd.core.R.string.txt_input_nick_name) }, true, iOnCloseListener); 
	}
}
