// Stand-in for the maker's HTTP library: asynchronous GET/POST over HttpURLConnection, answered on the main thread.
package com.ellaza.android.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

/**
 * One request per handler. The answer comes to the listener on the main thread as
 * (status, status line, body). A failed request gives a status other than 200 and a null body;
 * a request that never got an answer gives status -1 with the error text as status line.
 */
public class HttpHandler {

	public enum HttpRequestType {
		GET, POST
	}

	/** How long a 200 answer is kept for the same method and URL. */
	public enum CacheType {
		NOCACHE(0L), ONE_HOUR(60L * 60 * 1000), ONE_DAY(24L * 60 * 60 * 1000);

		final long millis;

		CacheType(long millis) {
			this.millis = millis;
		}
	}

	public interface HttpHandlerListener {
		void onResponse(int httpStatus, String statusLine, byte[] body);
	}

	private static final int TIMEOUT = 20000;
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "HttpHandler");
		t.setDaemon(true);
		return t;
	});
	private static final Map<String, CachedAnswer> CACHE = new ConcurrentHashMap<String, CachedAnswer>();

	private static class CachedAnswer {
		final long expires;
		final String statusLine;
		final byte[] body;

		CachedAnswer(long expires, String statusLine, byte[] body) {
			this.expires = expires;
			this.statusLine = statusLine;
			this.body = body;
		}
	}

	private final String mTaskTag;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private String mUrl;
	private HttpRequestType mType = HttpRequestType.GET;
	private CacheType mCache = CacheType.NOCACHE;
	private boolean mGzip;
	private final HashMap<String, String> mHeaders = new HashMap<String, String>();
	private volatile HttpHandlerListener mListener;
	private volatile boolean mCancelled;
	private volatile HttpURLConnection mConnection;
	private Future<?> mFuture;

	public HttpHandler(String taskTag, Context context) {
		mTaskTag = taskTag;
	}

	public void setRequest(String url, HttpRequestType type) {
		mUrl = url;
		mType = type;
	}

	public void setCache(CacheType cache) {
		mCache = cache;
	}

	public void setGzip(boolean gzip) {
		mGzip = gzip;
	}

	public void setHeader(HashMap<String, String> headers) {
		mHeaders.clear();
		if (headers != null) {
			mHeaders.putAll(headers);
		}
	}

	public void setHttpHandlerListener(HttpHandlerListener listener) {
		mListener = listener;
	}

	public void execute(String url) {
		mUrl = url;
		execute();
	}

	public synchronized void execute() {
		mCancelled = false;
		final String url = mUrl;
		final HttpRequestType type = mType;
		final CacheType cache = mCache;
		final boolean gzip = mGzip;
		final HashMap<String, String> headers = new HashMap<String, String>(mHeaders);
		mFuture = POOL.submit(new Runnable() {
			public void run() {
				request(url, type, cache, gzip, headers);
			}
		});
	}

	/** Stops the request; its listener is not called any more. */
	public synchronized void cancel(boolean mayInterruptIfRunning) {
		mCancelled = true;
		if (mFuture != null) {
			mFuture.cancel(mayInterruptIfRunning);
		}
		HttpURLConnection conn = mConnection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	private void request(String url, HttpRequestType type, CacheType cache, boolean gzip,
			HashMap<String, String> headers) {
		String key = type + " " + url;
		if (cache != CacheType.NOCACHE) {
			CachedAnswer kept = CACHE.get(key);
			if (kept != null && kept.expires > System.currentTimeMillis()) {
				deliver(HttpURLConnection.HTTP_OK, kept.statusLine, kept.body);
				return;
			}
			CACHE.remove(key);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			mConnection = conn;
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestMethod(type.name());
			if (gzip) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}
			for (Map.Entry<String, String> h : headers.entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue());
			}
			if (type == HttpRequestType.POST) {
				// The parameters travel in the URL query; the body is empty.
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(0);
				conn.getOutputStream().close();
			}
			int status = conn.getResponseCode();
			String statusLine = conn.getHeaderField(0);
			byte[] body = null;
			if (status == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
					in = new GZIPInputStream(in);
				}
				body = readAll(in);
				if (cache != CacheType.NOCACHE) {
					CACHE.put(key, new CachedAnswer(System.currentTimeMillis() + cache.millis, statusLine, body));
				}
			}
			deliver(status, statusLine, body);
		} catch (IOException e) {
			Log.w(mTaskTag, "request failed: " + url + ": " + e);
			deliver(-1, String.valueOf(e), null);
		} finally {
			mConnection = null;
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void deliver(final int status, final String statusLine, final byte[] body) {
		if (mCancelled) {
			return;
		}
		mMainHandler.post(new Runnable() {
			public void run() {
				HttpHandlerListener listener = mListener;
				if (!mCancelled && listener != null) {
					listener.onResponse(status, statusLine, body);
				}
			}
		});
	}

	private static byte[] readAll(InputStream in) throws IOException {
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
