/*
 * A RelativeLayout that shows an ad web page described by a ConfigurationContent taken from the
 * ViewPara. initview must run first: it stores the event, reads cfg, sends the title bar's left
 * button to the registered OnActionListener, and sets up a checkbox that calls
 * MapActivityButtonSetter.open or close. loadwebview then configures the WebView, keeps redirects
 * inside it, shows a progress indicator around page loads, passes downloads to an external
 * ACTION_VIEW intent, and loads cfg's page URL.
 */
package com.ellaza.android.trybuynavi.ad.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.route.view.RouteTools;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;

public class AdWebView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener,
		ChinesePokerInterface {

	private ChinesePokerInterface.OnActionListener mListener;
	private WebView mWebView;
	private TitleBar title;
	public CheckBox mCheckBox;
	public Context mContext = null;
	private WebViewEvent mViewEvent = null;
	private MapActivityButtonSetter.ConfigurationContent cfg = null;

	/**
	 * Progress state: 0 not yet shown, 1 showing, 2 hidden. It only moves forward, so the
	 * indicator is shown at most once and hidden at most once, even though redirects fire the page
	 * callbacks again. Example: first start 0→1 shows it, finish 1→2 hides it, and a later start
	 * sees 2 and shows nothing.
	 */
	private int loadingState = 0;

	public AdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public AdWebView(Context context) {
		super(context);
		mContext = context;
	}

	private synchronized void showLoading() {
		if (loadingState == 0) {
			RouteTools.isProgressVisible(this.mContext, true);
			loadingState = 1;
		}
	}

	private synchronized void hideLoading() {
		if (1 == loadingState) {
			RouteTools.isProgressVisible(this.mContext, false);
			loadingState = 2;
		}
	}

	public void initview(WebViewEvent viewEvent, ViewPara viewPara) {
		mViewEvent = viewEvent;
		// If the object is not a ConfigurationContent, cfg keeps its previous value, which is null
		// on the first call.
		if (viewPara.getObj() instanceof MapActivityButtonSetter.ConfigurationContent) {
			cfg = (MapActivityButtonSetter.ConfigurationContent) viewPara.getObj();
		}
		title = ((TitleBar) findViewById(R.id.chinesepoker_top_layout));
		title.setTitle(cfg.getActivityTitle());
		title.setOnActionListener(new TitleBar.OnActionListener() {
			@Override
			public void onClickRight() {
			}

			@Override
			public void onClickLeft() {
				// The back action is forwarded only when a listener was set through
				// setOnActionListener; otherwise the left button does nothing.
				if (getOnActionListener() != null) {
					getOnActionListener().onBack();
				}
			}
		});
		mCheckBox = (CheckBox) findViewById(R.id.chinesepoker_bottom_check);
		// The box is checked before the listener is attached, so this initial state does not
		// trigger MapActivityButtonSetter.open().
		mCheckBox.setChecked(true);
		mCheckBox.setOnCheckedChangeListener(this);
		mWebView = ((WebView) findViewById(R.id.chinesepoker_webview));
		// A hidden checkbox stays checked, and MapActivityButtonSetter is never called from it.
		if(!cfg.isMapAdCheckBoxShow()){
			mCheckBox.setVisibility(View.GONE);
		}
	}

	/**
	 * Depends on initview having set mWebView and cfg.
	 */
	public void loadwebview() {
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 添加重定向方法
				mWebView.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showLoading();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideLoading();
				mWebView.requestFocus();
			}
		});
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are not handled in the WebView; the URL goes to whichever app handles
				// ACTION_VIEW.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(intent);
			}
		});
		mWebView
				.loadUrl(cfg.getPageUrl());

	}

	@Override
	public void setOnActionListener(ChinesePokerInterface.OnActionListener l) {
		mListener = l;
	}

	@Override
	public ChinesePokerInterface.OnActionListener getOnActionListener() {
		return this.mListener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle by the user opens or closes MapActivityButtonSetter immediately.
		if (isChecked) {
			MapActivityButtonSetter.open();
		} else {
			MapActivityButtonSetter.close();
		}
	}

}
