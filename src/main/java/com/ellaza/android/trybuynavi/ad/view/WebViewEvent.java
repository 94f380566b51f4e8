package com.ellaza.android.trybuynavi.ad.view;

import android.app.Dialog;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;

/**
 * Event of the ad web page (layout ad_web_view, an AdWebView): the page named by the
 * configuration in viewPara is loaded, and its back button goes back.
 */
public class WebViewEvent extends ViewEventAbs {

	public WebViewEvent(ModType tag, ViewPara para, IActivityProxy activityProxy) {
		super(tag, para, activityProxy);
	}

	@Override
	public void registerListener(View view) {
		parentView = view;
		AdWebView webView = (AdWebView) parentView;
		webView.initview(this, viewPara);
		webView.loadwebview();
		webView.setOnActionListener(new ChinesePokerInterface.OnActionListener() {
			@Override
			public void onBack() {
				keyBack();
			}
		});
	}

	@Override
	public void ModuleEvent(ActPara para) {
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void doRefreshView(ViewPara initPara) {
	}

	@Override
	public void registerListener(Dialog dialog) {
	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public boolean keyBack() {
		goBack();
		return true;
	}
}
