/*
 * Feedback screen: it sends the entered opinion text to the server as a PDAdvice, then shows a
 * success toast and closes, or on failure shows the network error and stays open so the user can
 * try again.
 */
package com.pd.parent.ui.actualize.activities;

import com.pd.core.R;
import com.pd.model.PDAdvice;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.ui.display.activities.APDOpinionActivity;
import com.pd.parent.utillites.PDErrorMessageUtils;

import org.vwork.comm.request.VReqResultContext;
import org.vwork.mobile.ui.listener.AVMobileTaskListener;

/**
 * 意见反馈
 */
public class PDOpinionActivity extends APDOpinionActivity {
	
	@Override
	protected void onBtnSubmitClick(String opinion) {
		PDAdvice advice = new PDAdvice();
		advice.setContent(opinion);
		// The screen closes only in taskSucceed, so a failed submit leaves the entered text in
		// place.
		PDGlobal.getReqManager().addAdvice(PDGlobal.HTTP_PROTOCOL, advice, new AVMobileTaskListener(this){
			@Override
			protected void taskSucceed(VReqResultContext reqResultContext) {
				showToast(getString(R.string.submit_advice_success));
				finish();
			}

			@Override
			protected void taskFailed(int nCode, String sMsg, VReqResultContext reqResultContext) {
				PDErrorMessageUtils.errorToCheckedNetwork(nCode, sMsg, PDOpinionActivity.this);
			}

			@Override
			public void taskStarted() {
				
			}
		});
	}

}
