// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.mobile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row view of a VAdapter: onCreate sets its content once per row view, update(position)
 * fills it each time the row is shown.
 */
public abstract class AVAdapterItem {
	private Context mContext;
	private ViewGroup mParent;
	private View mView;

	public abstract void onCreate();

	public abstract void update(int position);

	/** Used by VAdapter: creates the row view and returns it. */
	public View create(Context context, ViewGroup parent) {
		mContext = context;
		mParent = parent;
		onCreate();
		return mView;
	}

	public void setContentView(int layoutId) {
		mView = LayoutInflater.from(mContext).inflate(layoutId, mParent, false);
	}

	public View findViewById(int id) {
		return mView != null ? mView.findViewById(id) : null;
	}

	public Context getContext() {
		return mContext;
	}
}
