// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.mobile.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import org.vwork.mobile.ui.AVAdapterItem;
import org.vwork.mobile.ui.delegate.IVAdapterDelegate;

/** Rows of a list or grid view from its delegate: one AVAdapterItem per row view, kept as its tag. */
public class VAdapter extends BaseAdapter {
	private final IVAdapterDelegate mDelegate;
	private final AbsListView mListView;

	public VAdapter(IVAdapterDelegate delegate, AbsListView listView) {
		mDelegate = delegate;
		mListView = listView;
	}

	@Override
	public int getCount() {
		return mDelegate.getAdapterItemCount(mListView);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AVAdapterItem item;
		if (convertView == null || !(convertView.getTag() instanceof AVAdapterItem)) {
			item = mDelegate.createAdapterItem(mListView, position, getItemViewType(position));
			convertView = item.create(mListView.getContext(), parent);
			convertView.setTag(item);
		} else {
			item = (AVAdapterItem) convertView.getTag();
		}
		item.update(position);
		return convertView;
	}
}
