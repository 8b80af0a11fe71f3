// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.utils;

public class VTimeUtil {
	/** The current wall-clock time in milliseconds. */
	public static long getTimeMillis() {
		return System.currentTimeMillis();
	}
}
