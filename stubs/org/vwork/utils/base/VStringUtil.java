// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.utils.base;

public class VStringUtil {
	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
