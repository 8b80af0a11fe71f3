// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.utils.base;

/** A typed key for data handed to a screen or dialog; its default stands when nothing was sent. */
public class VParamKey<T> {
	private final T mDefaultValue;

	public VParamKey(T defaultValue) {
		mDefaultValue = defaultValue;
	}

	public T getDefaultValue() {
		return mDefaultValue;
	}
}
