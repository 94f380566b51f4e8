package com.ellaza.android.trybuynavi.share;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ellaza.android.gpsnavi.R;

/**
 * Shows the share picture (ShareFactoryUtil.SHAREPIC_TEMP_PATH) full screen in a web view, which
 * gives zooming and panning.
 */
public class ShareBrowserActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_home_browser);
		WebView webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.loadUrl("file://" + ShareFactoryUtil.SHAREPIC_TEMP_PATH);
	}
}
