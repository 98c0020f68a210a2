// Stand-in for the app's back end (the "khj" server at MyInterface.HOST, which can't be had),
// replaced by a small HTTP server on the JDK's com.sun.net.httpserver. It answers the paths the app
// calls under /khj/ (JSON in Api, H5 pages in Pages) and serves uploaded files at / + their path.
// Usage: java backend.BackendServer port seedFile [uploadDir]   (binds 127.0.0.1)
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private final Store store;
	private final File uploadDir;
	private final Api api;
	private final Pages pages;
	private HttpServer server;
	private ExecutorService executor;

	public BackendServer(File seed, File uploadDir) throws IOException {
		this.store = new Store(seed);
		if (uploadDir == null) {
			uploadDir = Files.createTempDirectory("velsalor-uploads").toFile();
		}
		uploadDir.mkdirs();
		this.uploadDir = uploadDir.getCanonicalFile();
		this.api = new Api(store, this.uploadDir);
		this.pages = new Pages(store);
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: java backend.BackendServer port seedFile [uploadDir]");
			System.exit(2);
		}
		File uploads = args.length > 2 ? new File(args[2]) : null;
		BackendServer s = new BackendServer(new File(args[1]), uploads);
		s.start("127.0.0.1", Integer.parseInt(args[0]));
		System.out.println("Back end stand-in at http://127.0.0.1:" + s.port() + "/khj (uploads in " + s.uploadDir + ")");
	}

	public void start(String host, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "backend-http");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(executor);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) server.stop(0);
		if (executor != null) executor.shutdownNow();
		server = null;
		executor = null;
	}

	/** The last SMS code sent to that phone (as printed "SMS phone code"), or null. */
	public String lastSmsCode(String phone) {
		synchronized (store) {
			return api.lastSmsCode(phone);
		}
	}

	/** A table's rows as JSON text, to check what the app stored. */
	public String rows(String table) {
		synchronized (store) {
			return GSON.toJson(Store.array(store.all(table)));
		}
	}

	// ---------------------------------------------------------------- HTTP plumbing

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/khj/")) {
				Request req = parse(ex);
				String sub = path.substring("/khj/".length());
				JsonObject json;
				Pages.Html html = null;
				synchronized (store) {
					json = api.handle(sub, req);
					if (json == null) html = pages.handle(sub, req);
				}
				if (json != null) {
					send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
				} else if (html != null) {
					send(ex, html.code, "text/html;charset=UTF-8", html.text.getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 404, "application/json;charset=UTF-8",
							GSON.toJson(Api.error("10004", "接口不存在: " + sub)).getBytes(StandardCharsets.UTF_8));
				}
			} else {
				serveFile(ex, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json;charset=UTF-8",
					GSON.toJson(Api.error("10005", "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** Uploaded files: GET /<relative path> from the upload folder; anything else is 404. */
	private void serveFile(HttpExchange ex, String path) throws IOException {
		String rel = path.startsWith("/") ? path.substring(1) : path;
		File f = new File(uploadDir, rel).getCanonicalFile();
		boolean inside = f.getPath().startsWith(uploadDir.getPath() + File.separator);
		if (!rel.isEmpty() && inside && f.isFile() && "GET".equalsIgnoreCase(ex.getRequestMethod())) {
			String type = URLConnection.guessContentTypeFromName(f.getName());
			send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
		} else {
			send(ex, 404, "text/plain;charset=UTF-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	// ---------------------------------------------------------------- requests

	/** A request's parameters (query string and form or multipart body) and uploaded files. */
	static final class Request {
		final String method;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

		Request(String method) {
			this.method = method;
		}

		/** The parameter, trimmed; "" when absent. */
		String get(String key) {
			String v = params.get(key);
			return v == null ? "" : v.trim();
		}

		boolean has(String key) {
			return params.containsKey(key);
		}

		boolean isPost() {
			return "POST".equalsIgnoreCase(method);
		}
	}

	static final class Upload {
		String fileName = "";
		String contentType = "";
		byte[] data;
	}

	private static Request parse(HttpExchange ex) throws IOException {
		Request req = new Request(ex.getRequestMethod());
		parseUrlEncoded(ex.getRequestURI().getRawQuery(), req.params);
		byte[] body = readAll(ex.getRequestBody());
		if (body.length > 0) {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			type = type == null ? "" : type;
			if (type.toLowerCase().startsWith("multipart/")) {
				String boundary = headerParam(type, "boundary");
				if (boundary != null) parseMultipart(body, boundary, req);
			} else {
				parseUrlEncoded(new String(body, StandardCharsets.UTF_8), req.params);
			}
		}
		return req;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void parseUrlEncoded(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String headerParam(String header, String name) {
		Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
		if (!m.find()) return null;
		return m.group(2) != null ? m.group(2) : m.group(1);
	}

	private static void parseMultipart(byte[] body, String boundary, Request req) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int end = next;
			if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
			int hdrEnd = indexOf(body, crlf2, start);
			if (hdrEnd >= 0 && hdrEnd <= end) {
				String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
				byte[] data = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, end));
				String disposition = null, type = "";
				for (String line : headers.split("\r\n")) {
					int colon = line.indexOf(':');
					if (colon < 0) continue;
					String h = line.substring(0, colon).trim().toLowerCase();
					if (h.equals("content-disposition")) disposition = line.substring(colon + 1);
					else if (h.equals("content-type")) type = line.substring(colon + 1).trim();
				}
				if (disposition != null) {
					String name = headerParam(disposition, "name");
					String fileName = headerParam(disposition, "filename");
					if (name != null) {
						if (fileName != null) {
							Upload u = new Upload();
							u.fileName = fileName;
							u.contentType = type;
							u.data = data;
							req.files.put(name, u);
						} else {
							req.params.put(name, new String(data, StandardCharsets.UTF_8));
						}
					}
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}
