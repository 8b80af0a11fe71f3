/*
 * Static file helpers; saveResourceToFile depends on createFolder, which throws where mkdirs would
 * only return false.
 */
package com.pd.parent.utillites;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡及文件工具
 */
public class PDSdCardUtils {

	public static boolean isSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean hasFile(String path) {
		return path != null && new File(path).exists();
	}

	public static void createFolder(String path) throws IOException {
		File folder = new File(path);
		// An existing directory passes; a plain file at the path or a failed mkdirs raises
		// IOException.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("无法创建目录: " + path);
		}
	}

	/**
	 * 把资源图片保存成文件(JPEG)，不是位图时原样复制
	 */
	public static void saveResourceToFile(Context ctx, int resId, String dir, String fileName) throws IOException {
		createFolder(dir);
		// decodeResource gives null when the resource is not a decodable image, which selects the
		// raw copy below.
		Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), resId);
		OutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			if (bitmap != null) {
				// Any decoded image is re-encoded as JPEG at quality 100, whatever its source
				// format.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} else {
				InputStream in = ctx.getResources().openRawResource(resId);
				try {
					byte[] buf = new byte[4096];
					int len;
					// Copies 4 KB at a time until read reports end of stream.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					in.close();
				}
			}
		} finally {
			out.close();
		}
	}
}
