/*
 * Tests the main screen's side menu and which screens reload after replies, and provides helpers
 * other tests share. login goes through the real login screen and returns the main screen's
 * intent, open builds the main screen from that intent, and touch sends synthetic finger events.
 */
package com.pd.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pd.core.R;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.core.PDNotifyTag;
import com.pd.parent.ui.actualize.activities.PDLoginActivity;
import com.pd.parent.ui.actualize.activities.PDMainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainTabTest extends PDTestCase {

	@Test
	public void sideMenuShowsUserAndClosesOnDrag() throws Exception {
		final Activity main = open(login("13800138001"));
		final View menu = main.findViewById(R.id.leftLayout);
		final ImageView head = (ImageView) main.findViewById(R.id.img_head);
		// A tap on the menu button opens the side menu.
		touch(main.findViewById(R.id.btn_menu), 10, 10, 0);
		// the server's head_1.jpg is 96 x 96, the layout's placeholder 48 x 48
		waitFor(() -> margin(menu) == 0 && bitmap(head).getWidth() == 96);
		assertEquals(View.VISIBLE, main.findViewById(R.id.view_bg).getVisibility());
		// Open means the menu sits at left margin 0 and the main layout is pushed right by the
		// menu's width.
		assertEquals(menu.getWidth(), margin(main.findViewById(R.id.mainLayout)));
		assertEquals("小雨妈妈", text(main, R.id.txt_user_name));
		assertEquals("一年级 | 北京市/朝阳区", text(main, R.id.btn_info));
		assertEquals("V1.0", text(main, R.id.txt_version));

		// Drags left from x 250 in 20 steps of 20 px, ending at x -150, which must slide the menu
		// back to margin -width.
		touch(menu, 250, 10, 20);
		waitFor(() -> margin(menu) == -menu.getWidth());
		assertEquals(0, margin(main.findViewById(R.id.mainLayout)));
		assertEquals(View.GONE, main.findViewById(R.id.view_bg).getVisibility());
	}

	/** After a reply, only the open main screen's tabs reload: with the server down, one toast each. */
	@Test
	public void closedMainScreenNoLongerReloads() throws Exception {
		Intent intent = login("13800138001");
		// A first main screen built with the same intent is destroyed, so only the second may
		// answer the notifications.
		Robolectric.buildActivity(PDMainTabActivity.class, intent).setup().destroy();
		PDMainTabActivity main = open(intent);
		mServer.stop();
		ShadowToast.reset();
		main.notifyListener(PDNotifyTag.TOPIC_REPLY_SUCCESS, null);
		main.notifyListener(PDNotifyTag.EXPERT_REPLY_SUCCESS, null);
		// A fixed second gives any late reload time to show its toast.
		long until = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > until);
		// One toast per tag means the destroyed screen did not reload.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	/** Logs in through the login screen; returns the main screen's intent once both lists are loaded. */
	static Intent login(String phone) throws Exception {
		// Cleared so the wait below only ends on lists this login loaded.
		PDGlobal.setTopicList(null);
		PDGlobal.setExpertTopicList(null);
		final PDLoginActivity login = Robolectric.buildActivity(PDLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> PDGlobal.getExpertTopicList() != null && shadowOf(login).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the intent from the queue, so it is returned just once.
		return shadowOf(login).getNextStartedActivity();
	}

	static PDMainTabActivity open(Intent intent) throws Exception {
		// Fails at once if login started a different screen.
		assertEquals(PDMainTabActivity.class.getName(), intent.getComponent().getClassName());
		PDMainTabActivity main = Robolectric.buildActivity(PDMainTabActivity.class, intent).setup().get();
		waitFor(() -> true);
		return main;
	}

	/** A finger down at (x, y), moved left by steps of 20 px (none for a tap), then lifted. */
	static void touch(View view, int x, int y, int steps) throws Exception {
		// All events share down time t, moves are 10 ms apart, and the lift comes 50 ms after the
		// last move, so steps 0 gives a 50 ms tap in place.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= steps; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 20 * i, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * steps + 50, MotionEvent.ACTION_UP, x - 20 * steps, y, 0));
		waitFor(() -> true);
	}

	private static int margin(View view) {
		// The cast requires a RelativeLayout parent.
		return ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin;
	}

	private static Bitmap bitmap(ImageView view) {
		assertNotNull(view.getDrawable());
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
