/*
 * Switches to a tachograph view by attaching a TGViewEvent to the activity's current view event
 * instead of launching an intent, so getIntent returns null; the back, pretreatUI and init hooks
 * do nothing.
 */
package com.ellaza.android.trybuynavi.tachograph.view;

import android.content.Intent;

import com.ellaza.android.framework.core.view.HistoryNode;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.ViewHandleAbs;

public class TGViewHandle extends ViewHandleAbs{

	@Override
	protected Intent getIntent(IActivityProxy activity) {
		return null;
	}

	@Override
	public void switchView(IActivityProxy activity) {
		// The event is registered as a sub-view action of the current view event before it is
		// refreshed with the same view parameters.
		TGViewEvent ve = new TGViewEvent(tag, viewPara, activity);
		ve.setViewFactory(viewFactory);
		activity.getCurrViewEvent().addSubViewAction(ve);
		ve.doRefreshView(viewPara);

	}

	@Override
	public void back(IActivityProxy activity, HistoryNode curHistoryNode) {

	}

	@Override
	public void pretreatUI(IActivityProxy activity) {
		
	}

	@Override
	public void init() {
		
	}

}
