/*
 * Binds the web-view screen to the module framework: when the framework supplies the root view, it
 * gives the OptionWebView this event object, initializes it, and wires the title bar's left button
 * to go back. City refreshes of type 16 are forwarded to the view, and every back path first stops
 * any pending HTTP request.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;

/**
 * 功能描述：webview页面ViewEvent类
 */
public class OptionWebViewEvent extends ViewEventAbs {

	Context mContext;

	public OptionWebViewEvent(ModType tag, ViewPara viewPara,
			IActivityProxy proxy) {
		super(tag, viewPara, proxy);
		mContext = proxy.getContext();
	}

	@Override
	public void registerListener(View v) {
		parentView = v;
		initWebView();
	}

	/**
	 * setViewEvent runs before init because init builds the script interface from the event.
	 */
	private void initWebView() {
		((OptionWebView) parentView.findViewById(R.id.option_webview_layout))
				.setViewEvent(this);
		((OptionWebView) parentView.findViewById(R.id.option_webview_layout))
				.init();
		((TitleBar) parentView
				.findViewById(R.id.option_top_layout))
				.setOnActionListener(new TitleBar.OnActionListener() {
					@Override
					public void onClickRight() {

					}

					@Override
					public void onClickLeft() {
						OptionWebViewEvent.this.back();
					}
				});
	}

	@Override
	public void registerListener(Dialog dialog) {
	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void refreshView(int type, Object obj) {
		// Only type 16 is forwarded; parentView itself is cast to OptionWebView and the payload to
		// ViewPara.
		if (type == 16) {
			((OptionWebView) parentView).refreshView(type, (ViewPara) obj);
		}

	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
	}

	/**
	 * Returning true marks the back key as consumed after the pending request is stopped.
	 */
	@Override
	public boolean keyBack() {
		WebViewNetUtil.sotpHttp();
		goBack();
		return true;
	}
	
	public void back(){
		WebViewNetUtil.sotpHttp();
		goBack();
	}
}
