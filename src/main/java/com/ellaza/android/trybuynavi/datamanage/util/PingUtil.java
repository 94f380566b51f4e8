package com.ellaza.android.trybuynavi.datamanage.util;

import android.content.Context;

import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.util.MapHttpHandler;

/**
 * Picks the root the data files are downloaded from.
 */
public class PingUtil {

	/**
	 * The catalogue's download root, set when the catalogue is loaded.
	 */
	public static String NAVI_ROOT_PATH;

	/**
	 * Asks the catalogue's download root whether it answers; when it does, map and navi files are
	 * fetched from it. Otherwise the roots stay as they are (the "last" roots are the fallback the
	 * downloader tries after the first ones fail).
	 */
	public static void getDownUrlFromNet(Context context) {
		final String root = NAVI_ROOT_PATH;
		if (root == null || "".equals(root.trim())) {
			return;
		}
		HttpHandler http = new MapHttpHandler(context);
		http.setRequest(root, HttpHandler.HttpRequestType.GET);
		http.setCache(HttpHandler.CacheType.NOCACHE);
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int status, String statusLine, byte[] body) {
				// any HTTP answer means the host is reachable
				if (status > 0) {
					DataManager.mMap_Root_Path = root;
					DataManager.mNavi_Root_Path = root;
				}
			}
		});
		http.execute();
	}
}
