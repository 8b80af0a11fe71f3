// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.utils.notification;

public interface IVNotificationListener {
	public void onNotify(String key, Object data);
}
