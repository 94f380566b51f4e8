/*
 * Shows and hides the auto voice screen inside an activity frame. init installs the factory. For
 * INIT_ACTION only, switchView reports a resume to the statistics call and inflates the view. It
 * then creates an AutoViewEvent bound to that view, adds the event under the activity's current
 * event, places the view in the auto_voice_area frame, and calls putData with null. back, also
 * only for INIT_ACTION, reports the resume and hides the frame through FrameHelper.
 */
package com.ellaza.android.trybuynavi.autovoice.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import com.ellaza.android.framework.core.view.HistoryNode;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.ViewHandleAbs;
import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.autovoice.action.AutoVoiceAction;
import com.ellaza.android.trybuynavi.util.FrameHelper;

public class AutoVoiceViewHandler extends ViewHandleAbs {
	private ViewAnimator animator;

	@Override
	public void back(IActivityProxy act, HistoryNode curHistoryNode) {
		if (curHistoryNode.viewPara.actionType == AutoVoiceAction.INIT_ACTION) {
			MapbarExternal.onResume(act.getContext(),"com.ellaza.android.gpsnavi.AutoVoiceActivity");
			IViewEvent ve = curHistoryNode.selfViewEvent;
			dealBackShow(act, ve.getParentView());
		}
	}

	protected void dealBackShow(IActivityProxy proxy, View v) {
		FrameHelper.hideView(proxy);
	}

	@Override
	protected Intent getIntent(IActivityProxy act) {
		return null;
	}

	@Override
	public void pretreatUI(IActivityProxy act) {

	}

	@Override
	public void switchView(IActivityProxy act) {
		if (viewPara.actionType == AutoVoiceAction.INIT_ACTION) {
			MapbarExternal.onResume(act.getContext(),"com.ellaza.android.gpsnavi.AutoVoiceActivity");
			View v = this.viewFactory.createView(act.getContext(), viewPara);
			IViewEvent ve = new AutoViewEvent(tag, viewPara, act);
			// Listeners are registered on the inflated view before it is shown.
			ve.registerListener(v);
			ve.setViewFactory(viewFactory);
			act.getCurrViewEvent().addSubViewAction(ve);
			showView(act, v);
			ve.putData(null);
		}
	}

	protected void showView(IActivityProxy proxy, View v) {
		// The cast expects the activity layout to declare auto_voice_area as a FrameLayout.
		FrameLayout parentView = (FrameLayout) proxy
				.findViewById(R.id.auto_voice_area);
		parentView.setVisibility(View.VISIBLE);
		// Clearing first keeps a single auto voice view in the frame when switchView runs again.
		parentView.removeAllViews();
		parentView.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		// consume touches so they don't reach the views underneath
		parentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true marks every touch on the frame as handled.
				return true;
			}
		});
	}

	@Override
	public void init() {
		// switchView reads viewFactory, so init has to run first.
		viewFactory = new AutoVoiceViewFactory();
	}

}
