// Stand-in for Umeng push (com.umeng.message.PushAgent): written from the app's callers.
// Push services are not rebuilt; enabling registers the device with a local id (see UmengRegistrar).
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent sInstance;
	private Context mContext;

	private PushAgent(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent(context);
		}
		return sInstance;
	}

	public void enable() {
		UmengRegistrar.register(mContext);
	}
}
