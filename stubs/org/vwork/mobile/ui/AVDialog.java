// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import org.vwork.utils.base.VParamKey;
import org.vwork.utils.base.VParams;

/**
 * A full-screen, untitled, see-through dialog over its activity (showDialog). It is built, then
 * onLoadingView and onLoadedView run, then isCancelable() is applied and it is shown. Listeners
 * added with the dialog as owner go when it is dismissed.
 */
public class AVDialog implements IVActivity {
	private AVActivity mParent;
	private VParams mParams;
	private Dialog mDialog;
	private boolean mCancelable = true;

	void show(AVActivity parent, VParams params) {
		mParent = parent;
		mParams = params;
		mDialog = new Dialog(parent, android.R.style.Theme_Translucent_NoTitleBar);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mParent.getApp().getNotificationManager().removeListeners(AVDialog.this);
			}
		});
		onLoadingView();
		onLoadedView();
		mDialog.setCancelable(isCancelable());
		mDialog.show();
	}

	protected void onLoadingView() {
	}

	protected void onLoadedView() {
	}

	public void setContentView(int layoutId) {
		mDialog.setContentView(layoutId);
	}

	public View findViewById(int id) {
		return mDialog.findViewById(id);
	}

	/** The value given to showDialog, or the key's default when none was given. */
	public <T> T getTransmitData(VParamKey<T> key) {
		return mParams != null ? mParams.get(key) : key.getDefaultValue();
	}

	public void setCancelable(boolean cancelable) {
		mCancelable = cancelable;
		if (mDialog != null)
			mDialog.setCancelable(cancelable);
	}

	public boolean isCancelable() {
		return mCancelable;
	}

	public void close() {
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
	}

	public AVActivity getParentActivity() {
		return mParent;
	}

	public Activity getActivity() {
		return mParent;
	}

	@Override
	public Context getContext() {
		return mParent;
	}

	public Resources getResources() {
		return mParent.getResources();
	}

	public String getString(int resId) {
		return mParent.getString(resId);
	}

	@Override
	public void showToast(String text) {
		mParent.showToast(text);
	}

	public void finishAll() {
		mParent.finishAll();
	}

	@Override
	public void startActivity(Class<?> activityClass) {
		mParent.startActivity(activityClass);
	}

	@Override
	public void startActivity(Intent intent) {
		mParent.startActivity(intent);
	}

	/** A dialog finishes by closing itself. */
	@Override
	public void finish() {
		close();
	}

	@Override
	public <T> VParams createTransmitData(VParamKey<T> key, T value) {
		return new VParams().set(key, value);
	}

	@Override
	public void showDialog(AVDialog dialog, VParams params) {
		mParent.showDialog(dialog, params);
	}
}
