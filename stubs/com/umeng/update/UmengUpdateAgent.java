// Stand-in for the update SDK: asks the update server stand-in for the app's newest version and compares it with the app's versionCode.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ellaza.android.net.HttpHandler;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * update() runs the check on the main thread's next turn, so the settings made right after it
 * apply to it; the answer comes to the listener on the main thread.
 */
public class UmengUpdateAgent {

	static final int STATUS_YES = 0;
	static final int STATUS_NO = 1;
	static final int STATUS_NO_NETWORK = 2;
	static final int STATUS_BAD_ANSWER = 3;

	/** The update server stand-in (see stubs/hosts). */
	static final String UPDATE_URL = "http://update.umeng.example/check_update";

	private static boolean sUpdateOnlyWifi = true;
	private static boolean sUpdateAutoPopup = true;
	private static UmengUpdateListener sUpdateListener;
	private static UmengDownloadListener sDownloadListener;

	public static void update(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				check(context);
			}
		});
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		sUpdateOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		sUpdateAutoPopup = autoPopup;
	}

	public static void setOnDownloadListener(UmengDownloadListener listener) {
		sDownloadListener = listener;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sUpdateListener = listener;
	}

	/** Offers the newer version; "update" opens its download address. */
	public static void showUpdateDialog(final Context context, final UpdateResponse info) {
		String size = info.size > 0 ? "\n大小: " + String.format("%.2f", info.size / 1048576.0) + "MB" : "";
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + info.versionName)
				.setMessage((info.updateLog == null ? "" : info.updateLog) + size)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (info.url != null) {
							if (sDownloadListener != null) {
								sDownloadListener.onDownloadStart(info.url);
							}
							// The download address is handed to any app that views it, such as a
							// browser; Umeng's update SDK fetches the package itself with its own
							// download service.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.url));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private static void check(final Context context) {
		if (sUpdateOnlyWifi && !onWifi(context)) {
			answer(STATUS_NO_NETWORK, null);
			return;
		}
		final int versionCode;
		String url;
		try {
			String pkg = context.getPackageName();
			versionCode = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
			url = UPDATE_URL + "?package=" + URLEncoder.encode(pkg, "UTF-8") + "&version_code=" + versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			answer(STATUS_BAD_ANSWER, null);
			return;
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		HttpHandler http = new HttpHandler("UmengUpdate", context);
		http.setRequest(url, HttpHandler.HttpRequestType.GET);
		http.setCache(HttpHandler.CacheType.NOCACHE);
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			public void onResponse(int status, String statusLine, byte[] body) {
				if (status < 0) {
					answer(STATUS_NO_NETWORK, null);
					return;
				}
				UpdateResponse info;
				try {
					if (status != 200 || body == null) {
						throw new IllegalArgumentException(statusLine);
					}
					JSONObject json = new JSONObject(new String(body, "UTF-8"));
					info = new UpdateResponse(json.getInt("versionCode"), json.optString("versionName"),
							json.optString("updateLog", null), json.optString("url", null), json.optLong("size"));
				} catch (Exception e) {
					answer(STATUS_BAD_ANSWER, null);
					return;
				}
				if (info.versionCode > versionCode) {
					if (sUpdateAutoPopup) {
						showUpdateDialog(context, info);
					}
					answer(STATUS_YES, info);
				} else {
					answer(STATUS_NO, null);
				}
			}
		});
		http.execute();
	}

	private static void answer(int status, UpdateResponse info) {
		if (sUpdateListener != null) {
			sUpdateListener.onUpdateReturned(status, info);
		}
	}

	private static boolean onWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
