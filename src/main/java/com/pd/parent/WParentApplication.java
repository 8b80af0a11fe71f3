/*
 * Application subclass that adds nothing beyond PDApplication's own startup.
 */
package com.pd.parent;

import com.pd.mobile.PDApplication;

public class WParentApplication extends PDApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
}
