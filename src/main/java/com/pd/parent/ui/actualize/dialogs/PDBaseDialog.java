/*
 * Builds a one- or two-button alert from params read in onLoadingView, then fills the views and
 * wires the clicks in onLoadedView, so the views must be found before either step uses them. The
 * first button closes the dialog on every tap, optionally after notifying the IOnCloseListener or
 * finishing all activities. The second button notifies and closes only as KEY_CLOSE allows.
 * ifClose is the shared step: it calls the listener first, then closes.
 */
package com.pd.parent.ui.actualize.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pd.core.R;

import org.vwork.mobile.ui.AVDialog;
import org.vwork.utils.base.VParamKey;

/**
 * Alert dialog configured only through transmitted params. It is not cancelable, except that a
 * backdrop tap may close it (see bindClickListener).
 */
public class PDBaseDialog extends AVDialog {

	/**
	 *  {Title, Message}
	 */
	public static final VParamKey<String[]> KEY_INFO = new VParamKey<String[]>(null);
	
	/**
	 *  {One, Two}
	 */
	public static final VParamKey<String[]> KEY_BUTTONS = new VParamKey<String[]>(null);
	
	/**
	 *  第一个按钮是否触发监听
	 */
	public static final VParamKey<Boolean> KEY_ONE_LISTENER = new VParamKey<Boolean>(false);
	
	/**
	 *  是否点击按钮即退出应用
	 */
	public static final VParamKey<Boolean> KEY_APP_EXIT = new VParamKey<Boolean>(false); 
	
	/**
	 *  传递 "监听"
	 */
	public static final VParamKey<IOnCloseListener> KEY_LISTENER = new VParamKey<PDBaseDialog.IOnCloseListener>(null);
	
	/**
	 *  页面是否返回
	 */
	public static final VParamKey<Boolean> KEY_BACK = new VParamKey<Boolean>(false);
	
	/**
	 * Whether ifClose closes the dialog after notifying the listener; defaults to true, and when
	 * false the second button leaves the dialog open.
	 */
	public static final VParamKey<Boolean> KEY_CLOSE = new VParamKey<Boolean>(true);
	
	/**
	 *  传递单个按钮的消息
	 */
	public static final VParamKey<String> KEY_BUTTON = new VParamKey<String>(null);
	
	private String mTitle;
	private String mMessage;
	
	private TextView mTxtTitle;
	private TextView mTxtMessage;
	private View mView;
	private RelativeLayout mLayDialog;
	private String mOneBtnText;
	private String mTwoBtnText;
	private IOnCloseListener mListener;
	private boolean mOneListener;
	private boolean mAppExit;
	
	private Button mBtnOne;
	private Button mBtnTwo;
	
	/**
	 * Read from KEY_BACK and used only to keep the backdrop tap from being wired.
	 */
	private boolean back;
	private boolean close;
	
	public static interface IOnCloseListener {
		public void onClose();
	}

	@Override
	protected void onLoadingView() {
		setContentView(R.layout.base_dialog);
		
		mTxtTitle = (TextView) findViewById(R.id.txt_title);
		mTxtMessage = (TextView) findViewById(R.id.txt_content);
		mView = findViewById(R.id.view_dialog);
		mBtnOne = (Button) findViewById(R.id.btn_one);
		mBtnTwo = (Button) findViewById(R.id.btn_two);
		mLayDialog = (RelativeLayout) findViewById(R.id.lay_dialog);
		
		// KEY_INFO defaults to null, so callers must pass an array of at least two strings, title
		// then message, or this throws.
		String[] infoArray = getTransmitData(KEY_INFO);
		mTitle = infoArray[0];
		mMessage = infoArray[1];
		
		String[] btnArray = getTransmitData(KEY_BUTTONS);
		mListener = getTransmitData(KEY_LISTENER);
		mOneListener = getTransmitData(KEY_ONE_LISTENER);
		mAppExit = getTransmitData(KEY_APP_EXIT);
		String btn = getTransmitData(KEY_BUTTON);
		back = getTransmitData(KEY_BACK);
		close = getTransmitData(KEY_CLOSE);
		// Button text choice: with no KEY_BUTTONS, KEY_BUTTON or else the txt_success string
		// labels the single button; {"OK"} sets only the first label; {"OK", "Cancel"} sets both.
		// An empty array throws at index 0.
		if(btnArray == null){
			if(btn != null){
				mOneBtnText = btn;
			}else{
				mOneBtnText = getString(R.string.txt_success);
			}
		}else{
			if(btnArray.length >= 2){
				mTwoBtnText = btnArray[1];
			}
			mOneBtnText = btnArray[0];
		}
	}

	@Override
	protected void onLoadedView() {
		mTxtTitle.setText(mTitle);
		mTxtMessage.setText(mMessage);
		mBtnOne.setText(mOneBtnText);
		setCancelable(false);
		// The second button and the divider view appear only when a non-empty second label exists,
		// and the first button then switches to the notice color.
		if(mTwoBtnText != null && !mTwoBtnText.equals("")){
			mBtnTwo.setText(mTwoBtnText);
			mBtnTwo.setVisibility(View.VISIBLE);
			mView.setVisibility(View.VISIBLE);
			
			mBtnOne.setTextColor(getResources().getColor(R.color.notice));
		}
		bindClickListener();
	}

	private void bindClickListener() {
		mBtnOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener and KEY_CLOSE apply here only if KEY_ONE_LISTENER is set; the final
				// close() runs on every path.
				if(mOneListener){
					ifClose();
				}
				if(mAppExit){
					close();
					finishAll();
				}
				close();
			}
		});
		
		mBtnTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ifClose();
				Log.d("111111111","mOneListener = " + mOneListener);
			}
		});
		
		// With KEY_APP_EXIT or KEY_BACK set, the backdrop has no handler, so only the buttons can
		// dismiss the dialog.
		if(!mAppExit && !back){
			mLayDialog.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					setCancelable(true);
					close();
				}
			});
		}
	}
	
	private void ifClose(){
		if(mListener != null){
			mListener.onClose();
		}
		if(close){
			close();
		}
	}
}
