/*
 * Starts at most one POST request at a time through a shared static MapHttpHandler, with one-hour
 * caching and gzip, and reports results to the caller's listener. isRunning blocks new requests
 * once one starts and only sotpHttp clears it, so further calls are silently ignored until
 * sotpHttp runs.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;

import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;

import java.util.HashMap;

public class WebViewNetUtil {
	private static boolean isRunning = false;
	private static HttpHandler http;
	
	public static void loadServiceUrl(String url,Context mContext,HttpHandler.HttpHandlerListener listener){
		if (!isRunning) {
			isRunning=true;
			http = new MapHttpHandler(mContext);
			http.setRequest(url, HttpHandler.HttpRequestType.POST);
			http.setCache(HttpHandler.CacheType.ONE_HOUR);
			http.setGzip(true);
			http.setHttpHandlerListener(listener);
			http.execute();
		}	
	}
	public static void loadServiceUrl(String url,Context mContext,HttpHandler.HttpHandlerListener listener,HashMap<String, String> map){
		if (!isRunning) {
			isRunning=true;
			http = new MapHttpHandler(mContext);
			http.setRequest(url, HttpHandler.HttpRequestType.POST);
			http.setCache(HttpHandler.CacheType.ONE_HOUR);
			http.setGzip(true);
			http.setHeader(map);
			http.setHttpHandlerListener(listener);
			http.execute();
		}	
	}

	public static void sotpHttp() {
		isRunning=false;
		if (http != null) {
			http.cancel(true);
		}

	}
}
