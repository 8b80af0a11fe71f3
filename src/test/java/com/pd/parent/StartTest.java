/*
 * Starts the app as the launcher does and checks where the splash screen leads. On a first start
 * it goes to the guide, and once the guide has been passed it goes to login. When the stored
 * preferences mark a remembered login, it goes to the main screen. launch finds the launcher
 * activity through the package manager rather than by class name, and builds it. It then builds
 * whatever activity the splash started, so every step follows the app's real intents. visibleTexts
 * collects shown text for the splash check and the printed trace.
 */
package com.pd.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pd.core.R;
import com.pd.parent.ui.actualize.activities.PDGuideActivity;
import com.pd.parent.ui.actualize.activities.PDLoginActivity;
import com.pd.parent.ui.actualize.activities.PDMainTabActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends PDTestCase {

	/** The README's start command: the manifest's launcher, run until the splash moves on. */
	@Test
	public void launcherReachesGuideOnFirstStart() throws Exception {
		Activity guide = launch();
		assertEquals(PDGuideActivity.class, guide.getClass());
		// through the guide's pages to login; the next start goes straight there
		guide.findViewById(R.id.viewFlipper).performClick();
		guide.findViewById(R.id.viewFlipper).performClick();
		assertEquals(PDLoginActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertEquals(PDLoginActivity.class, launch().getClass());
	}

	@Test
	public void rememberedLoginGoesThroughAutoLoginToMainScreen() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// isLogin set to true plus a stored phone and password make the splash lead, through
		// auto-login, to the main tab screen. commit writes them before launch runs.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("isLogin", true)
				.putString("phone", "13800138001").putString("password", "123456").commit();
		assertEquals(PDMainTabActivity.class, launch().getClass());
	}

	/** Starts the launcher activity, checks the splash shows, and returns the screen it opens. */
	private static Activity launch() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent main = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		final Activity splash = Robolectric.buildActivity(
				Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
		// The app name must be among the shown texts, so the splash layout really rendered before
		// it moved on.
		assertTrue(visibleTexts(splash.getWindow().getDecorView()).contains(ctx.getString(R.string.app_name)));
		// The splash's started intent is read only after the splash is finishing.
		waitFor(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		waitFor(() -> true);
		System.out.println("Reached " + screen.getClass().getSimpleName() + ": "
				+ visibleTexts(screen.getWindow().getDecorView()));
		return screen;
	}

	static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		// A view that is not shown adds nothing, and its children are not visited. Texts come in
		// depth-first order, each parent before its children, and empty TextViews are skipped.
		if (!view.isShown())
			return texts;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}
