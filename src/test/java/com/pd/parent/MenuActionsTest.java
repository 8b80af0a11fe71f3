/*
 * Drives the main screen's side-menu rows with Robolectric against the server that PDTestCase
 * starts for each test. It checks toasts, dialogs, stored preferences and which activity starts
 * next. Every test first calls logIn, which types the credentials on a new login screen and uses
 * open to build the main screen from the intent that screen started. Answers from the server
 * arrive on other threads, so each check that depends on one polls with waitFor. The
 * change-password tests share openChangePassword and submit; submit fills the three fields and
 * taps the confirm button.
 */
package com.pd.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.pd.core.R;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.ui.actualize.activities.PDAboutUsActivity;
import com.pd.parent.ui.actualize.activities.PDLoginActivity;
import com.pd.parent.ui.actualize.activities.PDMainTabActivity;
import com.pd.parent.ui.actualize.activities.PDOpinionActivity;
import com.pd.protocol.PDProtocolErrorTable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The side menu's rows on the main screen. */
public class MenuActionsTest extends PDTestCase {
	/**
	 * The tests log in to this account with "123456". The change-password tests log in again at
	 * the end to show whether the server's password changed.
	 */
	static final String PHONE = "13800138001";

	@Test
	public void updateRowTellsUpToDateOrOffersTheNewerVersion() throws Exception {
		Activity main = logIn(PHONE, "123456");
		main.findViewById(R.id.lay_update).performClick();
		// At first the server has no newer version, so the click only shows a toast and opens no
		// dialog.
		waitFor(() -> main.getString(R.string.txt_no_version).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ShadowDialog.getLatestDialog());

		// Once the server's latest version code is raised to 2, the same click finds a newer
		// version and opens the update dialog instead of the toast.
		mServer.getLatestVersion().setCode(2);
		main.findViewById(R.id.lay_update).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.dia_update_title), text(dialog, R.id.txt_title));
		assertEquals(main.getString(R.string.txt_success), text(dialog, R.id.btn_two));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void aboutRowOpensAboutScreen() throws Exception {
		Activity main = logIn(PHONE, "123456");
		main.findViewById(R.id.lay_about).performClick();
		Activity about = open(main, PDAboutUsActivity.class);
		assertTrue(StartTest.visibleTexts(about.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
				about.getString(R.string.title_about_us), about.getString(R.string.about_us))));
	}

	@Test
	public void exitRowForgetsTheLoginAndOpensLoginScreen() throws Exception {
		Activity main = logIn(PHONE, "123456");
		// Logout is checked with no waitFor, so the preferences, the global user, the toast and
		// the finishing state must all hold as soon as the click returns.
		main.findViewById(R.id.btn_exit).performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		// Each default is the opposite of the expected value, so a key that was removed rather
		// than overwritten still fails the check. isLogin must be stored as false, and phone and
		// password as empty strings.
		assertFalse(prefs.getBoolean("isLogin", true));
		assertEquals("", prefs.getString("phone", null));
		assertEquals("", prefs.getString("password", null));
		assertFalse(PDGlobal.getUser().hasId());
		assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
		assertEquals(PDLoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changePasswordRowChangesItOnTheServer() throws Exception {
		Activity main = logIn(PHONE, "123456");
		Dialog dialog = openChangePassword(main);
		// The old password matches the one used to log in and the two new entries agree, so the
		// dialog closes at once and the request goes to the server.
		submit(dialog, "123456", "654321", "654321");
		assertFalse(dialog.isShowing());
		waitFor(() -> main.getString(R.string.txt_modify_password).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("654321", PreferenceManager.getDefaultSharedPreferences(main).getString("password", null));
		// Logging in with the new password shows that the server took the change, not just the
		// preferences; open fails after its timeout if no main screen starts.
		logIn(PHONE, "654321");
	}

	@Test
	public void opinionRowSubmitsFeedback() throws Exception {
		Activity main = logIn(PHONE, "123456");
		main.findViewById(R.id.lay_opinion).performClick();
		Activity opinion = open(main, PDOpinionActivity.class);
		((TextView) opinion.findViewById(R.id.ed_content)).setText("希望增加作业提醒");
		opinion.findViewById(R.id.btn_submit).performClick();
		// The opinion screen finishing is the sign that the server accepted the feedback, so the
		// toast is read only after that.
		waitFor(() -> opinion.isFinishing());
		assertEquals(opinion.getString(R.string.submit_advice_success), ShadowToast.getTextOfLatestToast());
	}

	/** Each failed check shows its notice over the still open dialog; the server's 4006 comes as a toast. */
	@Test
	public void changePasswordChecks() throws Exception {
		Activity main = logIn(PHONE, "123456");
		Dialog dialog = openChangePassword(main);
		// Each row holds the old password, the new one, the confirmation and the expected notice.
		// All rows run against the same dialog, so every failure must leave it open. In row order
		// they test a blank new password, Chinese characters, only five characters, an old
		// password that differs from the stored one, and a confirmation that does not match.
		String[][] cases = { { "123456", " ", "654321", main.getString(R.string.txt_modify_password_empty) },
				{ "123456", "密码654321", "密码654321", main.getString(R.string.n_password_is_chinese) },
				{ "123456", "65432", "65432", main.getString(R.string.txt_modify_password_length) },
				{ "111111", "654321", "654321", main.getString(R.string.txt_modify_password_old) },
				{ "123456", "654321", "654322", main.getString(R.string.txt_modify_password_same) } };
		for (String[] c : cases) {
			submit(dialog, c[0], c[1], c[2]);
			// The notice is the newest dialog, shown over the change-password dialog.
			Dialog notice = ShadowDialog.getLatestDialog();
			assertEquals(c[3], text(notice, R.id.txt_content));
			assertTrue(dialog.isShowing());
			// The notice is dismissed so that the next case reads a new one.
			notice.findViewById(R.id.btn_one).performClick();
		}
		// the stored password differs from the server's: the server refuses the old one
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("password", "111111").commit();
		submit(dialog, "111111", "654321", "654321");
		waitFor(() -> PDProtocolErrorTable.ERROR_DESCRIPTION_4006.equals(ShadowToast.getTextOfLatestToast()));
		// Logging in with the original password shows that the refused change left the server's
		// password unchanged.
		logIn(PHONE, "123456");
	}

	/** Logs in through the login screen and returns the main screen it opens. */
	static PDMainTabActivity logIn(String phone, String password) throws Exception {
		// Each call builds a new login screen, so logIn can be called again partway through a
		// test.
		Activity login = Robolectric.buildActivity(PDLoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_account)).setText(phone);
		((TextView) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return (PDMainTabActivity) open(login, PDMainTabActivity.class);
	}

	/** Waits for the activity to start a screen of that class and starts it. */
	static Activity open(Activity from, Class<? extends Activity> screen) throws Exception {
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand out the intent it polled.
		// getNextStartedActivity takes the intent off the queue, so the value must be kept once it
		// is read.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		// The screen is built from the very intent the app started, so any extras the app added
		// reach it.
		return Robolectric.buildActivity(screen, next[0]).setup().get();
	}

	private static Dialog openChangePassword(Activity main) {
		main.findViewById(R.id.lay_change_password).performClick();
		// The dialog opens during the click itself, so it can be read without waiting.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.txt_change_password_title), text(dialog, R.id.txt_title));
		return dialog;
	}

	private static void submit(Dialog dialog, String old, String pw, String confirm) {
		((TextView) dialog.findViewById(R.id.edit_old_ps)).setText(old);
		((TextView) dialog.findViewById(R.id.edit_new_ps)).setText(pw);
		((TextView) dialog.findViewById(R.id.edit_confirm_ps)).setText(confirm);
		dialog.findViewById(R.id.btn_two).performClick();
	}

	static String text(Dialog dialog, int id) {
		View view = dialog.findViewById(id);
		// Fails if the view is hidden, so text that exists but is not shown does not pass.
		assertEquals(View.VISIBLE, view.getVisibility());
		return ((TextView) view).getText().toString();
	}
}
