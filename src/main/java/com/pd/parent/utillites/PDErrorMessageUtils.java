/*
 * Shows the caller's message as a toast, or a fixed network-error text when the code is -5004.
 */
package com.pd.parent.utillites;

import org.vwork.mobile.ui.IVActivity;

public class PDErrorMessageUtils {

	public static void errorToCheckedNetwork(int errorCode, String msg, IVActivity activity){
		// -5004: network connection error
		if(-5004 == errorCode){
			activity.showToast("网络连接错误，请您检查网络");
		}else{
			activity.showToast(msg);
		}
	}
}
