// Stand-in for xUtils' BitmapUtils (com.lidroid.xutils): written from the app's callers.
// Loads an image URL into an ImageView off the UI thread; the latest display() call per view wins.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BitmapUtils");
			t.setDaemon(true);
			return t;
		}
	});
	// The token of the latest display() call per view; touched on the UI thread only.
	private static final Map<ImageView, Object> sPending = new WeakHashMap<ImageView, Object>();

	public static BitmapUtils create(Context context) {
		return new BitmapUtils();
	}

	/** Call on the UI thread. */
	public void display(final ImageView view, final String url, Bitmap loadingBitmap, final Bitmap failedBitmap) {
		view.setImageBitmap(loadingBitmap);
		final Object token = new Object();
		sPending.put(view, token);
		final Handler handler = new Handler(Looper.getMainLooper());
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (sPending.get(view) != token) {
							return; // a later display() call owns the view
						}
						sPending.remove(view);
						view.setImageBitmap(bitmap != null ? bitmap : failedBitmap);
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
