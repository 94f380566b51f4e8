package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;
import android.webkit.WebView;

import com.ellaza.android.trybuynavi.ad.view.AdWebViewClient;

/**
 * The option web page's client: AdWebViewClient's link handling, with each page fetched for a
 * link shown by the OptionWebView, which keeps its address for reloading with a city.
 */
public class MyWebViewClient extends AdWebViewClient {
	private OptionWebView mOptionWebView;

	public MyWebViewClient(Context context, OptionWebView optionWebView) {
		super(context, null);
		mOptionWebView = optionWebView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// geo links stay in the WebView and guid links open outside; only pages loaded here count.
		if (url != null && !url.startsWith("geo") && !url.contains("guid=")) {
			mOptionWebView.tempUrl = url;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onResponse(int statusCode, String text, byte[] bytes) {
		mOptionWebView.onResponse(statusCode, text, bytes);
	}
}
