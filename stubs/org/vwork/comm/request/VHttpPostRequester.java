// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.comm.request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.vwork.comm.VFilesData;

/**
 * Sends a request as an HTTP POST of `code` and `args` (form-encoded, or multipart with files) and
 * reads the JSON answer {"code":0,"args":[...]} or {"code":n,"message":"..."}.
 */
public class VHttpPostRequester {
	private static final int ERROR_NETWORK = -5004;
	private static final int TIMEOUT = 10000;

	private final String mUrl;

	public VHttpPostRequester(String url) {
		mUrl = url;
	}

	/** Blocks; never throws: no connection or an unreadable answer gives ERROR_NETWORK. */
	VReqResultContext send(int code, JSONArray args, VFilesData files) {
		HttpURLConnection conn = null;
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			String type;
			if (files == null) {
				type = "application/x-www-form-urlencoded; charset=UTF-8";
				body.write(("code=" + code + "&args=" + URLEncoder.encode(args.toString(), "UTF-8")).getBytes("UTF-8"));
			} else {
				String boundary = "----VWork" + System.nanoTime();
				type = "multipart/form-data; boundary=" + boundary;
				writePart(body, boundary, "name=\"code\"", String.valueOf(code).getBytes("UTF-8"));
				writePart(body, boundary, "name=\"args\"", args.toString().getBytes("UTF-8"));
				for (Map.Entry<String, File> file : files.getFiles().entrySet()) {
					writePart(body, boundary, "name=\"" + file.getKey() + "\"; filename=\"" + file.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream", readAll(new FileInputStream(file.getValue())));
				}
				body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			}

			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", type);
			conn.setFixedLengthStreamingMode(body.size());
			OutputStream out = conn.getOutputStream();
			body.writeTo(out);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return networkError();
			}

			JSONObject json = new JSONObject(new String(readAll(conn.getInputStream()), "UTF-8"));
			int answerCode = json.getInt("code");
			if (answerCode == 0) {
				JSONArray answerArgs = json.optJSONArray("args");
				return new VReqResultContext(0, null, answerArgs != null ? answerArgs : new JSONArray());
			}
			return new VReqResultContext(answerCode, json.optString("message"), null);
		} catch (IOException e) {
			return networkError();
		} catch (JSONException e) {
			return networkError();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void writePart(ByteArrayOutputStream body, String boundary, String disposition, byte[] content)
			throws IOException {
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n\r\n").getBytes("UTF-8"));
		body.write(content);
		body.write("\r\n".getBytes("UTF-8"));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	private static VReqResultContext networkError() {
		return new VReqResultContext(ERROR_NETWORK, "网络连接错误", null);
	}
}
