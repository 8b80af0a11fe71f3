/*
 * Drives the login screen. A good login must start the main screen, put the user in PDGlobal and
 * save the login flag, phone and password in default preferences. Each bad input must produce its
 * own toast and start nothing.
 */
package com.pd.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.pd.core.R;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.ui.actualize.activities.PDLoginActivity;
import com.pd.parent.ui.actualize.activities.PDMainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends PDTestCase {

	@Test
	public void loginReachesMainScreenAndRemembersTheUser() throws Exception {
		// Cleared so the user checked below can only come from this login.
		PDGlobal.setUser(null);
		final Activity login = Robolectric.buildActivity(PDLoginActivity.class).setup().get();
		submit(login, "13800138003", "123456");
		// The login answer comes later; the wait ends once a screen is started.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(PDMainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, PDGlobal.getUser().getId());
		assertEquals("果果妈妈", PDGlobal.getUser().getNickName());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
		assertTrue(prefs.getBoolean(login.getString(R.string.isLogin), false));
		assertEquals("13800138003", prefs.getString(login.getString(R.string.phone), null));
		assertEquals("123456", prefs.getString(login.getString(R.string.password), null));
	}

	/** Each bad input shows its own toast and sends nothing. */
	@Test
	public void inputChecksShowTheirToasts() throws Exception {
		Activity login = Robolectric.buildActivity(PDLoginActivity.class).setup().get();
		// Each case is phone, password and expected toast: an empty phone, a ten-digit phone, a
		// blank password, and a password ending in a full-width space.
		String[][] cases = {
				{ "", "123456", login.getString(R.string.txt_phone_number) },
				{ "1380013800", "123456", login.getString(R.string.r_phone_is_error_input_again) },
				{ "13800138001", " ", login.getString(R.string.r_verification_password_is_empty) },
				// a full-width space is not trimmed away
				{ "13800138001", "123456\u3000", login.getString(R.string.n_password_have_space_input_again) } };
		for (String[] c : cases) {
			ShadowToast.reset();
			submit(login, c[0], c[1]);
			// The message names the failing case.
			assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
		}
		// No case started a screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/**
	 * Fills both fields and taps login without waiting; callers wait for whatever follows.
	 */
	static void submit(Activity login, String phone, String password) {
		((EditText) login.findViewById(R.id.et_account)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}
}
