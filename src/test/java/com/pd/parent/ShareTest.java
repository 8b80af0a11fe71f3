/*
 * Logs in, opens the share dialog from the side menu and checks what each of its buttons starts.
 * Robolectric's package manager starts with no target app installed, so the wx button first only
 * shows a failure toast. After install registers a package name, each button starts an intent, and
 * the test reads that intent's package and the share URL it carries.
 */
package com.pd.parent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.pd.core.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The side menu's share row and its dialog. */
public class ShareTest extends PDTestCase {

	@Test
	public void shareDialogSendsTheAppPageToWeChatAndQQ() throws Exception {
		Activity main = MenuActionsTest.logIn(MenuActionsTest.PHONE, "123456");
		main.findViewById(R.id.lay_share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String url = main.getString(R.string.share_url);

		dialog.findViewById(R.id.btn_wx).performClick();
		assertEquals(main.getString(R.string.txt_share_fail), ShadowToast.getTextOfLatestToast());
		// No activity may be started while the target package is missing.
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		install(main, "com.tencent.mm");
		dialog.findViewById(R.id.btn_wx).performClick();
		Intent wx = shadowOf(main).getNextStartedActivity();
		assertEquals("com.tencent.mm", wx.getPackage());
		assertEquals(url, wx.getStringExtra(Intent.EXTRA_TEXT));

		install(main, "com.tencent.mobileqq");
		dialog.findViewById(R.id.btn_qq).performClick();
		// The qq button starts an activity for a result with request code 10103. Sending RESULT_OK
		// back through receiveResult must then produce the completion toast.
		IntentForResult qq = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(10103, qq.requestCode);
		assertEquals("com.tencent.mobileqq", qq.intent.getPackage());
		assertEquals(url, qq.intent.getStringExtra("targetUrl"));
		shadowOf(main).receiveResult(qq.intent, Activity.RESULT_OK, new Intent());
		assertEquals("分享完成", ShadowToast.getTextOfLatestToast());
	}

	private static void install(Activity activity, String pkg) {
		// Only packageName is filled in before installPackage registers the package with the
		// shadow package manager.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}
}
