// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.comm.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.vwork.comm.VFilesData;
import org.vwork.model.VArgsBuilder;

import android.os.Handler;
import android.os.Looper;

/**
 * Sends requests through the requester registered under a protocol name, off the UI thread, and tells
 * the listener the answer on the main thread.
 */
public class VReqManager {
	private final Map<String, VHttpPostRequester> mRequesters = new HashMap<String, VHttpPostRequester>();

	public void add(String protocol, VHttpPostRequester requester) {
		mRequesters.put(protocol, requester);
	}

	public void request(String protocol, int code, VArgsBuilder args, IVReqTaskListener listener) {
		request(protocol, code, args, null, listener);
	}

	public void request(String protocol, final int code, VArgsBuilder args, final VFilesData files,
			final IVReqTaskListener listener) {
		final VHttpPostRequester requester = mRequesters.get(protocol);
		if (requester == null) {
			throw new IllegalArgumentException("no requester for " + protocol);
		}
		final JSONArray json = args.toJson();
		final Handler handler = new Handler(Looper.getMainLooper());
		listener.onTaskStarted();
		new Thread("VReqManager " + code) {
			@Override
			public void run() {
				final VReqResultContext result = requester.send(code, json, files);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result.mCode == 0) {
							listener.onTaskSucceed(result);
						} else {
							listener.onTaskFailed(result.mCode, result.mMessage, result);
						}
					}
				});
			}
		}.start();
	}
}
