/*
 * Shows a feedback form with a text field and a submit button. A press on the button passes the
 * entered text to the subclass, which decides what to do with it.
 */
package com.pd.parent.ui.display.activities;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.pd.core.R;
import com.pd.parent.core.PDBaseActivity;
import com.pd.parent.core.PDTitleLayoutController;

public abstract class APDOpinionActivity extends PDBaseActivity {

	private EditText mEdContent;
	private Button mBtnSubmit;
	
	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		setContentView(R.layout.opinion);
	}
	
	@Override
	protected void onLoadedView() {
		PDTitleLayoutController.initTitle(this, getString(R.string.title_opinion), true);
		
		mEdContent = (EditText) this.findViewById(R.id.ed_content);
		mBtnSubmit = (Button) this.findViewById(R.id.btn_submit);
		mBtnSubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Leading and trailing spaces are removed, so text made only of spaces arrives as
				// an empty string.
				onBtnSubmitClick(mEdContent.getText().toString().trim());
			}
		});
	}
	
	protected abstract void onBtnSubmitClick(String opinion);
}
