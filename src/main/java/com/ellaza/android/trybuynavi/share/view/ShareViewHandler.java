/*
 * Routes framework navigation for the share screen. init installs ShareViewFactory. For action
 * type 1024, when a current view event exists, switchView builds the view, reuses or creates the
 * ShareViewEvent, registers it, shows the view, and attaches the event as a sub-view action. back
 * redisplays a history node's view, refreshes it with this handler's parameters, and then restores
 * the node's own parameters.
 */
package com.ellaza.android.trybuynavi.share.view;

import android.content.Intent;
import android.view.View;

import com.ellaza.android.framework.core.view.HistoryNode;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.ViewHandleAbs;
import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.trybuynavi.util.FrameHelper;

public class ShareViewHandler extends ViewHandleAbs {
	/**
	 * 返回时刷新视图类型
	 */
	final static int REFRESH_BACK_TYPE = 10241024;

	/**
	 * Refresh type sent when the screen is first opened with its parameters, in contrast to
	 * REFRESH_BACK_TYPE, which is used on return.
	 */
	final static int REFRESH_PARA_TYPE = 10241022;

	@Override
	public void init() {
		viewFactory = new ShareViewFactory();
	}

	@Override
	public void pretreatUI(IActivityProxy mIActivityProxy) {

	}

	@Override
	protected Intent getIntent(IActivityProxy mIActivityProxy) {
		return null;
	}

	@Override
	public void switchView(IActivityProxy mIActivityProxy) {

		if (mIActivityProxy != null
				&& mIActivityProxy.getCurrViewEvent() != null
				&& viewPara != null) {
			switch (viewPara.getActionType()) {
			case 1024:
				startHome(mIActivityProxy, viewPara);
				break;
			default:
				break;
			}
		}
	}

	private boolean startHome(IActivityProxy mIActivityProxy, ViewPara viewPara) {
		boolean isOk = false;
		View parentView = viewFactory.createView(
				mIActivityProxy.getContext(), viewPara);

		// Looks up an existing ShareViewEvent under the current view event by class name, so it is
		// reused rather than duplicated.
		ShareViewEvent ve = (ShareViewEvent) mIActivityProxy
				.getCurrViewEvent().getViewEventByName(
						ShareViewEvent.class.getName());

		if (ve == null) {
			// A new event receives this.viewPara, the handler's own field, which is also what
			// switchView passes in as the argument.
			ve = new ShareViewEvent(tag, this.viewPara, mIActivityProxy);
		}

		ve.setViewFactory(this.viewFactory);
		// Must run before refreshView, because it binds the widgets and applies the ShareModel
		// from the parameters.
		ve.registerListener(parentView);
		FrameHelper.showView(mIActivityProxy, parentView);
		ve.refreshView(REFRESH_PARA_TYPE, viewPara);

		mIActivityProxy.getCurrViewEvent().addSubViewAction(ve);
		ve.updateViewPara(viewPara);
		return isOk;
	}

	@Override
	public void back(IActivityProxy mIActivityProxy, HistoryNode curHistoryNode) {
		ViewPara selfPara = curHistoryNode.viewPara;
		IViewEvent event = curHistoryNode.selfViewEvent;
		ViewPara srcPara = this.viewPara;
		// If any of the three is null, nothing is redisplayed.
		if (selfPara != null && event != null && srcPara != null) {
			reStartView(mIActivityProxy, event, selfPara, srcPara);
		}
	}

	protected boolean reStartView(IActivityProxy mIActivityProxy,
			IViewEvent iViewEvent, ViewPara selfPara, ViewPara srcPara) {
		boolean isOk = false;
		FrameHelper.showView(mIActivityProxy, iViewEvent.getParentView());
		// Refreshes with the source parameters first, then puts back the node's own parameters.
		iViewEvent.refreshView(REFRESH_BACK_TYPE, srcPara);
		iViewEvent.updateViewPara(selfPara);
		return isOk;
	}
}
