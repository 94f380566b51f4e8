/*
 * Sends one online suggestion request and turns the JSON answer into {text, detail} pairs.
 * requestSuggests builds the URL, issues a GET through MapHttpHandler cached for an hour and, on a
 * good answer, calls the listener with the keyword it was asked for, so the caller can drop
 * answers for text that has since changed.
 */
package com.ellaza.android.trybuynavi.util.widget.suggest;

import android.content.Context;
import android.net.Uri;

import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;
import com.ellaza.android.trybuynavi.util.URLConfigs;

import org.json.JSONArray;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Online suggestions: GET URLConfigs.SUGGEST_HOST?type=..&amp;city=..&amp;keyword=.. answers a
 * JSON array whose elements are a suggested text or a [text, detail] array.
 */
public class SuggestionUtil {

	/** What is suggested; its name goes into the request as "type". */
	public enum SuggestType {
		TYPE_KEYWORD("keyword");

		private final String mName;

		SuggestType(String name) {
			mName = name;
		}
	}

	/** Receives the online suggestions ({text, detail} pairs) of one request. */
	interface OnSuggestListener {
		void onSuggests(String keyword, List<String[]> suggests);
	}

	static void requestSuggests(Context context, SuggestType type, String city,
			final String keyword, final OnSuggestListener listener) {
		// The URI builder encodes each query value; a null city is sent as an empty value.
		String url = Uri.parse(URLConfigs.SUGGEST_HOST).buildUpon()
				.appendQueryParameter("type", type.mName)
				.appendQueryParameter("city", city == null ? "" : city)
				.appendQueryParameter("keyword", keyword).build().toString();
		HttpHandler http = new MapHttpHandler(context);
		http.setRequest(url, HttpHandler.HttpRequestType.GET);
		http.setCache(HttpHandler.CacheType.ONE_HOUR);
		http.setGzip(false);
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			public void onResponse(int status, String msg, byte[] data) {
				// A failed or empty response never calls the listener.
				if (status != HttpURLConnection.HTTP_OK || data == null) {
					return;
				}
				List<String[]> suggests = new ArrayList<String[]>();
				try {
					JSONArray array = new JSONArray(new String(data, "UTF-8"));
					for (int i = 0; i < array.length(); i++) {
						// optJSONArray gives null for a plain element: ["a", ["b", "c"]] gives {a,
						// ""} and {b, c}; a pair without a second entry gets "" as its detail from
						// optString.
						JSONArray pair = array.optJSONArray(i);
						if (pair != null) {
							suggests.add(new String[] { pair.optString(0), pair.optString(1) });
						} else {
							suggests.add(new String[] { array.optString(i), "" });
						}
					}
				} catch (Exception e) {
					// Any parse error drops the whole answer; the listener gets no partial list.
					e.printStackTrace();
					return;
				}
				listener.onSuggests(keyword, suggests);
			}
		});
		http.execute();
	}
}
