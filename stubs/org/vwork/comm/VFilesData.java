// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.comm;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** Files sent along with a request, each under its tag. */
public class VFilesData {
	private final Map<String, File> mFiles = new LinkedHashMap<String, File>();

	public void add(String tag, File file) {
		mFiles.put(tag, file);
	}

	public Map<String, File> getFiles() {
		return mFiles;
	}
}
