/*
 * Checks a phone number's format and, if valid, sends a password request for that phone, reporting
 * the result in a toast. Only the phone is set on the PDUser sent.
 */
package com.pd.parent.ui.actualize.activities;

import com.pd.model.PDUser;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.ui.display.activities.APDForgetPasswordActivity;
import com.pd.parent.utillites.PDCheckPhone;

import org.vwork.comm.request.VReqResultContext;
import org.vwork.mobile.ui.listener.AVMobileTaskListener;

/** 找回密码
 *
 */
public class PDForgetPasswordActivity extends APDForgetPasswordActivity {

	@Override
	protected void onBtnFindClick(String phoneNum) {
		
		// An invalid number shows a toast and sends no request.
		if(!PDCheckPhone.isMobileNum(phoneNum)){
			showToast(getString(com.pd.core.R.string.txt_phone));
		}else{
			
			PDUser user = new PDUser();
			user.setPhone(phoneNum);
			PDGlobal.getReqManager().getPassword(PDGlobal.HTTP_PROTOCOL, user,
					new AVMobileTaskListener(this) {
						
				@Override
				protected void taskSucceed(VReqResultContext context) {
					showToast(getString(com.pd.core.R.string.get_password_success));
				}
				
				@Override
				protected void taskFailed(int errorCode, String errorMessage,
						VReqResultContext context) {

					// Every failure shows the same toast; errorCode and errorMessage are not
					// shown.
					showToast(getString(com.pd.core.R.string.get_password_failed));
				}
				
				@Override
				public void taskStarted() {
					
				}
			});
		}
	}
}
