// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.mobile.ui.listener;

import org.vwork.comm.request.IVReqTaskListener;
import org.vwork.comm.request.VReqResultContext;
import org.vwork.mobile.ui.IVActivity;

/**
 * A request listener written inside a screen. The answer comes on the main thread even when the
 * screen has finished meanwhile, so the activity is not kept.
 */
public abstract class AVMobileTaskListener implements IVReqTaskListener {
	public AVMobileTaskListener(IVActivity activity) {
	}

	@Override
	public final void onTaskStarted() {
		taskStarted();
	}

	@Override
	public final void onTaskSucceed(VReqResultContext context) {
		taskSucceed(context);
	}

	@Override
	public final void onTaskFailed(int errorCode, String errorMessage, VReqResultContext context) {
		taskFailed(errorCode, errorMessage, context);
	}

	public abstract void taskStarted();

	protected abstract void taskSucceed(VReqResultContext context);

	protected abstract void taskFailed(int errorCode, String errorMessage, VReqResultContext context);
}
