package com.pd.parent.utillites;

import com.pd.parent.ui.actualize.dialogs.PDBaseDialog;
import com.pd.parent.ui.actualize.dialogs.PDBaseDialog.IOnCloseListener;

import org.vwork.mobile.ui.IVActivity;
import org.vwork.utils.base.VParams;

/**
 * Every overload builds a new PDBaseDialog and passes all options as keys in the VParams data. A
 * key that is not set stays absent and is not sent as false or null.
 */
public class PDShowDialogUtils {
	
	/**
	 * 仅一个标题信息，没有按钮，点击任意位置关闭
	 * 
	 * @param activity
	 * 			IVActivity of activity
	 * @param strInfo
	 */
	public static void showDialog(IVActivity activity, String[] strInfo){
		PDBaseDialog dialog = new PDBaseDialog();
		// Only KEY_INFO is set, so the dialog has no buttons, listener or close flag.
		VParams data = activity.createTransmitData(PDBaseDialog.KEY_INFO, strInfo);
		activity.showDialog(dialog, data);
	}
	
	/**
	 * strBtn.length > 2,只显示两个按钮信息，多余信息不显示
	 * 默认点击任意位置弹窗关闭
	 * @param activity
	 * 			IVActivity of activity
	 * @param strInfo
	 * @param strBtn
	 */
	public static void showDialog(IVActivity activity, 
			String[] strInfo, String[] strBtn){
		PDBaseDialog dialog = new PDBaseDialog();
		// No listener is set, so a button press reports to no one.
		VParams data = activity.createTransmitData(PDBaseDialog.KEY_INFO, strInfo)
				.set(PDBaseDialog.KEY_BUTTONS, strBtn);
		activity.showDialog(dialog, data);
	}
	
	/**
	 * strBtn.length > 2,只显示两个按钮信息，多余信息不显示
	 * 默认点击任意位置弹窗关闭
	 * @param activity
	 * 			IVActivity of activity
	 * @param strInfo
	 * @param strBtn
	 * @param listener
	 */
	public static void showDialog(IVActivity activity, 
			String[] strInfo, String[] strBtn, IOnCloseListener listener){
		// Passes close=true explicitly. The three-argument form leaves KEY_CLOSE unset instead.
		showDialog(activity, strInfo, strBtn, listener, true);
	}
	
	/**
	 * strBtn.length > 2,只显示两个按钮信息，多余信息不显示
	 * @param activity
	 * 			IVActivity of activity
	 * @param strInfo
	 * @param strBtn
	 * @param listener
	 * @param close
	 * 			true（点击任意位置关闭弹窗）/false（点击任意位置弹窗不关闭）
	 */
	public static void showDialog(IVActivity activity, 
			String[] strInfo, String[] strBtn, IOnCloseListener listener, 
			boolean close){
		PDBaseDialog dialog = new PDBaseDialog();
		VParams data = activity.createTransmitData(PDBaseDialog.KEY_INFO, strInfo)
				.set(PDBaseDialog.KEY_BUTTONS, strBtn)
				.set(PDBaseDialog.KEY_LISTENER, listener)
				.set(PDBaseDialog.KEY_CLOSE, close);
		activity.showDialog(dialog, data);
	}
	
	/**
	 * 显示带按钮信息，默认点击提示框弹窗关闭，默认点击按钮弹窗不关闭
	 * 
	 * @param activity
	 * @param strInfo
	 * @param btnOne
	 * @param listener
	 */
	public static void showDialog(IVActivity activity, 
			String[] strInfo, boolean btnOne, 
			IOnCloseListener listener) {
		// The cast picks the String overload, so KEY_BUTTON is set to null and KEY_BACK stays
		// unset.
		showDialog(activity, strInfo, btnOne, listener, (String)null);
	}
	
	/**
	 * 显示带按钮信息，默认点击提示框弹窗关闭，默认点击按钮弹窗不关闭
	 * 
	 * @param activity
	 * @param strInfo
	 * @param btnOne
	 * @param listener
	 * @param back
	 * 			点击提示框true（关闭），false（不关闭）
	 */
	public static void showDialog(IVActivity activity, 
			String[] strInfo, boolean btnOne, 
			IOnCloseListener listener, boolean back) {
		PDBaseDialog dialog = new PDBaseDialog();
		// Sets KEY_BACK but never KEY_BUTTON, which is the reverse of the String overload below.
		VParams data = activity.createTransmitData(PDBaseDialog.KEY_INFO, 
				strInfo).set(PDBaseDialog.KEY_ONE_LISTENER, btnOne)
				.set(PDBaseDialog.KEY_LISTENER, listener)
				.set(PDBaseDialog.KEY_BACK, back);
		activity.showDialog(dialog, data);
	}
	
	/**
	 * 显示带按钮信息，默认点击提示框弹窗关闭，默认点击按钮弹窗不关闭
	 *
	 * @param activity
	 * @param strInfo
	 * @param btnOne
	 * @param listener
	 * @param strBtn
	 * 			显示按钮信息（不可为空并且大于3）
	 */
	public static void showDialog(IVActivity activity, 
			String[] strInfo, boolean btnOne, 
			IOnCloseListener listener, String strBtn) {
		PDBaseDialog dialog = new PDBaseDialog();
		// Uses the single-button key KEY_BUTTON, which is separate from the array key KEY_BUTTONS.
		VParams data = activity.createTransmitData(PDBaseDialog.KEY_INFO, 
				strInfo).set(PDBaseDialog.KEY_ONE_LISTENER, btnOne)
				.set(PDBaseDialog.KEY_LISTENER, listener)
				.set(PDBaseDialog.KEY_BUTTON, strBtn);
		activity.showDialog(dialog, data);
	}
	
	/**
	 * 显示带两个按钮信息，默认点击提示框弹窗关闭，默认点击按钮弹窗不关闭
	 * 
	 * @param activity
	 * @param strInfo
	 * @param strBtn
	 * 			按钮两个显示信息（不可为空，如果strBtn.length > 2,取前两个值）
	 * @param exit
	 * 			true（应用中弹出，关闭时结束程序）、false、非是
	 * @param listener
	 */
	public static void showDialog(IVActivity activity, 
			String[] strInfo, String[] strBtn, boolean exit,
			IOnCloseListener listener){
		PDBaseDialog dialog = new PDBaseDialog();
		// Only this overload sets KEY_APP_EXIT; all the others leave it absent.
		VParams data = activity.createTransmitData(PDBaseDialog.KEY_INFO, 
				strInfo).set(PDBaseDialog.KEY_BUTTONS, strBtn)
				.set(PDBaseDialog.KEY_APP_EXIT, exit)
				.set(PDBaseDialog.KEY_LISTENER, listener);
		activity.showDialog(dialog, data);
	}
}
