// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.utils.base;

import java.util.HashMap;
import java.util.Map;

/** Data handed to a screen or dialog, kept in memory under its keys. */
public class VParams {
	private final Map<VParamKey<?>, Object> mValues = new HashMap<VParamKey<?>, Object>();

	public <T> VParams set(VParamKey<T> key, T value) {
		mValues.put(key, value);
		return this;
	}

	/** The value sent under key, or the key's default when none was sent. */
	@SuppressWarnings("unchecked")
	public <T> T get(VParamKey<T> key) {
		return mValues.containsKey(key) ? (T) mValues.get(key) : key.getDefaultValue();
	}
}
