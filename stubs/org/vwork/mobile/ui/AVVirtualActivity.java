// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.vwork.utils.base.VParamKey;
import org.vwork.utils.base.VParams;

/**
 * An activity-like page shown inside a support Fragment of its top activity
 * (AVActivity.startVirtualActivity). The hooks run when the fragment first makes its view.
 */
public class AVVirtualActivity implements IVActivity {
	private AVActivity mTopActivity;
	private ViewGroup mContainer;
	private View mView;

	/** Hosts a page; public with a no-arg constructor as the fragment manager requires. */
	public static class PageFragment extends Fragment {
		private AVVirtualActivity mPage;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			if (mPage == null)
				return null;
			if (mPage.mView == null) {
				mPage.mContainer = container;
				mPage.onLoadingView();
				mPage.onLoadedView();
			} else if (mPage.mView.getParent() instanceof ViewGroup) {
				((ViewGroup) mPage.mView.getParent()).removeView(mPage.mView);
			}
			return mPage.mView;
		}
	}

	Fragment createFragment(AVActivity topActivity) {
		mTopActivity = topActivity;
		PageFragment fragment = new PageFragment();
		fragment.mPage = this;
		return fragment;
	}

	protected void onLoadingView() {
	}

	protected void onLoadedView() {
	}

	public void setContentView(int layoutId) {
		mView = LayoutInflater.from(getContext()).inflate(layoutId, mContainer, false);
	}

	public View findViewById(int id) {
		return mView != null ? mView.findViewById(id) : null;
	}

	public AVActivity getTopActivity() {
		return mTopActivity;
	}

	@Override
	public Context getContext() {
		return mTopActivity;
	}

	public Resources getResources() {
		return mTopActivity.getResources();
	}

	public String getString(int resId) {
		return mTopActivity.getString(resId);
	}

	@Override
	public void showToast(String text) {
		mTopActivity.showToast(text);
	}

	@Override
	public void startActivity(Class<?> activityClass) {
		mTopActivity.startActivity(activityClass);
	}

	@Override
	public void startActivity(Intent intent) {
		mTopActivity.startActivity(intent);
	}

	@Override
	public void finish() {
		mTopActivity.finish();
	}

	@Override
	public <T> VParams createTransmitData(VParamKey<T> key, T value) {
		return new VParams().set(key, value);
	}

	public Intent createIntent(Class<?> activityClass, VParams params) {
		return mTopActivity.createIntent(activityClass, params);
	}

	@Override
	public void showDialog(AVDialog dialog, VParams params) {
		mTopActivity.showDialog(dialog, params);
	}
}
