/*
 * Splash screen that shows the splash layout and asks Umeng analytics to refresh its online
 * configuration while loading.
 */
package com.pd.parent.ui.display.activities;

import com.pd.core.R;
import com.pd.parent.core.PDFirstActivity;
import com.umeng.analytics.MobclickAgent;

public class APDSplashActivity extends PDFirstActivity {
	@Override
	protected void onLoadingView() {
		setContentView(R.layout.splash);
		MobclickAgent.updateOnlineConfig(getContext());
	}
}
