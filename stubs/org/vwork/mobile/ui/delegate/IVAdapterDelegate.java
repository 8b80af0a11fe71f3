// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.mobile.ui.delegate;

import android.view.View;

import org.vwork.mobile.ui.AVAdapterItem;

/** Serves a VAdapter: the row count and a new item for each row view. */
public interface IVAdapterDelegate {
	public AVAdapterItem createAdapterItem(View adapterView, int position, int type);

	public int getAdapterItemCount(View adapterView);
}
