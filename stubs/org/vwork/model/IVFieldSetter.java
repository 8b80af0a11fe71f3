// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.model;

/** Receives a model's fields when it is written; absent fields (has false, or null) are left out. */
public interface IVFieldSetter {
	void setLongValue(boolean has, String key, long value);

	void setIntValue(boolean has, String key, int value);

	void setStringValue(String key, String value);

	void setModelValue(String key, IVModel value);
}
