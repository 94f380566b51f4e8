// Stand-in for the app's web servers (every http:// host in the code, see stubs/hosts): one JDK HTTP server on 127.0.0.1:80, run on the Robolectric host JVM.
package com.ellaza.android.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The code's host names reach this server through -Djdk.net.hosts.file=stubs/hosts. Each request
 * goes to the answer added for its host and path (and, when the answer names them, query
 * parameters such as tp=127), else to the file server-files/&lt;host&gt;&lt;path&gt;, else 404.
 * Every answer is computed from the request and from the files under server-files
 * (-Dstubserver.files, default stubs/server-files).
 */
public final class StubServer {

	public static final int PORT = 80;

	/** Computes the reply to one request. */
	public interface Answer {
		Reply answer(Request request) throws IOException;
	}

	public static final class Request {
		public final String method;
		public final String host;
		public final String path;
		/** The query parameters, decoded as UTF-8, in order. */
		public final Map<String, String> params;
		public final byte[] body;

		Request(String method, String host, String path, Map<String, String> params, byte[] body) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.params = params;
			this.body = body;
		}

		/** The parameter's value, or "" when absent. */
		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	public static final class Reply {
		public final int status;
		public final String contentType;
		public final byte[] body;

		public Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Reply json(JsonElement json) {
			return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
		}

		public static Reply text(int status, String text) {
			return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		/** The file's bytes, or 404 when it does not exist. */
		public static Reply file(File file) throws IOException {
			if (!file.isFile()) {
				return text(404, "no file " + file.getName());
			}
			return new Reply(200, contentType(file.getName()), readAll(new FileInputStream(file)));
		}
	}

	private static final class Route {
		final String host;
		final String path;
		final Map<String, String> conditions;
		final Answer answer;

		Route(String host, String path, Map<String, String> conditions, Answer answer) {
			this.host = host;
			this.path = path;
			this.conditions = conditions;
			this.answer = answer;
		}

		boolean matches(Request r) {
			if (!host.equalsIgnoreCase(r.host) || !path.equals(r.path)) {
				return false;
			}
			for (Map.Entry<String, String> c : conditions.entrySet()) {
				if (!c.getValue().equals(r.params.get(c.getKey()))) {
					return false;
				}
			}
			return true;
		}
	}

	private static final List<Route> ROUTES = new ArrayList<Route>();
	private static HttpServer sServer;

	static {
		add("update.umeng.example", "/check_update", new Answer() {
			public Reply answer(Request r) throws IOException {
				return umengUpdate(r);
			}
		});
		add("wireless.ellaza.com", "/update/update/3he1/update.json", new Answer() {
			public Reply answer(Request r) throws IOException {
				return Reply.file(file("update.json"));
			}
		});
		add("ad.navi.example", "/ad", new Answer() {
			public Reply answer(Request r) throws IOException {
				return ad(r);
			}
		});
	}

	private StubServer() {
	}

	/** Starts the server unless it already runs. */
	public static synchronized void start() {
		if (sServer != null) {
			return;
		}
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			server.createContext("/", StubServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "StubServer");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			sServer = server;
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on 127.0.0.1:" + PORT, e);
		}
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	/**
	 * Adds the answer for host and path; pathAndQuery may end in "?name=value&amp;..." to take
	 * only the requests that carry those parameters. The answer naming the most parameters wins.
	 */
	public static synchronized void add(String host, String pathAndQuery, Answer answer) {
		int q = pathAndQuery.indexOf('?');
		String path = q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
		Map<String, String> conditions = q < 0 ? new LinkedHashMap<String, String>() : parseQuery(pathAndQuery.substring(q + 1));
		ROUTES.add(new Route(host, path, conditions, answer));
	}

	/** A file the server serves, under server-files. */
	public static File file(String relativePath) {
		return new File(System.getProperty("stubserver.files", "stubs/server-files"), relativePath);
	}

	private static void handle(HttpExchange ex) throws IOException {
		Reply reply;
		Request request = null;
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			String rawQuery = ex.getRequestURI().getRawQuery();
			request = new Request(ex.getRequestMethod(), host, ex.getRequestURI().getPath(),
					rawQuery == null ? new LinkedHashMap<String, String>() : parseQuery(rawQuery),
					readAll(ex.getRequestBody()));
			Route route = find(request);
			if (route != null) {
				reply = route.answer.answer(request);
			} else if (!request.path.contains("..") && !request.path.endsWith("/")) {
				reply = Reply.file(file(host + request.path));
			} else {
				reply = Reply.text(404, "nothing at " + host + request.path);
			}
		} catch (Exception e) {
			reply = Reply.text(500, String.valueOf(e));
		}
		System.out.println("StubServer: " + ex.getRequestMethod() + " "
				+ (request == null ? "?" : request.host) + ex.getRequestURI() + " -> " + reply.status);
		ex.getResponseHeaders().set("Content-Type", reply.contentType);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private static synchronized Route find(Request request) {
		Route best = null;
		for (Route r : ROUTES) {
			if (r.matches(request) && (best == null || r.conditions.size() > best.conditions.size())) {
				best = r;
			}
		}
		return best;
	}

	// ---- answers ----

	/**
	 * The update SDK asks for the newest version of package; it is the one in update.json when
	 * that file describes the same package.
	 */
	static Reply umengUpdate(Request r) throws IOException {
		JsonObject v = readJson(file("update.json")).getAsJsonObject();
		if (!r.param("package").equals(v.get("package").getAsString())) {
			return Reply.text(404, "unknown package " + r.param("package"));
		}
		StringBuilder log = new StringBuilder();
		if (v.has("updateDescribe")) {
			for (JsonElement line : v.getAsJsonArray("updateDescribe")) {
				log.append(log.length() > 0 ? "\n" : "").append(line.getAsString());
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("versionCode", v.get("versionCode"));
		answer.add("versionName", v.get("versionName"));
		answer.addProperty("updateLog", log.toString());
		answer.add("url", v.get("url"));
		answer.add("size", v.get("size"));
		return Reply.json(answer);
	}

	/** The n-th (modulo) ad of the asked type in ads.json. */
	static Reply ad(Request r) throws IOException {
		JsonArray all = readJson(file("ads.json")).getAsJsonArray();
		List<JsonObject> ofType = new ArrayList<JsonObject>();
		for (JsonElement e : all) {
			if (r.param("type").equals(e.getAsJsonObject().get("type").getAsString())) {
				ofType.add(e.getAsJsonObject());
			}
		}
		if (ofType.isEmpty()) {
			return Reply.text(404, "no ad of type " + r.param("type"));
		}
		int n;
		try {
			n = Math.max(0, Integer.parseInt(r.param("n")));
		} catch (NumberFormatException e) {
			n = 0;
		}
		JsonObject ad = ofType.get(n % ofType.size());
		JsonObject answer = new JsonObject();
		answer.add("title", ad.get("title"));
		answer.add("url", ad.get("url"));
		return Reply.json(answer);
	}

	// ---- helpers ----

	public static JsonElement readJson(File f) throws IOException {
		Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8);
		try {
			return JsonParser.parseReader(in);
		} finally {
			in.close();
		}
	}

	static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
		return params;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	static String contentType(String name) {
		if (name.endsWith(".json")) {
			return "application/json; charset=utf-8";
		} else if (name.endsWith(".html") || name.endsWith(".htm")) {
			return "text/html; charset=utf-8";
		} else if (name.endsWith(".xml") || name.endsWith(".plist")) {
			return "text/xml; charset=utf-8";
		} else if (name.endsWith(".txt")) {
			return "text/plain; charset=utf-8";
		}
		return "application/octet-stream";
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
