/*
 * An activity that shows an HTML page inside a WebView. init sets up the title bar, then
 * loadWebView builds the request URL and configures the WebView. The page is not loaded by URL;
 * WebViewNetUtil fetches it with this activity as the listener. onResponse then loads the HTML
 * with a base URL and posts messages to mHandler, which hides the progress indicator or shows a
 * timeout toast. The back key or the title bar's left button closes the screen, and onDestroy
 * stops the HTTP request.
 */
package com.ellaza.android.trybuynavi.ad.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ellaza.android.gpsnavi.Configs;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.net.HttpHandler;
import com.ellaza.android.trybuynavi.option.view.MapbarJavaScript;
import com.ellaza.android.trybuynavi.option.view.WebViewNetUtil;
import com.ellaza.android.trybuynavi.route.view.RouteTools;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;

public class AdView extends Activity implements HttpHandler.HttpHandlerListener {

	private TitleBar title;
	public Context mContext = null;
	/**
	 * Ends with "?" so loadWebView can add the query parameters directly.
	 */
	private String tryurl = "http://life.navi.example/w/newYearActivity.jsp?";
	public WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_webview);
		// Stays visible until mHandler receives message 0 after a response.
		RouteTools.isProgressVisible(this, true);
		this.init();
	}

	/**
	 * Back closes the screen at once instead of stepping back through WebView history; other keys
	 * keep their default handling.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;


		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	};

	@Override
	protected void onPause() {
	
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WebViewNetUtil.sotpHttp();
		setResult(RESULT_OK);
	}

	public void init() {

		RouteTools.isProgressVisible(mContext, true);
		// Marks in the shared Configs that this screen is running.
		Configs.isAdViewIsRunning = true;

		title = (TitleBar) findViewById(R.id.ad_top_layout);
		title.setTitle("领保险抽大奖");
		title.setOnActionListener(new TitleBar.OnActionListener() {
			
			@Override
			public void onClickRight() {
			}
			
			@Override
			public void onClickLeft() {
				AdView.this.finish();
			}
		});
		this.loadWebView();

	}

	private void loadWebView() {
		mWebView = (WebView) findViewById(R.id.ad_webview);

		// Adds phoneToken, a fixed production value and the current time in milliseconds, giving
		// "...?phoneToken=<id>&production=...&time=<ms>"; the timestamp makes each request URL
		// different.
		tryurl += "phoneToken=" + AndroidUtil.getIdentifyId()
				+ "&production=mapbar&" + "time="
				+ (System.currentTimeMillis());

		mWebView.setHorizontalScrollBarEnabled(false);// 设置水平不显示
		mWebView.setVerticalScrollBarEnabled(true); // 设置垂直显示
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.getSettings().setJavaScriptEnabled(true); // 设置支持Javascript

		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setSupportZoom(true); // 支持缩放
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		mWebView.requestFocus();// 触摸获得焦点
		mWebView.requestFocusFromTouch();
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		mWebView.setWebViewClient(new WebViewClient() {

			// Loads the link in this same WebView and returns true, so navigation stays inside the
			// activity.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mWebView.loadUrl(url);
				return true;
			}
		});

		mWebView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Copies the current zoom into WebView's private mDefaultScale field by
				// reflection, so the current zoom becomes the default. Any failure, such as the
				// field not existing, is ignored and leaves the zoom as it was.
				try {
					float scale = mWebView.getScale();
					Field mDefaultScale = null;

					mDefaultScale = WebView.class
							.getDeclaredField("mDefaultScale");

					mDefaultScale.setAccessible(true);
					mDefaultScale.setFloat(mWebView, scale);
					mWebView.requestLayout();
					mWebView.invalidate();
				} catch (Exception e) {

				}
			}
		});

		// Starts the fetch; the result arrives in onResponse.
		WebViewNetUtil.loadServiceUrl(tryurl, this, this);
	}

	/**
	 * Message 0 hides the progress indicator and message 1 shows a network timeout toast.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				RouteTools.isProgressVisible(AdView.this, false);
				break;
			case 1:
				Toast.makeText(AdView.this, "网络超时，请重试!", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	@Override
	public void onResponse(int statuscode, String eTag, byte[] data) {
		// The progress indicator is hidden one second after any response, whether it succeeded or
		// failed.
		mHandler.sendEmptyMessageDelayed(0, 1000);
		if (statuscode == HttpURLConnection.HTTP_OK) {
			String html = "";
			try {
				// If decoding fails, html stays empty and a blank page is loaded.
				html = new String(data, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (Configs.isPush) {
				// When Configs.isPush is set, relative links resolve against Configs.pushContent;
				// otherwise they resolve against the request URL.
				mWebView.loadDataWithBaseURL(Configs.pushContent, html,
						"text/html", "UTF-8", Configs.pushContent);
			} else {
				mWebView.loadDataWithBaseURL(tryurl, html, "text/html",
						"UTF-8", tryurl);
			}

		} else {
			// On any non-200 status, shows the timeout toast and resets the shared
			// useAndroidGoBack flag to 0.
			mHandler.sendEmptyMessage(1);
			MapbarJavaScript.useAndroidGoBack = 0;
		}
		// Stops the HTTP work after every response, on both paths.
		WebViewNetUtil.sotpHttp();
	}
}
