/*
 * Checks how the login and forgotten-password screens report refused requests and an unreachable
 * server. Each case submits input and compares the latest toast with the expected text. Login
 * cases go through loginToast, which clears the recorded toasts before submitting and also checks
 * that the login button is enabled again. The password cases call ForgetPasswordTest.find and
 * compare its result with the screen's own string resources.
 */
package com.pd.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pd.core.R;
import com.pd.parent.ui.actualize.activities.PDForgetPasswordActivity;
import com.pd.parent.ui.actualize.activities.PDLoginActivity;
import com.pd.protocol.PDProtocolErrorTable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RequestFailureTest extends PDTestCase {

	/** PDLoginActivity's taskFailed shows the server's text for each refusal and enables the button again. */
	@Test
	public void loginRefusalsShowTheServerText() throws Exception {
		Activity login = Robolectric.buildActivity(PDLoginActivity.class).setup().get();
		// Each row holds a phone, a password and the expected toast text. The phone is also the
		// assertion message, so a failure names its row.
		String[][] cases = {
				{ "13800138099", "123456", PDProtocolErrorTable.ERROR_DESCRIPTION_4008 },
				{ "13800138001", "654321", PDProtocolErrorTable.ERROR_DESCRIPTION_4009 },
				// user 5 is locked, user 7 a manager
				{ "13800138005", "123456", PDProtocolErrorTable.ERROR_DESCRIPTION_4010 },
				{ "13800138007", "123456", PDProtocolErrorTable.ERROR_DESCRIPTION_4011 } };
		for (String[] c : cases)
			assertEquals(c[0], c[2], loginToast(login, c[0], c[1]));
		// No case may have started another screen, so none of the four refusals lets the user past
		// login.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void serverDownShowsTheNetworkToast() throws Exception {
		// With mServer stopped before the screen is built, the submit gets no server answer. The
		// toast is then the network-error text instead of a server message.
		mServer.stop();
		Activity login = Robolectric.buildActivity(PDLoginActivity.class).setup().get();
		assertEquals("网络连接错误，请您检查网络", loginToast(login, "13800138001", "123456"));
	}

	/** The forgotten-password screen shows its own text for any refusal: 4005, then 4004 on a second ask. */
	@Test
	public void passwordRefusalsShowTheScreensText() throws Exception {
		Activity forget = Robolectric.buildActivity(PDForgetPasswordActivity.class).setup().get();
		String failed = forget.getString(R.string.get_password_failed);
		assertEquals(failed, ForgetPasswordTest.find(forget, "13800138099"));
		assertEquals(forget.getString(R.string.get_password_success), ForgetPasswordTest.find(forget, "13800138002"));
		// The same phone asked a second time is refused, so the failure text follows the success.
		assertEquals(failed, ForgetPasswordTest.find(forget, "13800138002"));
	}

	private static String loginToast(Activity login, String phone, String password) throws Exception {
		// ShadowToast keeps the last toast across cases. Without the reset, the wait below could
		// end on the previous row's toast.
		ShadowToast.reset();
		LoginTest.submit(login, phone, password);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(login.findViewById(R.id.btn_login).isEnabled());
		return ShadowToast.getTextOfLatestToast();
	}
}
