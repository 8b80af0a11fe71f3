// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.vwork.utils.base.VParamKey;
import org.vwork.utils.base.VParams;
import org.vwork.utils.notification.IVNotificationListener;

/**
 * A screen: onCreate runs onLoadingView (layout) then onLoadedView (views). Data handed over with
 * createIntent stays in memory (listeners and model lists are not parcelable); the intent only
 * carries its id.
 */
public class AVActivity extends FragmentActivity implements IVActivity {
	private static final String EXTRA_PARAMS_ID = "org.vwork.params_id";
	private static final Map<Integer, VParams> sParams = new HashMap<Integer, VParams>();
	private static final List<AVActivity> sActivities = new ArrayList<AVActivity>();
	private static int sNextParamsId = 1;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private VParams mParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sActivities.add(this);
		int id = getIntent().getIntExtra(EXTRA_PARAMS_ID, 0);
		synchronized (sParams) {
			mParams = sParams.get(id);
		}
		onLoadingView();
		onLoadedView();
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		getApp().getNotificationManager().removeListeners(this);
		sActivities.remove(this);
		if (isFinishing()) {
			synchronized (sParams) {
				sParams.remove(getIntent().getIntExtra(EXTRA_PARAMS_ID, 0));
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pages are built again by the hooks on re-creation; their old fragments are not restored.
		outState.remove("android:support:fragments");
	}

	/** Sets the layout; the transmitted data is readable already. */
	protected void onLoadingView() {
	}

	/** Looks up the views of the layout set in onLoadingView. */
	protected void onLoadedView() {
	}

	/** Called for the back key; true means handled, false goes on with the normal back. */
	protected boolean onBackKeyClick() {
		return false;
	}

	@Override
	public void onBackPressed() {
		if (!onBackKeyClick())
			super.onBackPressed();
	}

	public VApplication getApp() {
		return (VApplication) getApplication();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void startActivity(Class<?> activityClass) {
		startActivity(new Intent(this, activityClass));
	}

	@Override
	public <T> VParams createTransmitData(VParamKey<T> key, T value) {
		return new VParams().set(key, value);
	}

	public Intent createIntent(Class<?> activityClass, VParams params) {
		Intent intent = new Intent(this, activityClass);
		synchronized (sParams) {
			int id = sNextParamsId++;
			sParams.put(id, params);
			intent.putExtra(EXTRA_PARAMS_ID, id);
		}
		return intent;
	}

	/** The value sent with createIntent, or the key's default when none was sent. */
	public <T> T getTransmitData(VParamKey<T> key) {
		return mParams != null ? mParams.get(key) : key.getDefaultValue();
	}

	public void showDialog(AVDialog dialog) {
		showDialog(dialog, null);
	}

	@Override
	public void showDialog(AVDialog dialog, VParams params) {
		dialog.show(this, params);
	}

	/** Hosts the page in a support Fragment (e.g. for a ViewPager). */
	public Fragment startVirtualActivity(AVVirtualActivity page) {
		return page.createFragment(this);
	}

	public void postRunnable(Runnable runnable, long delayMillis) {
		mHandler.postDelayed(runnable, delayMillis);
	}

	public void removeRunnable(Runnable runnable) {
		mHandler.removeCallbacks(runnable);
	}

	public void notifyListener(String tag, Object data) {
		getApp().getNotificationManager().notifyListener(tag, data);
	}

	/** The listener is dropped when this screen is destroyed. */
	public void addListener(String tag, IVNotificationListener listener) {
		getApp().getNotificationManager().addListener(this, tag, listener);
	}

	/** Finishes every open screen. */
	public void finishAll() {
		for (AVActivity activity : new ArrayList<AVActivity>(sActivities))
			activity.finish();
	}

	/** Finishes the screens above the newest open one of that class (this one alone if none). */
	public void finishTo(Class<?> activityClass) {
		for (int i = sActivities.size() - 1; i >= 0; i--) {
			AVActivity activity = sActivities.get(i);
			if (activityClass.isInstance(activity) && !activity.isFinishing()) {
				for (AVActivity above : new ArrayList<AVActivity>(sActivities.subList(i + 1, sActivities.size())))
					above.finish();
				return;
			}
		}
		finish();
	}
}
