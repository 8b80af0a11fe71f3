/*
 * Each test opens a fresh about screen and shows dialogs through PDShowDialogUtils. It takes the
 * newest dialog Robolectric recorded and taps its views, checking texts, button visibility,
 * cancelability, whether the dialog closes and how often the shared listener ran. mCalls is an
 * instance field, so it starts at zero in every test and counts calls across all dialogs shown in
 * that test.
 */
package com.pd.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.pd.core.R;
import com.pd.parent.ui.actualize.activities.PDAboutUsActivity;
import com.pd.parent.ui.actualize.dialogs.PDBaseDialog.IOnCloseListener;
import com.pd.parent.ui.actualize.dialogs.WWaitDialog;
import com.pd.parent.utillites.PDShowDialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** PDBaseDialog's options as PDShowDialogUtils' overloads set them, and the wait dialog. */
public class DialogTest extends PDTestCase {
	/**
	 * Only INFO[1] is checked, against txt_content, and BUTTONS[1] is expected on btn_two.
	 */
	private static final String[] INFO = { "提示", "内容" };
	private static final String[] BUTTONS = { "取消", "确定" };
	private PDAboutUsActivity mActivity;
	private int mCalls;
	private final IOnCloseListener mListener = new IOnCloseListener() {
		@Override
		public void onClose() {
			mCalls++;
		}
	};

	@Before
	public void openScreen() {
		// setup() runs the screen through create, start and resume so that it can show dialogs.
		mActivity = Robolectric.buildActivity(PDAboutUsActivity.class).setup().get();
	}

	@Test
	public void infoOnlyHasOneButtonAndClosesOnATap() {
		PDShowDialogUtils.showDialog(mActivity, INFO);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(INFO[1], MenuActionsTest.text(d, R.id.txt_content));
		assertEquals(mActivity.getString(R.string.txt_success), MenuActionsTest.text(d, R.id.btn_one));
		assertEquals(View.GONE, d.findViewById(R.id.btn_two).getVisibility());
		// The dialog is not cancelable, yet the tap on lay_dialog below still closes it.
		assertFalse(shadowOf(d).isCancelable());
		d.findViewById(R.id.lay_dialog).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void secondButtonCallsTheListenerAndClosesUnlessToldNot() {
		PDShowDialogUtils.showDialog(mActivity, INFO, BUTTONS, mListener, false);
		Dialog keep = ShadowDialog.getLatestDialog();
		assertEquals(BUTTONS[1], MenuActionsTest.text(keep, R.id.btn_two));
		keep.findViewById(R.id.btn_two).performClick();
		// The listener ran although the dialog stays open.
		assertEquals(1, mCalls);
		assertTrue(keep.isShowing());

		PDShowDialogUtils.showDialog(mActivity, INFO, BUTTONS, mListener);
		Dialog close = ShadowDialog.getLatestDialog();
		close.findViewById(R.id.btn_two).performClick();
		// The count is 2 because both dialogs share the listener.
		assertEquals(2, mCalls);
		assertFalse(close.isShowing());
	}

	@Test
	public void firstButtonCallsTheListenerOnlyWhenAsked() {
		// With false, the first button closes the dialog without calling the listener; the
		// trailing string is the button's text.
		PDShowDialogUtils.showDialog(mActivity, INFO, false, mListener, "知道了");
		Dialog plain = ShadowDialog.getLatestDialog();
		assertEquals("知道了", MenuActionsTest.text(plain, R.id.btn_one));
		assertEquals(View.GONE, plain.findViewById(R.id.btn_two).getVisibility());
		plain.findViewById(R.id.btn_one).performClick();
		assertEquals(0, mCalls);
		assertFalse(plain.isShowing());

		PDShowDialogUtils.showDialog(mActivity, INFO, true, mListener);
		Dialog asked = ShadowDialog.getLatestDialog();
		asked.findViewById(R.id.btn_one).performClick();
		// With true, the first button calls the listener before closing.
		assertEquals(1, mCalls);
		assertFalse(asked.isShowing());
	}

	/** KEY_BACK, and the app-exit form the update check uses, keep the dialog open on a tap outside the buttons. */
	@Test
	public void backAndExitFormsIgnoreTaps() {
		PDShowDialogUtils.showDialog(mActivity, INFO, false, mListener, true);
		Dialog back = ShadowDialog.getLatestDialog();
		back.findViewById(R.id.lay_dialog).performClick();
		assertTrue(back.isShowing());

		PDShowDialogUtils.showDialog(mActivity, INFO, BUTTONS, true, mListener);
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.lay_dialog).performClick();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.btn_two).performClick();
		assertEquals(1, mCalls);
		// The exit form's second button calls the listener without finishing the screen here.
		assertFalse(mActivity.isFinishing());
	}

	/** No app screen shows the wait dialog; it is shown here the way the app shows its other dialogs. */
	@Test
	public void waitDialogShowsItsText() {
		// The text is passed as transmit data under KEY_TEXT and read back from txt_wait.
		mActivity.showDialog(new WWaitDialog(), mActivity.createTransmitData(WWaitDialog.KEY_TEXT, "正在提交…"));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("正在提交…", MenuActionsTest.text(d, R.id.txt_wait));
		assertFalse(shadowOf(d).isCancelable());
	}
}
