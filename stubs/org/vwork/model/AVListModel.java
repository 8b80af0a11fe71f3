// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.model;

import java.util.ArrayList;

/** An ordered list of models; its text form is a JSON array of its items. */
public abstract class AVListModel<T extends IVModel> implements IVModel {
	private final ArrayList<T> mItems = new ArrayList<T>();

	/** An empty item, filled when the list is read. */
	protected abstract T createItemModel();

	public T get(int index) {
		return mItems.get(index);
	}

	public int getCount() {
		return mItems.size();
	}

	public void addAll(AVListModel<T> list) {
		mItems.addAll(list.mItems);
	}

	void add(T item) {
		mItems.add(item);
	}
}
