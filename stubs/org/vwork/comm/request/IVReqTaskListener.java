// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.comm.request;

/** What VReqManager tells about one request: started, then succeeded or failed. */
public interface IVReqTaskListener {
	void onTaskStarted();

	void onTaskSucceed(VReqResultContext context);

	void onTaskFailed(int errorCode, String errorMessage, VReqResultContext context);
}
