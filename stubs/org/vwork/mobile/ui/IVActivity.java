// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.mobile.ui;

import android.content.Context;
import android.content.Intent;

import org.vwork.utils.base.VParamKey;
import org.vwork.utils.base.VParams;

/** What AVActivity, AVVirtualActivity and AVDialog offer alike. */
public interface IVActivity {
	void showToast(String text);

	Context getContext();

	void startActivity(Class<?> activityClass);

	void startActivity(Intent intent);

	void finish();

	<T> VParams createTransmitData(VParamKey<T> key, T value);

	void showDialog(AVDialog dialog, VParams params);
}
