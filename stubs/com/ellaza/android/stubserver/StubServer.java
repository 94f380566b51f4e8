// Stand-in for the app's web servers (every http:// host in the code, see stubs/hosts): one JDK HTTP server on 127.0.0.1:80, and the same answers over TLS on port 443 for the https:// pages, run on the Robolectric host JVM.
package com.ellaza.android.stubserver;

import com.ellaza.android.search.offline.SearchData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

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
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The code's host names reach this server through -Djdk.net.hosts.file=stubs/hosts. Each request
 * goes to the answer added for its host and path (and, when the answer names them, query
 * parameters such as tp=127), else to the file server-files/&lt;host&gt;&lt;path&gt; (a trailing '/'
 * dropped), or that name with .json or .html added, else 404. A file answer to "Range: bytes=N-"
 * is the rest of it (206). The data answers are computed from the request and from the files under
 * server-files (-Dstubserver.files, default stubs/server-files) and the catalogue the app ships; the
 * licence, activation, order and SMS-code answers are fixed refusals read from files there.
 */
public final class StubServer {

	public static final int PORT = 80;
	public static final int TLS_PORT = 443;
	/** The TLS key and its self-signed certificate (life.example), which this JVM's https connections trust. */
	static final String KEYSTORE = "stubs/stubserver.p12";
	/** The data catalogue the app ships; the data server hands out this same file. */
	static final String CATALOGUE = "src/main/assets/data/datajson.json";
	/** Under server-files: the folder base/resource.zip is packed from (other/, search/). */
	static final String RESOURCE = "datamobile.navi.example/data/base/resource";

	/** Computes the reply to one request. */
	public interface Answer {
		Reply answer(Request request) throws IOException;
	}

	public static final class Request {
		public final String host;
		public final String path;
		/** The query parameters, decoded as UTF-8, in order. */
		public final Map<String, String> params;

		Request(String host, String path, Map<String, String> params) {
			this.host = host;
			this.path = path;
			this.params = params;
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

		/** A path ending in '*' takes every path that starts with the rest. */
		boolean matches(Request r) {
			boolean prefix = path.endsWith("*") && r.path.startsWith(path.substring(0, path.length() - 1));
			if (!host.equalsIgnoreCase(r.host) || !prefix && !path.equals(r.path)) {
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
		add("home.navi.example", "/app/?tp=128", r -> Reply.file(new File(CATALOGUE)));
		add("home.navi.example", "/app/?tp=140", StubServer::price);
		// the other requests to /app/ (licence, activation, orders) get the fixed answer app/tp<tp>.json
		add("home.navi.example", "/app/",
				r -> Reply.file(file("home.navi.example/app/tp" + r.param("tp").replaceAll("\\D", "") + ".json")));
		add("datamobile.navi.example", "/data/base/resource.zip", r -> zip(file(RESOURCE)));
		add("uc.navi.example", "/insurance/authcode/*",
				r -> Reply.file(file("uc.navi.example/insurance/authcode.json")));
		add("suggest.navi.example", "/json/", StubServer::suggest);
		add("life.ellaza.com", "/poi/nid.do", StubServer::poiPage);
		add("life.maps.example", "/poi/nid.do", StubServer::poiPage);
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
			SSLContext tls = tlsContext();
			HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", TLS_PORT), 0);
			secure.setHttpsConfigurator(new HttpsConfigurator(tls));
			secure.createContext("/", StubServer::handle);
			secure.setExecutor(server.getExecutor());
			secure.start();
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
			sServer = server;
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException("cannot listen on 127.0.0.1:" + PORT + " and " + TLS_PORT, e);
		}
	}

	private static SSLContext tlsContext() throws IOException, GeneralSecurityException {
		char[] password = "stubserver".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(keys);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		return tls;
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
			request = new Request(host, ex.getRequestURI().getPath(),
					rawQuery == null ? new LinkedHashMap<String, String>() : parseQuery(rawQuery));
			Route route = find(request);
			if (route != null) {
				reply = route.answer.answer(request);
			} else {
				reply = served(host, request.path);
			}
		} catch (Exception e) {
			reply = Reply.text(500, String.valueOf(e));
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		if (reply.status == 200 && range != null && range.matches("bytes=\\d{1,9}-")) {
			int from = Integer.parseInt(range.substring(6, range.length() - 1)), length = reply.body.length;
			ex.getResponseHeaders().set("Content-Range",
					from < length ? "bytes " + from + "-" + (length - 1) + "/" + length : "bytes */" + length);
			reply = from < length ? new Reply(206, reply.contentType, Arrays.copyOfRange(reply.body, from, length))
					: Reply.text(416, "range starts at " + from + " of " + length);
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

	/** The file for host and path, or that name with .json or .html added (see the class comment). */
	static Reply served(String host, String path) throws IOException {
		String name = host + path.replaceFirst("/$", "");
		for (String suffix : new String[] { "", ".json", ".html" }) {
			if (!name.contains("..") && file(name + suffix).isFile()) {
				return Reply.file(file(name + suffix));
			}
		}
		return Reply.text(404, "nothing at " + host + path);
	}

	/**
	 * The price of the right ri in the catalogue: the area's price when ri is the area's right,
	 * else that of the package item carrying it, with the package's name; error 001 for no such right.
	 */
	static Reply price(Request r) throws IOException {
		String ri = r.param("ri"), name = null, price = null;
		for (JsonElement a : readJson(new File(CATALOGUE)).getAsJsonObject().getAsJsonArray("areas")) {
			JsonObject area = a.getAsJsonObject();
			if (ri.length() > 0 && ri.equals(string(area, "right_id"))) {
				name = string(area, "name");
				price = string(area, "price");
			}
			for (JsonElement p : area.getAsJsonArray("packages")) {
				for (JsonElement item : p.getAsJsonObject().getAsJsonArray("downitems")) {
					if (ri.length() > 0 && ri.equals(string(item.getAsJsonObject(), "right_id"))) {
						name = string(p.getAsJsonObject(), "name");
						price = string(item.getAsJsonObject(), "price");
					}
				}
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("error_id", price == null ? "001" : "000");
		if (price != null) {
			answer.addProperty("province_name", name);
			answer.addProperty("price", price);
		}
		return Reply.json(answer);
	}

	/**
	 * The files under dir as a zip: stored entries in path order with a fixed time, so the same
	 * files always give the same bytes (and the catalogue's len of base_zip stays right).
	 */
	static Reply zip(File dir) throws IOException {
		List<String> names = new ArrayList<String>();
		list(dir, "", names);
		if (names.isEmpty()) {
			return Reply.text(404, "no files in " + dir);
		}
		Collections.sort(names);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.setMethod(ZipOutputStream.STORED);
		for (String name : names) {
			byte[] data = readAll(new FileInputStream(new File(dir, name)));
			CRC32 crc = new CRC32();
			crc.update(data);
			ZipEntry entry = new ZipEntry(name);
			entry.setTimeLocal(LocalDateTime.of(2014, 6, 1, 0, 0));
			entry.setSize(data.length);
			entry.setCrc(crc.getValue());
			zip.putNextEntry(entry);
			zip.write(data);
			zip.closeEntry();
		}
		zip.close();
		return new Reply(200, "application/zip", bytes.toByteArray());
	}

	/** At most ten [name, address] pairs: the POIs of the city whose name holds the keyword. */
	static Reply suggest(Request r) throws IOException {
		JsonArray list = new JsonArray();
		String key = r.param("keyword").trim();
		for (String[] poi : searchRows("pois.txt")) {
			if (key.length() > 0 && poi[1].contains(key) && SearchData.inCity(poi[5], r.param("city"))
					&& list.size() < 10) {
				JsonArray pair = new JsonArray();
				pair.add(poi[1]);
				pair.add(poi[2]);
				list.add(pair);
			}
		}
		return Reply.json(list);
	}

	/** The detail page of the POI whose id is nid: its name, address and phone (if any); 404 for none. */
	static Reply poiPage(Request r) throws IOException {
		for (String[] poi : searchRows("pois.txt")) {
			if (poi[0].equals(r.param("nid"))) {
				String html = "<html><head><meta charset=\"utf-8\"><title>" + html(poi[1])
						+ "</title></head><body><h3>" + html(poi[1]) + "</h3><p>地址：" + html(poi[2])
						+ "</p>" + (poi[3].length() > 0 ? "<p>电话：" + html(poi[3]) + "</p>" : "") + "</body></html>";
				return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			}
		}
		return Reply.text(404, "no POI " + r.param("nid"));
	}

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

	/** A member's value as text, "" when absent. */
	static String string(JsonObject o, String name) {
		return o.has(name) ? o.get(name).getAsString() : "";
	}

	/** The records of a search data file (format in search.offline.SearchData), 8 fields each. */
	static List<String[]> searchRows(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		File f = file(RESOURCE + "/search/" + name);
		for (String line : new String(readAll(new FileInputStream(f)), StandardCharsets.UTF_8).split("\\r?\\n")) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				String[] fields = Arrays.copyOf(line.split("\\t", -1), 8);
				for (int i = 0; i < fields.length; i++) {
					fields[i] = fields[i] == null ? "" : fields[i].trim();
				}
				rows.add(fields);
			}
		}
		return rows;
	}

	static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void list(File dir, String prefix, List<String> names) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				list(files[i], prefix + files[i].getName() + "/", names);
			} else {
				names.add(prefix + files[i].getName());
			}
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
		} else if (name.endsWith(".html")) {
			return "text/html; charset=utf-8";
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
