// Stand-in for the QQ open SDK (com.tencent.tauth): written from the app's callers.
// Sharing starts the QQ app (package com.tencent.mobileqq) for a result with the share params as
// extras of an ACTION_SEND text intent; the activity's onActivityResult passes the answer to
// handleResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	public static final int REQUEST_QQ_SHARE = 10103;
	public static final int REQUEST_QZONE_SHARE = 10104;
	/** Boolean extra of a result intent: true when the user cancelled the share in QQ. */
	public static final String EXTRA_CANCELLED = "cancelled";
	public static final int ERROR_NOT_INSTALLED = -6;

	private String mAppId;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(activity, params, listener, REQUEST_QQ_SHARE);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(activity, params, listener, REQUEST_QZONE_SHARE);
	}

	private void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
		try {
			activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onError(new UiError(ERROR_NOT_INSTALLED, "未安装QQ", null));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(QQ_PACKAGE);
		intent.setType("text/plain");
		intent.putExtras(params);
		intent.putExtra("appId", mAppId);
		intent.putExtra(Intent.EXTRA_TEXT, params.getString("targetUrl"));
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException | SecurityException e) {
			listener.onError(new UiError(ERROR_NOT_INSTALLED, "无法启动QQ", e.getMessage()));
		}
	}

	/** Reports QQ's RESULT_OK answer: onCancel when it says cancelled, else onComplete with its extras. */
	public static void handleResultData(Intent data, IUiListener listener) {
		if (data != null && data.getBooleanExtra(EXTRA_CANCELLED, false)) {
			listener.onCancel();
		} else {
			listener.onComplete(data == null ? null : data.getExtras());
		}
	}
}
