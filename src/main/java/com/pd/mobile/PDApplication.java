/*
 * Application class that adds nothing to VApplication; onCreate only defers to the base class.
 */
package com.pd.mobile;

import org.vwork.mobile.ui.VApplication;

public class PDApplication extends VApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
