/*
 * Profile editing screen: it fills the form from the global PDUser, checks the name lengths, and
 * sends the changed profile with an optional new head image. On success it replaces the global
 * user and notifies listeners, so other screens can reload. The address and grade buttons open the
 * picker screens.
 */
package com.pd.parent.ui.actualize.activities;

import android.util.Log;

import com.pd.core.R;
import com.pd.model.PDUser;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.core.PDNotifyTag;
import com.pd.parent.ui.display.activities.APDPersonalEditActivity;
import com.pd.parent.utillites.PDErrorMessageUtils;

import java.io.File;

import org.vwork.comm.request.VReqResultContext;
import org.vwork.mobile.ui.listener.AVMobileTaskListener;

/**
 * 个人编辑
 */
public class PDPersonalEditActivity extends APDPersonalEditActivity {
	public static final String TAG = "PDPersonalEditActivity";
	@Override
	protected boolean hasUserHead() {
		return PDGlobal.getUser().hasIcon();
	}

	@Override
	protected void onBtnAddressClick() {
		startActivity(PDProvinceActivity.class);
	}

	@Override
	protected void onBtnGradeClick() {
		startActivity(PDGradeActivity.class);
	}

	@Override
	protected void onBtnCompleteClick(File file, String nickName, String trueName, String address, final int grade,
			int userSex) {
		Log.d(TAG, "file = " + file);
		Log.d(TAG, "nickName = " + nickName + 
				"trueName = " + trueName + 
				"address = " + address + 
				"grade = " + grade + 
				"userSex = " + userSex);
		// Both names are trimmed before the check, so surrounding spaces don't count toward the
		// six-character limit; either one failing shows a toast and sends nothing.
		if (nickName.trim().length() > 6) {
			showToast(getString(R.string.n_nick_name_less_than_six));
		} else if (trueName.trim().length() > 6) {
			showToast(getString(R.string.n_nick_name_less_than_six));
		} else {
			// A fresh PDUser holding only the current ID and the form values; fields not set here
			// are not included in the request.
			final PDUser user = new PDUser();
			user.setId(PDGlobal.getUser().getId());
			user.setNickName(nickName);
			user.setName(trueName);
			user.setArea(address);
			user.setGrade(grade);
			user.setSex(userSex);
			File newFile;
			// A path containing def_head means the default head image is still chosen, so no file
			// is uploaded.
			if(file.getPath().contains("def_head")){
				newFile = null;
			}else{
				newFile = file;
			}
			PDGlobal.getReqManager().modifyUserInfo(PDGlobal.HTTP_PROTOCOL, user, newFile, new AVMobileTaskListener(this) {

				@Override
				protected void taskSucceed(VReqResultContext reqResultContext) {
					// The global user becomes the submitted object rather than a server reply, so
					// fields that were not set here are missing from it until it is fetched again.
					PDGlobal.setUser(user);
					showToast("修改成功");
					// 通知监听者用户信息已修改
					notifyListener(PDNotifyTag.MODIFY_INFO_SUCCESS, null);
					notifyListener(PDNotifyTag.TOPIC_REPLY_SUCCESS, null);
					finish();
				}

				@Override
				protected void taskFailed(int nCode, String sMsg, VReqResultContext reqResultContext) {
					Log.d(TAG, "taskFailed = " + sMsg);
					PDErrorMessageUtils.errorToCheckedNetwork(nCode, sMsg, PDPersonalEditActivity.this);
				}

				@Override
				public void taskStarted() {

				}
			});
		}
	}

	@Override
	protected String getDefHeadFile() {
		return PDGlobal.getDefHeadFile();
	}

	@Override
	protected String getUserHead() {
		return PDGlobal.getUser().getIcon();
	}

	@Override
	protected String getUserPhone() {
		return getUserInfo().hasPhone() ? getUserInfo().getPhone() : "";
	}

	@Override
	protected String getUserName() {
		return getUserInfo().hasName() ? getUserInfo().getName() : "";
	}

	@Override
	protected String getUserNickName() {
		return getUserInfo().hasNickName() ? getUserInfo().getNickName() : "";
	}

	@Override
	protected String getUserProvince() {
		return getUserInfo().hasArea() ? getUserInfo().getArea() : "";
	}

	@Override
	protected int getUserGrade() {
		// A grade of 0 is taken as unset and shown as 1; a missing sex also defaults to 1.
		return getUserInfo().getGrade() != 0 ? getUserInfo().getGrade() : 1;
	}

	@Override
	protected int getUserSex() {
		return getUserInfo().hasSex() ? getUserInfo().getSex() : 1;
	}

	@Override
	protected String getCacheImagePath() {
		return PDGlobal.getSDCacheImagePath();
	}
	
	protected PDUser getUserInfo(){
		return PDGlobal.getUser();
	}

}
