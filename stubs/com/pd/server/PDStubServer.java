// Stand-in for the app's HTTP server (not in the checkout): the protocol on 127.0.0.1:8080/PD_Parent/vwork, files on 127.0.0.1:80.
package com.pd.server;

import com.pd.model.PDVersion;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Start with {@code java com.pd.server.PDStubServer [port filePort]} (blocks), or start()/stop() in a test.
 * Requests: POST fields code and args (form-encoded, or multipart with file parts named by tag).
 * Answers: {"code":0,"args":[...]} or {"code":4001,"message":"..."}.
 */
public class PDStubServer {
	public static final String PATH = "/PD_Parent/vwork";
	// the address the app is pointed at (pd.host), on this machine
	private static final String HOST = System.getProperty("pd.host", "127.0.0.1");

	private final int mPort;
	private final int mFilePort;
	private final PDStubStore mStore;
	private HttpServer mServer;
	private HttpServer mFileServer;

	public PDStubServer() {
		this(8080, 80);
	}

	public PDStubServer(int port, int filePort) {
		mPort = port;
		mFilePort = filePort;
		try {
			mStore = new PDStubStore();
		} catch (Exception e) {
			throw new IllegalStateException("cannot read seed.json", e);
		}
	}

	public static void main(String[] args) throws Exception {
		PDStubServer server = args.length == 2
				? new PDStubServer(Integer.parseInt(args[0]), Integer.parseInt(args[1])) : new PDStubServer();
		server.start();
		System.out.println("PDStubServer: http://" + HOST + ":" + server.mPort + PATH + ", files on http://" + HOST
				+ ":" + server.mFilePort + "/");
		Thread.currentThread().join();
	}

	public void start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(HOST, mPort), 0);
		mServer.createContext(PATH, this::onRequest);
		try {
			mFileServer = HttpServer.create(new InetSocketAddress(HOST, mFilePort), 0);
		} catch (IOException e) {
			mServer.start(); // a server never started keeps its port after stop()
			mServer.stop(0);
			mServer = null;
			throw e;
		}
		mFileServer.createContext("/", this::onFile);
		mServer.start();
		mFileServer.start();
	}

	public void stop() {
		if (mServer != null)
			mServer.stop(0);
		if (mFileServer != null)
			mFileServer.stop(0);
		mServer = null;
		mFileServer = null;
	}

	/** The latest version record GET_VERSION answers with (a test may raise its code). */
	public PDVersion getLatestVersion() {
		return mStore.mVersion;
	}

	private void onRequest(HttpExchange ex) throws IOException {
		String answer;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> fields = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			if (type != null && type.startsWith("multipart/form-data"))
				parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), fields, files);
			else
				parseForm(new String(body, StandardCharsets.UTF_8), fields);
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? HOST : host.replaceFirst(":\\d+$", "");
			String fileBase = "http://" + host + (mFilePort == 80 ? "" : ":" + mFilePort) + "/";
			String args = fields.get("args");
			JSONArray result = mStore.handle(Integer.parseInt(fields.get("code").trim()),
					new JSONArray(args == null || args.isEmpty() ? "[]" : args), files, fileBase);
			answer = "{\"code\":0,\"args\":" + result + "}";
		} catch (PDStubStore.Failure f) {
			answer = error(f.mCode, f.getMessage());
		} catch (Exception e) {
			// no code, args that aren't JSON, a missing argument or field
			answer = error(PDStubStore.BAD_REQUEST, "请求错误：" + e);
		}
		send(ex, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
	}

	private void onFile(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		byte[] data = "GET".equals(ex.getRequestMethod()) ? mStore.mFiles.get(path) : null;
		if (data == null) {
			send(ex, 404, "text/plain; charset=UTF-8", "未找到".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
				: path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		send(ex, 200, type, data);
	}

	private static String error(int code, String message) {
		return "{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private static void parseForm(String body, Map<String, String> fields) {
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** Text parts go to fields, parts with a filename to files, both by part name. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
			Map<String, byte[]> files) {
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = { '\r', '\n', '\r', '\n' };
		int at = indexOf(data, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 >= data.length || (data[start] == '-' && data[start + 1] == '-'))
				break;
			int next = indexOf(data, delimiter, start);
			int head = indexOf(data, headEnd, start);
			if (next < 0 || head < 0 || head > next)
				break;
			String headers = new String(data, start, head - start, StandardCharsets.UTF_8);
			String name = param(headers, "name");
			byte[] content = Arrays.copyOfRange(data, head + 4, next);
			if (name != null) {
				if (param(headers, "filename") != null)
					files.put(name, content);
				else
					fields.put(name, new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String param(String headers, String key) {
		Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++)
				if (data[i + j] != part[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
