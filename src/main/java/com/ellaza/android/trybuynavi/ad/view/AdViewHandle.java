/*
 * Routes a navigation request to one of two ad screens according to viewPara.actionType. Each
 * screen is built the same way: inflate a layout, wrap it in a view event that binds its
 * listeners, add that event as a sub-action of the proxy's current view event, then show it with
 * FrameHelper. On back navigation the handle shows the history node's parent view again and gives
 * the saved ViewPara back to its event. getIntent returns null, so no separate Activity is
 * started, and init and pretreatUI do nothing.
 */
package com.ellaza.android.trybuynavi.ad.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.ellaza.android.framework.core.view.HistoryNode;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.ViewHandleAbs;
import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.FrameHelper;

public class AdViewHandle extends ViewHandleAbs {
	
	public static final int REFRESH_CITYLIST = 2000;
	public static final int CITYLIST_SUCCESS = 2001;

	@Override
	protected Intent getIntent(IActivityProxy proxy) {
		return null;
	}

	@Override
	public void init() {
	}

	@Override
	public void back(IActivityProxy act, HistoryNode curHistoryNode) {
		ViewPara selfPara = curHistoryNode.viewPara;
		IViewEvent event = curHistoryNode.selfViewEvent;
		ViewPara srcPara = viewPara;
		// All three values must be present, otherwise going back leaves the screen as it is.
		if (selfPara != null && event != null && srcPara != null) {
			reStartView(act, event, selfPara, srcPara);
		}
	}

	/** 重新显示历史节点中的view */
	protected boolean reStartView(IActivityProxy proxy, IViewEvent event,
			ViewPara selfPara, ViewPara srcPara) {
		boolean isOk = false;
		// The parent view is shown first, then the saved ViewPara is handed back to the event so
		// it can restore its content on the view now on screen.
		FrameHelper.showView(proxy, event.getParentView());
		event.updateViewPara(selfPara);
		return isOk;
	}

	@Override
	public void pretreatUI(IActivityProxy proxy) {

	}

	@Override
	public void switchView(IActivityProxy proxy) {
		// A null viewPara, or any actionType other than the two cases below, leaves the current
		// screen unchanged.
		if (viewPara != null) {
			switch (viewPara.actionType) {
			/** 保险界面 */
			case 6:
				startInsuranceView(proxy);
				break;
			/** 网页 界面 */
			case 7:
				startWebView(proxy);
				break;
			default:
				break;
			}
		}		
	}

	private void startWebView(IActivityProxy proxy) {
		LayoutInflater inflater = (LayoutInflater) proxy
				.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent root, so it is attached only when
		// FrameHelper.showView displays it.
		View view = inflater.inflate(R.layout.ad_web_view,
				null);

		// 封装到对应的ViewEvent里
		WebViewEvent insuranceViewEvent = new WebViewEvent(tag, viewPara, proxy);
		// 绑定view监听
		insuranceViewEvent.registerListener(view);
		// 事件传递
		proxy.getCurrViewEvent().addSubViewAction(insuranceViewEvent);
		// 显示
		FrameHelper.showView(proxy, view);
	}	
	/**
	 * Follows the same inflate, wrap, register and show sequence as startWebView, using the
	 * insurance layout and AdInsuranceViewEvent.
	 */
	private void startInsuranceView(IActivityProxy proxy) {
		LayoutInflater inflater = (LayoutInflater) proxy
				.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.insurance,
				null);

		// 封装到对应的ViewEvent里
		AdInsuranceViewEvent insuranceViewEvent = new AdInsuranceViewEvent(tag,
				viewPara, proxy);
		// 绑定view监听
		insuranceViewEvent.registerListener(view);
		// 事件传递
		proxy.getCurrViewEvent().addSubViewAction(insuranceViewEvent);
		// 显示
		FrameHelper.showView(proxy, view);
	}	
	
}
