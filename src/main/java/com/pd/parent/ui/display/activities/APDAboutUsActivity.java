/*
 * Shows the about_us layout and, after loading, sets the title bar text through
 * PDTitleLayoutController; super.onLoadingView runs before the layout is set.
 */
package com.pd.parent.ui.display.activities;

import com.pd.core.R;
import com.pd.parent.core.PDBaseActivity;
import com.pd.parent.core.PDTitleLayoutController;

public class APDAboutUsActivity extends PDBaseActivity {

	@Override
	protected void onLoadingView() {
		super.onLoadingView();
		setContentView(R.layout.about_us);
	}

	@Override
	protected void onLoadedView() {
		PDTitleLayoutController.initTitle(this, getString(R.string.title_about_us), true);
	}

}
