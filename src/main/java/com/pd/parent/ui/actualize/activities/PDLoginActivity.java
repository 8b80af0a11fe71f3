/*
 * Validates the typed phone and password, then logs in. On success it stores the returned user in
 * PDGlobal, saves the credentials in default preferences and starts two separate loads: the first
 * 20 topics for the user's grade and the first 20 expert topics. This screen finishes at once;
 * PDMainTabActivity starts only when the topic list arrives. The login button is disabled while
 * the request runs and is enabled again on both success and failure. Pressing back ends the whole
 * process.
 */
package com.pd.parent.ui.actualize.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.pd.model.PDExpertTopicList;
import com.pd.model.PDTopicList;
import com.pd.model.PDUser;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.ui.display.activities.APDLoginActivity;
import com.pd.parent.utillites.PDCheckPhone;
import com.pd.parent.utillites.PDErrorMessageUtils;
import com.pd.parent.utillites.PDStringWhiteSpaceUtil;
import com.umeng.analytics.MobclickAgent;

import org.vwork.comm.request.VReqResultContext;
import org.vwork.mobile.ui.listener.AVMobileTaskListener;

/** 登陆界面
 * 
 *
 */
public class PDLoginActivity extends APDLoginActivity {

	/**
	 * Grade sent with the topic request: the user's grade if the server returned one, otherwise 1.
	 */
	private int grade;

	@Override
	protected void onBtnLoginClick(String phoneNum, String pwd) {
		
		// Checks in order: empty phone, bad phone format (returns early), empty password, trailing
		// whitespace. Only input that passes all four reaches login.
		if (TextUtils.isEmpty(phoneNum)) {
			//请输入电话
			showToast(getString(com.pd.core.R.string.txt_phone_number));
		} else { 
			if(!PDCheckPhone.isMobileNum(phoneNum)){
				showToast(getString(com.pd.core.R.string.r_phone_is_error_input_again));
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				
				showToast(getString(com.pd.core.R.string.r_verification_password_is_empty));
				
			} else {
				// The password is non-empty here. Only its last character is checked: "abc " is
				// rejected, while "a bc" passes.
				char endChar = pwd.charAt(pwd.length() - 1);
				if(PDStringWhiteSpaceUtil.checkIsWhiteSpace(endChar)){
					showToast(getString(com.pd.core.R.string.n_password_have_space_input_again));
				}else{
					login(phoneNum, pwd);
				}
			}
		}

	}

	private void login(final String phone, final String password) {
		
		final PDUser user = new PDUser();
		user.setPhone(phone);
		user.setPassword(password);
		
		PDGlobal.getReqManager().login(PDGlobal.HTTP_PROTOCOL,user, new AVMobileTaskListener(this) {

			@Override
			protected void taskSucceed(VReqResultContext context) {
				
				PDUser backUser = context.getModelArg(0, new PDUser());
				PDGlobal.setUser(backUser);
				rememberPassWord(phone, password);
				getTopicList();
				getExpertTopicList();
				// Enabled again before finish; the topic and expert-topic requests started above
				// are still running.
				mBtnLogin.setEnabled(true);
				finish();
			}

			@Override
			protected void taskFailed(int errorCode, String errorMessage,
					VReqResultContext context) {

				// One known message from the string resources is shown as it is; any other error
				// goes to the network error helper.
				if(getString(com.pd.core.R.string.txt_login_account).equals(errorMessage)){
					showToast(errorMessage);
				}else{
					PDErrorMessageUtils.errorToCheckedNetwork(errorCode,
							errorMessage, PDLoginActivity.this);
				}
				mBtnLogin.setEnabled(true);
			}

			@Override
			public void taskStarted() {
				// Disabled when the request starts so that repeated taps cannot send a second
				// login.
				mBtnLogin.setEnabled(false);
			}

		});
	}
	
	/**
	 * Writes a logged-in flag, the phone and the password under keys taken from string resources,
	 * in the default preferences.
	 */
	private void rememberPassWord(String phone,String password) {
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(getContext().getString(com.pd.core.R.string.isLogin), true);
		editor.putString(getContext().getString(com.pd.core.R.string.phone), phone);
		editor.putString(getContext().getString(com.pd.core.R.string.password), password);
		editor.commit();
	}
	
	private void getTopicList() {
		
		if (PDGlobal.getUser().hasGrade()) {
			grade = PDGlobal.getUser().getGrade();
		} else {
			grade = 1;
		}
		Log.d("PDLoginActivity ", "grade = " + grade);

		// Requests offset 0, size 20, for the chosen grade.
		PDGlobal.getReqManager().getTopicList(PDGlobal.HTTP_PROTOCOL, 0, 20, grade,
				new AVMobileTaskListener(this) {

					@Override
					protected void taskSucceed(VReqResultContext context) {

						PDTopicList topicList = context.getModelArg(0,
								new PDTopicList());
						PDGlobal.setTopicList(topicList);
						// The main tab screen starts only after the topic list is stored, so it
						// can read it from PDGlobal.
						startActivity(PDMainTabActivity.class);

						Log.d("PDLoginActivity ", "getTopicList = "
								+ PDGlobal.getTopicList());
					}

					@Override
					protected void taskFailed(int errorCode,
							String errorMessage, VReqResultContext context) {
						PDErrorMessageUtils.errorToCheckedNetwork(errorCode,
								errorMessage, PDLoginActivity.this);
					}

					@Override
					public void taskStarted() {

					}

				});
	}
	
	/**
	 * Preloads the expert topics into PDGlobal, so the expert list has data before that screen
	 * fetches its own.
	 */
	private void getExpertTopicList(){
		
		PDGlobal.getReqManager().getExpertTopicList(PDGlobal.HTTP_PROTOCOL,
				0, 20, new AVMobileTaskListener(this) {
					
					@Override
					protected void taskSucceed(VReqResultContext context) {
						
						PDExpertTopicList pdExpertTopicList = context.getModelArg(0, new PDExpertTopicList());
						Log.d("AWLoginActivity", "pdExpertTopicList = " + pdExpertTopicList);
						PDGlobal.setExpertTopicList(pdExpertTopicList);
					}
					
					@Override
					protected void taskFailed(int errorCode, String errorMessage,
							VReqResultContext context) {
						PDErrorMessageUtils.errorToCheckedNetwork(
								errorCode, errorMessage, PDLoginActivity.this);
					}
					
					@Override
					public void taskStarted() {
						
					}
				});
		
	}

	@Override
	protected void onBtnForgetClick() {
		
		startActivity(PDForgetPasswordActivity.class);
	}

	@Override
	protected void onBtnRegisterClick() {
		
		startActivity(PDRegisterActivity.class);
	}

	@Override
	protected boolean onBackKeyClick() {
		
		// Tells the analytics library the process is ending, closes all activities, then ends the
		// JVM.
		MobclickAgent.onKillProcess(getContext());
		finishAll();
		System.exit(0);
		return true;
	}
}
