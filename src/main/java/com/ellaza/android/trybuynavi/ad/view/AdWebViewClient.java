/*
 * Routes every link tapped in the ad page. Links starting with "geo" are left to the WebView.
 * Links carrying a guid parameter lose that parameter and open in an outside app. All other links
 * get od=0_0 and ver=2_1_1 forced into their query and are fetched through WebViewNetUtil with
 * this object as listener. onResponse then shows the returned HTML in the AdView's WebView, or a
 * bundled error page, using the URL stored in webUrl by the fetch.
 */
package com.ellaza.android.trybuynavi.ad.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.trybuynavi.option.view.MapbarJavaScript;
import com.ellaza.android.trybuynavi.option.view.WebViewNetUtil;

/**
 * 任我开通过扣页面载入重写的WebViewClient用来载入新的link，并判断当前link是否为外部地图
 */
public class AdWebViewClient extends WebViewClient implements
		HttpHandler.HttpHandlerListener {
	private Context mActivity;
	AdView mOptionWebView;
	/**
	 * Last rewritten URL handed to WebViewNetUtil; onResponse uses it as base and history URL, so
	 * it must be set before loadServiceUrl is called.
	 */
	String webUrl = "";

	public AdWebViewClient(Context activity, AdView optionWebView) {
		mActivity = activity;
		mOptionWebView = optionWebView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit
	 * .WebView, java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		boolean intercept = false;
		if (url != null && url.startsWith("geo")) {
			// 外部地图链接不拦截
		} else {
			Uri u = null;
			if (url != null && url.contains("guid=")) {
				String temp = url.substring(url.indexOf("guid="));
				if (temp.indexOf('&') != -1) {
					temp = temp.substring(
							temp.substring(0, temp.indexOf('&')).length() + 1,
							temp.length());
					url = url.substring(0, url.indexOf("guid=")) + temp;
				} else {
					url = url.substring(0, url.indexOf("guid=") - 1);
				}
				u = Uri.parse(url);
				intercept = true;
				Intent it = new Intent(Intent.ACTION_VIEW, u);
				mActivity.startActivity(it);
				// 代码层面 不允许js 后退
			} else {
				// Reset on every rewritten load, as the page-side back handling is turned off
				// here.
				MapbarJavaScript.useAndroidGoBack = 0;
				String strOD = "od=0_0";
				if (url != null) {
					int odIndex = paramIndex(url, "od=");
					if (odIndex != -1) {
						String OldOD = url.substring(odIndex);
						if (OldOD.contains("&")) {
							OldOD = OldOD.substring(0, OldOD.indexOf("&"));
						}
						if (!strOD.equals(OldOD)) {
							url = url.substring(0, odIndex) + strOD
									+ url.substring(odIndex + OldOD.length());
						}
					} else {
						if (url.contains("?")) {
							url += "&" + strOD;
						} else {
							url += "?" + strOD;
						}
					}
				}
				String strVer = "ver=2_1_1";
				if (url != null) {
					// Same replace-or-append as od, so ver ends up as 2_1_1 whatever the link had.
					int verIndex = paramIndex(url, "ver=");
					if (verIndex != -1) {
						String OldVer = url.substring(verIndex);
						if (OldVer.contains("&")) {
							OldVer = OldVer.substring(0, OldVer.indexOf("&"));
						}
						if (!strVer.equals(OldVer)) {
							url = url.substring(0, verIndex) + strVer
									+ url.substring(verIndex + OldVer.length());
						}
					} else {
						if (url.contains("?")) {
							url += "&" + strVer;
						} else {
							url += "?" + strVer;
						}
					}
				}

				// The WebView's own load is stopped and true returned, so the page arrives only
				// through onResponse.
				view.stopLoading();
				intercept = true;
				webUrl = url;
				WebViewNetUtil.loadServiceUrl(webUrl, mActivity, this);
			}
		}
		return intercept;
	}

	/**
	 * Matches the name only after "?" or "&", so "cod=" never matches "od="; returns the index of
	 * the name itself, past the separator.
	 */
	private static int paramIndex(String url, String name) {
		int i = url.indexOf("?" + name);
		if (i == -1) {
			i = url.indexOf("&" + name);
		}
		return i == -1 ? -1 : i + 1;
	}

	public void onExceededDatabaseQuota(String url, String databaseIdentifier,
			long currentQuota, long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
		// Grants a fixed quota of 204801 bytes whatever size is asked for.
		quotaUpdater.updateQuota(204801L);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView,
	 * java.lang.String, android.graphics.Bitmap)
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
	 * java.lang.String)
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		view.requestFocus();
		super.onPageFinished(view, url);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView,
	 * int, java.lang.String, java.lang.String)
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Halts any pending WebViewNetUtil request before showing the bundled error page.
		WebViewNetUtil.sotpHttp();
		MapbarJavaScript.useAndroidGoBack = 0;
		view.loadUrl("file:///android_asset/error.html");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResponse(int statusCode, String text, byte[] bytes) {
		if (statusCode == 200) {
			String data = "";
			try {
				// If decoding fails, data stays "" and an empty page is loaded.
				data = new String(bytes, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			mOptionWebView.mWebView.loadDataWithBaseURL(webUrl, data,
					"text/html", "UTF-8", webUrl);
		} else {
			MapbarJavaScript.useAndroidGoBack = 0;
			mOptionWebView.mWebView.loadUrl("file:///android_asset/error.html");
		}
		// Runs on success and failure alike, ending the request started in
		// shouldOverrideUrlLoading.
		WebViewNetUtil.sotpHttp();
	}
}
