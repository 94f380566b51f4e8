/*
 * Shows and restores the nearby more-info screen. switchView builds or reuses the more-info view
 * event and shows its view, and it forwards POI results to that event when one exists. back
 * re-shows the view saved in a history node and refreshes it. The factory created in init must
 * exist before switchView runs.
 */
package com.ellaza.android.trybuynavi.nearby.view;

import android.content.Intent;
import android.view.View;

import com.ellaza.android.framework.core.view.HistoryNode;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.ViewHandleAbs;
import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.nearby.action.NearbyAction;
import com.ellaza.android.trybuynavi.util.FrameHelper;

public class NearbyViewHandler extends ViewHandleAbs {

	@Override
	protected Intent getIntent(IActivityProxy act) {
		return null;
	}

	@Override
	public void back(IActivityProxy act, HistoryNode historyNode) {
		// The refresh uses this handler's current viewPara, not the one stored in the history
		// node.
		switch (historyNode.viewPara.actionType) {
		case NearbyAction.REVERSE_SEARCH_ACTION:
			IViewEvent ve = historyNode.selfViewEvent;
			View contentView =ve.getParentView();
			FrameHelper.showView(act, contentView);
			// Refreshes with the current action type and object.
			ve.refreshView(viewPara.actionType, viewPara.obj);
			break;
		case NearbyAction.NEARBY_MOREINFO_ACTION:
			IViewEvent ve2 = historyNode.selfViewEvent;
			View contentView2 =ve2.getParentView();
			FrameHelper.showView(act, contentView2);
			// Refreshes with type 0, then reports the resume; execution continues into default,
			// which only breaks.
			ve2.refreshView(0, viewPara.obj);
			MapbarExternal.onResume(act.getContext(), "com.ellaza.android.gpsnavi.NearbyActivity");
		default:
			break;
		}
	}

	@Override
	public void init() {
		// Must run before switchView, which relies on viewFactory.
		viewFactory = new NearbyViewFactory();
	}

	@Override
	public void switchView(IActivityProxy act) {
		// This check runs before the switch below, which only acts on 3001 and 3002.
		if (viewPara.actionType == NearbyAction.NEARBY_MOREINFO_ACTION) {
			goMoreInfoUI(act);
		}
		switch (viewPara.actionType) {
		case 3001:
			dealPoiResult(act, viewPara);
			break;
		// 3002 continues into default, which only breaks, so it ends the same way as 3001.
		case 3002:
			dealPoiResult(act, viewPara);
		default:
			break;
		}
	}

	private void goNineGridUI(IActivityProxy act) {

	}

	/**
	 * Builds the more-info screen: it inflates the view, resets an existing event or creates a new
	 * one, attaches the event to the view, hands over the data, and shows the view.
	 */
	private void goMoreInfoUI(IActivityProxy act) {
		MapbarExternal.onResume(act.getContext(), "com.ellaza.android.gpsnavi.NearbyActivity");
		View v = viewFactory.createView(act.getContext(), viewPara);
		// 初始化或重置view event
		IViewEvent ve = act.getCurrViewEvent().getViewEventByName(
				NearbyMoreInfoViewEvent.class.getName());
		if (ve != null) {
			// An existing event is reused after a reset, so repeated visits do not add a second
			// one.
			ve.reset();
		} else {
			ve = new NearbyMoreInfoViewEvent(tag, viewPara, act);
		}
		// Needs the view just inflated, so this must follow createView.
		ve.registerListener(v);
		ve.setViewFactory(viewFactory);
		// viewPara.obj is the array from NearbyAction, holding the caller's object at index 0 and
		// the module result at index 1.
		ve.putData(viewPara.obj);
		act.getCurrViewEvent().addSubViewAction(ve);
		FrameHelper.showView(act, v);
	}
	
	private void dealPoiResult(IActivityProxy act, ViewPara viewPara) {
		IViewEvent ve = act.getCurrViewEvent().getViewEventByName(
				NearbyMoreInfoViewEvent.class.getName());
		// If no more-info event exists yet, the result is dropped.
		if (ve != null) {
			// Cast to ViewEventAbs to reach doRefreshView, which takes the whole ViewPara.
			ViewEventAbs vea = (ViewEventAbs) ve;
			vea.doRefreshView(viewPara);
		}
	}

	@Override
	public void pretreatUI(IActivityProxy act) {

	}
}
