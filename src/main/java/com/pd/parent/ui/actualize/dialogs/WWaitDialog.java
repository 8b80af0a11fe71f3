/*
 * Shows a wait dialog whose text is read from KEY_TEXT once the view has loaded.
 */
package com.pd.parent.ui.actualize.dialogs;

import android.widget.TextView;

import com.pd.core.R;

import org.vwork.mobile.ui.AVDialog;
import org.vwork.utils.base.VParamKey;

public class WWaitDialog extends AVDialog {

	/**
	 *  传递加载的文字
	 */
	public static final VParamKey<String> KEY_TEXT = new VParamKey<String>("");
	
	private TextView mTextView;
	private String mTxt;
	
	
	@Override
	protected void onLoadingView() {
		setContentView(R.layout.wait_dialog);
	}

	@Override
	protected void onLoadedView() {
		
		mTextView = (TextView) findViewById(R.id.txt_wait);
		
		mTxt = getTransmitData(KEY_TEXT);
		mTextView.setText(mTxt);
		
	}
	
	public void setText(String text){
		mTxt = text;
	}
	
	/**
	 * Always reports false, whatever the base dialog's own cancelable state is.
	 */
	@Override
	public boolean isCancelable() {
		return false;
	}

}
