// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.model;

import org.json.JSONArray;

/** The arguments of a request in add order: a model in its text form, an int, a String. */
public class VArgsBuilder {
	private final JSONArray mArgs = new JSONArray();

	public VArgsBuilder add(IVModel model) {
		mArgs.put(VModelCodec.toJson(model));
		return this;
	}

	public VArgsBuilder add(int value) {
		mArgs.put(value);
		return this;
	}

	public VArgsBuilder add(String value) {
		mArgs.put(value);
		return this;
	}

	public JSONArray toJson() {
		return mArgs;
	}
}
