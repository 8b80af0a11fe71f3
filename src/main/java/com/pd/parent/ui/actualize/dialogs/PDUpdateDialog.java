/*
 * Shows download progress with a cancel button. The percent is kept in a field, so
 * setProgressState may come before the views exist and onLoadedView applies it later. The cancel
 * listener arrives as transmit data under KEY_LISTENER.
 */
package com.pd.parent.ui.actualize.dialogs;

import android.view.View;
import android.widget.ProgressBar;

import com.pd.core.R;

import org.vwork.mobile.ui.AVDialog;
import org.vwork.utils.base.VParamKey;

/**
 * 下载新版本的进度对话框
 */
public class PDUpdateDialog extends AVDialog {

	/**
	 *  传递 "取消更新监听"
	 */
	public static final VParamKey<IWCloseUpdateListener> KEY_LISTENER = new VParamKey<IWCloseUpdateListener>(null);

	private ProgressBar mProBar;
	private IWCloseUpdateListener mListener;
	private int mProgress;

	public interface IWCloseUpdateListener {
		void onBtnCancelUpdate();
	}

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.update_dialog);
	}

	@Override
	protected void onLoadedView() {
		mListener = getTransmitData(KEY_LISTENER);
		mProBar = (ProgressBar) findViewById(R.id.pro_bar);
		// A max of 100 lets the percent go straight onto the bar.
		mProBar.setMax(100);
		mProBar.setProgress(mProgress);
		findViewById(R.id.btn_cancel_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes first, then tells the listener; without a listener, cancel just closes.
				close();
				if (mListener != null)
					mListener.onBtnCancelUpdate();
			}
		});
	}

	/**
	 * 下载进度(0~100)，界面未加载时先记下
	 */
	public void setProgressState(int percent) {
		mProgress = percent;
		if (mProBar != null)
			mProBar.setProgress(percent);
	}
}
