// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.utils.notification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Owned by VApplication: a notify under a tag reaches every listener added under that tag. */
public class VNotificationManager {
	private final List<Entry> mEntries = new ArrayList<Entry>();

	private static class Entry {
		final Object mOwner;
		final String mTag;
		final IVNotificationListener mListener;

		Entry(Object owner, String tag, IVNotificationListener listener) {
			mOwner = owner;
			mTag = tag;
			mListener = listener;
		}
	}

	/** owner may be null; listeners with an owner go away with removeListeners(owner). */
	public synchronized void addListener(Object owner, String tag, IVNotificationListener listener) {
		mEntries.add(new Entry(owner, tag, listener));
	}

	public synchronized void removeListeners(Object owner) {
		if (owner == null)
			return;
		for (Iterator<Entry> it = mEntries.iterator(); it.hasNext();) {
			if (it.next().mOwner == owner)
				it.remove();
		}
	}

	public void notifyListener(String tag, Object data) {
		List<Entry> entries;
		synchronized (this) {
			entries = new ArrayList<Entry>(mEntries);
		}
		for (Entry entry : entries) {
			if (entry.mTag.equals(tag))
				entry.mListener.onNotify(tag, data);
		}
	}
}
