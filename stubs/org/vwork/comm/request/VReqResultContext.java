// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.comm.request;

import org.json.JSONArray;
import org.vwork.model.IVModel;
import org.vwork.model.VModelCodec;

/** The answer to one request: code 0 with its arguments, or an error code with its message. */
public class VReqResultContext {
	final int mCode;
	final String mMessage;
	private final JSONArray mArgs;

	VReqResultContext(int code, String message, JSONArray args) {
		mCode = code;
		mMessage = message;
		mArgs = args;
	}

	public boolean hasArgs() {
		return mArgs != null && mArgs.length() > 0;
	}

	/** Fills template from the argument at index and returns it. */
	public <T extends IVModel> T getModelArg(int index, T template) {
		return VModelCodec.fromJson(mArgs.opt(index), template);
	}
}
