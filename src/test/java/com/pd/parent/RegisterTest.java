/*
 * Drives the register screen against the test server, from asking for a verification code to
 * reaching the main screen. The code is never read from the screen. sms captures System.out while
 * the code button is tapped and pulls the code out of the line the server prints for that phone.
 * next fills in phone, password and code and taps next; nextToast and codeToast clear the toasts
 * first, so each returns only what its own tap showed. The tests cover a full register, the input
 * checks in order, and the code button's countdown after the server refuses a register with error
 * 4001.
 */
package com.pd.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.pd.core.R;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.ui.actualize.activities.PDMainTabActivity;
import com.pd.parent.ui.actualize.activities.PDRegisterActivity;
import com.pd.protocol.PDProtocolErrorTable;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends PDTestCase {

	@Test
	public void registerWithCodeAndGradeReachesMainScreen() throws Exception {
		// No user is logged in, so the user checked at the end must come from the register.
		PDGlobal.setUser(null);
		final Activity reg = Robolectric.buildActivity(PDRegisterActivity.class).setup().get();
		String code = requestCode(reg, "13700137000");
		// Grade position 2 is stored as grade 3, as checked below.
		pickGrade(reg, 2);
		next(reg, "13700137000", "abc123", code);
		// peek leaves the intent in the queue, so getNextStartedActivity can still take it on the
		// next line.
		waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		Intent main = shadowOf(reg).getNextStartedActivity();
		assertEquals(PDMainTabActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("13700137000", PDGlobal.getUser().getPhone());
		assertEquals(3, PDGlobal.getUser().getGrade());
	}

	/** Each bad input shows its own toast, in the order PDRegisterActivity.onBtnNextClick checks them. */
	@Test
	public void inputChecksShowTheirToasts() throws Exception {
		Activity reg = Robolectric.buildActivity(PDRegisterActivity.class).setup().get();
		String phone = "13700137000";
		// a bad phone names the phone, not the code
		assertEquals(reg.getString(R.string.r_phone_is_error_input_again), nextToast(reg, "1370013700", "abc123", "123456"));
		assertEquals(reg.getString(R.string.n_password_is_chinese), nextToast(reg, phone, "密码abc123", "123456"));
		assertEquals(reg.getString(R.string.r_verification_code_is_empty), nextToast(reg, phone, "abc123", ""));
		// Every field here passes but no grade has been picked, so the toast asks for the grade.
		assertEquals(reg.getString(R.string.txt_user_grade), nextToast(reg, phone, "abc123", "123456"));
		pickGrade(reg, 0);
		// The code ends with an ideographic space (U+3000), which is reported as a trailing space.
		assertEquals(reg.getString(R.string.r_end_have_space), nextToast(reg, phone, "abc123", "123456\u3000"));
		assertEquals(reg.getString(R.string.r_verification_password_is_empty), nextToast(reg, phone, "", "123456"));
		// Five characters is one short of the minimum length.
		assertEquals(reg.getString(R.string.txt_modify_password_length), nextToast(reg, phone, "abc12", "123456"));
		// no code asked for yet, then a wrong one
		assertEquals(reg.getString(R.string.r_verification_code_is_error), nextToast(reg, phone, "abc123", "123456"));
		String code = requestCode(reg, phone);
		// Picks a value that is sure to differ from the real code.
		String wrong = code.equals("123456") ? "654321" : "123456";
		assertEquals(reg.getString(R.string.r_verification_code_is_error), nextToast(reg, phone, "abc123", wrong));
		// The code button also checks the phone.
		assertEquals(reg.getString(R.string.r_phone_is_error_input_again), codeToast(reg, "1370013700"));
		// None of these taps started another screen.
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	/** After a failed register the countdown stops, and a new tap counts one second per second. */
	@Test
	public void failedRegisterLeavesOneCountdown() throws Exception {
		Activity reg = Robolectric.buildActivity(PDRegisterActivity.class).setup().get();
		Button btn = (Button) reg.findViewById(R.id.btn_verification);
		// MenuActionsTest logs in with this number, so the code is sent but the register that
		// follows fails with 4001.
		String code = requestCode(reg, "13800138001");
		assertFalse(btn.isEnabled());
		pickGrade(reg, 0);
		// Clears old toasts so the wait below sees only the server's answer.
		ShadowToast.reset();
		next(reg, "13800138001", "abc123", code);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(PDProtocolErrorTable.ERROR_DESCRIPTION_4001, ShadowToast.getTextOfLatestToast());
		String again = reg.getString(R.string.txt_get_code_again);
		// Two seconds of looper time is enough for the stopped countdown to re-enable the button
		// with the retry text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(btn.isEnabled());
		assertEquals(again, btn.getText().toString());
		ShadowToast.reset();
		btn.performClick();
		// One second after the new tap the label reads 119 plus the word for seconds, so the
		// countdown ticked once. A leftover second countdown would make the number fall faster.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("119" + reg.getString(R.string.second), btn.getText().toString());
		// Waits for the code request's toast, so its network call finishes before the test ends.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	/** Taps the code button and returns the code the server sent to the phone. */
	static String requestCode(final Activity reg, String phone) throws Exception {
		((EditText) reg.findViewById(R.id.et_phone_number)).setText(phone);
		return sms(phone, () -> {
			ShadowToast.reset();
			reg.findViewById(R.id.btn_verification).performClick();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(reg.getString(R.string.r_send_code), ShadowToast.getTextOfLatestToast());
			return null;
		});
	}

	/** Runs action and returns the text of the SMS the server printed for phone meanwhile ("SMS to <phone>: <text>"). */
	static String sms(String phone, Callable<?> action) throws Exception {
		// The real stream is kept so it can be restored in finally, even if the action throws.
		final PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Every write goes to both the buffer and the console, so output stays visible while it is
		// captured.
		System.setOut(new PrintStream(printed, true, "UTF-8") {
			@Override
			public void write(byte[] b, int off, int len) {
				super.write(b, off, len);
				console.write(b, off, len);
			}
		});
		try {
			action.call();
		} finally {
			System.setOut(console);
		}
		// \S+ takes the text up to the first whitespace after the colon; if several messages went
		// to the phone, the first one is used.
		Matcher m = Pattern.compile("SMS to " + phone + ": (\\S+)").matcher(printed.toString("UTF-8"));
		assertTrue("no SMS to " + phone, m.find());
		return m.group(1);
	}

	/** Opens the grade grid and taps the grade at position. */
	static void pickGrade(Activity reg, int position) throws Exception {
		reg.findViewById(R.id.btn_child_grade).performClick();
		GridView grid = (GridView) reg.findViewById(R.id.grid_list);
		// The grid lays out its children later, so the test waits until the child at that position
		// exists.
		waitFor(() -> grid.getChildCount() > position);
		grid.getChildAt(position).findViewById(R.id.btn_grade_item).performClick();
		// The button then shows the grade_item entry at that position.
		assertEquals(reg.getResources().getStringArray(R.array.grade_item)[position],
				((Button) reg.findViewById(R.id.btn_child_grade)).getText().toString());
	}

	static void next(Activity reg, String phone, String password, String code) {
		((EditText) reg.findViewById(R.id.et_phone_number)).setText(phone);
		((EditText) reg.findViewById(R.id.edit_password)).setText(password);
		((EditText) reg.findViewById(R.id.et_verification)).setText(code);
		reg.findViewById(R.id.btn_next).performClick();
	}

	private static String nextToast(Activity reg, String phone, String password, String code) {
		ShadowToast.reset();
		next(reg, phone, password, code);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String codeToast(Activity reg, String phone) {
		ShadowToast.reset();
		((EditText) reg.findViewById(R.id.et_phone_number)).setText(phone);
		reg.findViewById(R.id.btn_verification).performClick();
		return ShadowToast.getTextOfLatestToast();
	}
}
