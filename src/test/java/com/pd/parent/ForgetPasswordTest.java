/*
 * Checks the forgot-password screen: an invalid number gets the phone prompt toast, and a
 * registered one gets the success toast.
 */
package com.pd.parent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.pd.core.R;
import com.pd.parent.ui.actualize.activities.PDForgetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgetPasswordTest extends PDTestCase {

	@Test
	public void registeredPhoneGetsItsPasswordSent() throws Exception {
		final Activity forget = Robolectric.buildActivity(PDForgetPasswordActivity.class).setup().get();
		// Ten digits fail the phone check.
		assertEquals(forget.getString(R.string.txt_phone), find(forget, "1380013800"));
		String password = RegisterTest.sms("13800138003", () -> {
			assertEquals(forget.getString(R.string.get_password_success), find(forget, "13800138003"));
			return null;
		});
		// 123456 is also the password the login tests sign in with.
		assertEquals("123456", password);
	}

	/** Types the phone, taps btn_find and returns the toast that follows. */
	static String find(Activity forget, String phone) throws Exception {
		// Reset first so the wait below sees only the toast this tap causes.
		ShadowToast.reset();
		((EditText) forget.findViewById(R.id.ed_phone)).setText(phone);
		forget.findViewById(R.id.btn_find).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
