/*
 * Loads expert topics into the list held by PDGlobal, 20 at a time, and opens a topic's detail
 * screen when it is tapped. getExpertTopicList and onRefreshExpertList both fetch offset 0,
 * replace the shared list and reset mTopicIndex to 20. loadMoreExperts fetches from mTopicIndex,
 * appends the page and advances the offset by 20. A tap fetches the topic and stores it in
 * PDGlobal, then fetches its first 20 replies, and only then starts PDExpertDetailActivity. That
 * screen reads the topic from PDGlobal and the replies from the intent.
 */
package com.pd.parent.ui.actualize.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.pd.model.PDExpertTopic;
import com.pd.model.PDExpertTopicList;
import com.pd.model.PDExpertTopicReplyList;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.ui.display.activities.APDExpertActivity;
import com.pd.parent.utillites.PDErrorMessageUtils;

import org.vwork.comm.request.VReqResultContext;
import org.vwork.mobile.ui.listener.AVMobileTaskListener;

public class PDExpertActivity extends APDExpertActivity {

	/**
	 * Offset of the next page for load-more. It is reset to 20 after every first-page fetch and
	 * grows by 20 per successful load-more. Example: after the first load it is 20, so load-more
	 * asks for offset 20; after that succeeds it becomes 40.
	 */
	private int mTopicIndex = 20;
	
	@Override
	protected void onListItemClick(int position) {
		
		// The position is used as an index into PDGlobal's shared list. The detail screen opens
		// only if this request and the chained reply request both succeed.
		getExpertTopicInfo(PDGlobal.getExpertTopicList().get(position).getId());
		
		// Saves the tapped topic id as a string under "expertTopicId" in the default preferences;
		// commit writes synchronously.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("expertTopicId", "" + PDGlobal.getExpertTopicList().get(position).getId());
		editor.commit();
	}
	
	@Override
	protected void getExpertTopicList() {
		
		// Fetches the first page (offset 0, size 20); on success the shared list is replaced, not
		// appended to.
		PDGlobal.getReqManager().getExpertTopicList(PDGlobal.HTTP_PROTOCOL,
				0, 20, new AVMobileTaskListener(this) {
					
					@Override
					protected void taskSucceed(VReqResultContext context) {
						
						PDExpertTopicList expertTopicList = context.getModelArg(0, new PDExpertTopicList());
						PDGlobal.setExpertTopicList(expertTopicList);
						// The list now holds the first page, so the next load-more must start at
						// offset 20.
						mTopicIndex = 20;
						loadRefreshSuccess();
					}
					
					@Override
					protected void taskFailed(int errorCode, String errorMessage,
							VReqResultContext context) {
						PDErrorMessageUtils.errorToCheckedNetwork(
								errorCode, errorMessage, PDExpertActivity.this);
					}

					@Override
					public void taskStarted() {
						
					}
				});
		
	}
	
	@Override
	protected int getExpertListCount() {
		
		// The shared list is null until some fetch has stored one, so the count falls back to 0
		// before then.
		return (null != PDGlobal.getExpertTopicList()) ? PDGlobal.getExpertTopicList().getCount() : 0;
	}

	@Override
	protected void loadMoreExperts() {
		PDGlobal.getReqManager().getExpertTopicList(PDGlobal.HTTP_PROTOCOL,
				mTopicIndex, 20, new AVMobileTaskListener(this) {
					
					@Override
					protected void taskSucceed(VReqResultContext context) {
						
						PDExpertTopicList expertTopicList = context.getModelArg(0, new PDExpertTopicList());
						// Appends to the list already held by PDGlobal, so a first page must have
						// been stored before load-more runs.
						PDGlobal.getExpertTopicList().addAll(expertTopicList);
						
						// The offset moves by a fixed 20 even when the page is shorter. The real
						// count, e.g. 7 on a last partial page, goes to loadMoreExpertsSuccess.
						mTopicIndex += 20;
						loadMoreExpertsSuccess(expertTopicList.getCount());
					}
					
					@Override
					protected void taskFailed(int errorCode, String errorMessage,
							VReqResultContext context) {
						
						// On failure mTopicIndex is left unchanged, so a retry asks for the same
						// page again.
						loadMoreExpertsFails();
						showToast(getString(com.pd.core.R.string.txt_note_fail));
					}
					
					@Override
					public void taskStarted() {
						
					}
				});
	}

	@Override
	protected void onRefreshExpertList() {
		// Does the same fetch as getExpertTopicList, but also shows a success toast, and on
		// failure calls loadRefreshFail instead of the network error helper.
		PDGlobal.getReqManager().getExpertTopicList(PDGlobal.HTTP_PROTOCOL,
				0, 20, new AVMobileTaskListener(this) {
					
					@Override
					protected void taskSucceed(VReqResultContext context) {
						
						PDExpertTopicList expertTopicList = context.getModelArg(0, new PDExpertTopicList());
						PDGlobal.setExpertTopicList(expertTopicList);
						
						mTopicIndex = 20;
						loadRefreshSuccess();
						showToast(getString(com.pd.core.R.string.txt_refresh_success));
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
	
	protected void getExpertTopicInfo(long expertTopicId){
		
		// The request model carries only the id; the server's full topic comes back in the result.
		PDExpertTopic expertTopic = new PDExpertTopic();
		
		expertTopic.setId(expertTopicId);
		PDGlobal.getReqManager().getExpertTopicInfo(PDGlobal.HTTP_PROTOCOL,expertTopic, new AVMobileTaskListener(this) {
			
			@Override
			protected void taskSucceed(VReqResultContext context) {
				
				PDExpertTopic backExpertTopic = context.getModelArg(0, new PDExpertTopic());
				// Stored globally because PDExpertDetailActivity reads every topic field through
				// PDGlobal.getExpertTopic().
				PDGlobal.setExpertTopic(backExpertTopic);
				// Uses the topic returned by the server, not the id-only request object, for the
				// reply request.
				getExpertTopicReplyList(backExpertTopic);
				Log.d("PDExpertActivity ", "getExpertTopicInfo = " + PDGlobal.getExpertTopic());
			}
			
			@Override
			protected void taskFailed(int errorCode, String errorMessage,
					VReqResultContext context) {
				PDErrorMessageUtils.errorToCheckedNetwork(
						errorCode, errorMessage, PDExpertActivity.this);
			}
			
			@Override
			public void taskStarted() {
				
			}
		});
		
	}
	
	protected void getExpertTopicReplyList(PDExpertTopic expertTopic){
		
		// Asks for the first 20 replies; the detail screen continues load-more from offset 20.
		PDGlobal.getReqManager().getExpertTopicReplyList(PDGlobal.HTTP_PROTOCOL, expertTopic, 0, 20, new AVMobileTaskListener(this) {
			
			@Override
			protected void taskSucceed(VReqResultContext context) {
				
				PDExpertTopicReplyList replyList = context.getModelArg(0, new PDExpertTopicReplyList());
				// The reply list travels in the intent under EXPERT_TOPIC_REPLY_LIST and is read
				// back in the detail screen's onLoadingView.
				startActivity(createIntent(PDExpertDetailActivity.class, 
						createTransmitData(PDExpertDetailActivity.EXPERT_TOPIC_REPLY_LIST, 
								replyList)));
			}
			
			@Override
			protected void taskFailed(int errorCode, String errorMessage,
					VReqResultContext context) {
				PDErrorMessageUtils.errorToCheckedNetwork(
						errorCode, errorMessage, PDExpertActivity.this);
			}
			
			@Override
			public void taskStarted() {
				
			}
		});
		
	}
}
