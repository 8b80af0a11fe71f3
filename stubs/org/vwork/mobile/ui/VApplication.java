// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.mobile.ui;

import android.app.Application;

import org.vwork.utils.notification.VNotificationManager;

public class VApplication extends Application {
	private final VNotificationManager mNotificationManager = new VNotificationManager();

	public VNotificationManager getNotificationManager() {
		return mNotificationManager;
	}
}
