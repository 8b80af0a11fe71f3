// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): written from the app's callers.
// Analytics services are not rebuilt, so there is nothing to fetch or flush.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/** The online configuration would come from the analytics service; there is none here. */
	public static void updateOnlineConfig(Context context) {
	}

	/** Called before the app kills its own process; no pending session data to save here. */
	public static void onKillProcess(Context context) {
	}
}
