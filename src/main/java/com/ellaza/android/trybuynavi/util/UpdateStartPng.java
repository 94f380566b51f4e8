package com.ellaza.android.trybuynavi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ellaza.android.net.HttpHandler;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;

/**
 * The downloadable start page (splash picture). The campaign configuration names the picture in
 * "startPageUrl"; it is saved in the app's files and its file name under "mapbar_start_png",
 * which the splash screen reads.
 */
public class UpdateStartPng {

	public static boolean canUpdateStartPng = true;

	private static final String KEY_START_PNG = "mapbar_start_png";

	/**
	 * Whether a downloaded start page is stored.
	 */
	public static boolean checkLocalStartPage(Context context) {
		String name = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(KEY_START_PNG, "");
		return name.length() > 0 && context.getFileStreamPath(name).exists();
	}

	/**
	 * Reads the campaign configuration and downloads its start page when it is not stored yet;
	 * a configuration without one drops the stored page.
	 */
	public static void getConfigPageInfo(final Context context) {
		HttpHandler http = new MapHttpHandler(context);
		http.setRequest(URLConfigs.ACTIVITY_CONFIGURATION_CONTENT,
				HttpHandler.HttpRequestType.GET);
		http.setCache(HttpHandler.CacheType.NOCACHE);
		http.setGzip(false);
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			public void onResponse(int status, String msg, byte[] data) {
				if (status != HttpURLConnection.HTTP_OK || data == null) {
					return;
				}
				try {
					JSONObject json = new JSONObject(new String(data, "UTF-8"));
					String url = json.optString("startPageUrl", "");
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(context);
					if (url.length() == 0) {
						sp.edit().remove(KEY_START_PNG).commit();
						return;
					}
					String name = "start_" + Integer.toHexString(url.hashCode()) + ".png";
					if (!name.equals(sp.getString(KEY_START_PNG, ""))
							|| !checkLocalStartPage(context)) {
						download(context, url, name);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		http.execute();
	}

	private static void download(final Context context, String url, final String name) {
		HttpHandler http = new MapHttpHandler(context);
		http.setRequest(url, HttpHandler.HttpRequestType.GET);
		http.setCache(HttpHandler.CacheType.NOCACHE);
		http.setGzip(false);
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			public void onResponse(int status, String msg, byte[] data) {
				if (status != HttpURLConnection.HTTP_OK || data == null) {
					return;
				}
				try {
					FileOutputStream out = context.openFileOutput(name,
							Context.MODE_PRIVATE);
					try {
						out.write(data);
					} finally {
						out.close();
					}
					PreferenceManager.getDefaultSharedPreferences(context).edit()
							.putString(KEY_START_PNG, name).commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		http.execute();
	}
}
