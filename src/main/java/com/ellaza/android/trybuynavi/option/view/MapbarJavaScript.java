package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ellaza.android.trybuynavi.ad.view.AdJavaScript;

/**
 * The "mapbar" script bridge of the option web page: AdJavaScript's calls (tel, city list,
 * weather cities), with going back done by the option web screen.
 */
public class MapbarJavaScript extends AdJavaScript {
	private OptionWebViewEvent mOptionWebViewEvent;

	public MapbarJavaScript(OptionWebViewEvent optionWebViewEvent,
			OptionWebView optionWebView, Context context) {
		super(null, null, context);
		mOptionWebViewEvent = optionWebViewEvent;
	}

	@Override
	@JavascriptInterface
	public void goWebViewHis() {
		mOptionWebViewEvent.goBack();
	}

	@Override
	@JavascriptInterface
	public void goBack() {
		mOptionWebViewEvent.back();
	}
}
