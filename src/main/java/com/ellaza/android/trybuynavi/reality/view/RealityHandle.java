/*
 * Routes navigation into RealityActivity. Action 1 opens it with a place type and registers a new
 * RealityEvent, action 3001 refreshes the running instance, and back reopens it with the type
 * carried by the view parameter. The type name and code are instance state, so a type set in back
 * is also what a later action 1 sends.
 */
package com.ellaza.android.trybuynavi.reality.view;

import android.app.Activity;
import android.content.Intent;

import com.ellaza.android.framework.Global;
import com.ellaza.android.framework.core.view.HistoryNode;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.ViewHandleAbs;
import com.ellaza.android.search.poi.InfoTypeObject;
import com.ellaza.android.trybuynavi.reality.RealityActivity;

public class RealityHandle extends ViewHandleAbs {
	
	/**
	 * Default type, sent until back receives a type object; back overwrites name and code
	 * together.
	 */
	private String mTypeName = "中餐馆";
	private String mTypeCode = "110";
	
	@Override
	public void init() {
	}

	@Override
	public void pretreatUI(IActivityProxy act) {
	}

	@Override
	protected Intent getIntent(IActivityProxy act) {
		return null;
	}

	@Override
	public void switchView(IActivityProxy act) {
		switch (viewPara.getActionType()) {
		case 1: // 跳转到初始显示页面
			Intent intent = new Intent(act.getContext(), RealityActivity.class);
			// REORDER_TO_FRONT brings an existing RealityActivity instance forward instead of
			// stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			RealityEvent mEvent = new RealityEvent(tag, viewPara, act);
			// The event is published under this key before the activity starts, and back replaces
			// it with the history node's own event.
			Global.addData("mRealityEvent", mEvent);
			act.getCurrViewEvent().addSubViewAction(mEvent);
			
			intent.putExtra("TYPE_NAME", mTypeName);
			intent.putExtra("TYPE_CODE", mTypeCode);
			((Activity) act.getContext()).startActivity(intent);
			break;
		case 3001:
			// With no instance yet there is nothing to refresh, so the action is dropped.
			if (RealityActivity.getLastInstance() != null) {
				RealityActivity.getLastInstance().refreshViewByPara(viewPara);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void back(IActivityProxy act, HistoryNode curHistoryNode) {
		InfoTypeObject oType = (InfoTypeObject) viewPara.getObj();
		Intent intent = new Intent(act.getContext(), RealityActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		if (oType != null) {
			mTypeName = oType.getTypeName();
			mTypeCode = oType.getTypeCode();
		}
		intent.putExtra("TYPE_NAME", mTypeName);
		intent.putExtra("TYPE_CODE", mTypeCode);
		Global.addData("mRealityEvent", curHistoryNode.selfViewEvent);
		((Activity) act.getContext()).startActivity(intent);
	}

}
