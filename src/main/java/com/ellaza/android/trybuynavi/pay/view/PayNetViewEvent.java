/*
 * Event handler for the net payment screen whose only active behaviour is going back.
 * registerListener casts the given view to IPayNetView and attaches a listener whose onBack calls
 * keyBack, which calls goBack. The other framework callbacks do nothing, and storeUIData returns
 * null.
 */
package com.ellaza.android.trybuynavi.pay.view;

import android.app.Dialog;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.trybuynavi.pay.view.widget.IPayNetView;

public class PayNetViewEvent extends ViewEventAbs {
	private IPayNetView mParentView;
	
	public PayNetViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}
	
	@Override
	public boolean keyBack() {
		goBack();
		// Returning true tells the framework the back key was consumed.
		return true;
	}

	@Override
	public void registerListener(View v) {
		super.registerListener(v);
		// The cast throws ClassCastException if the registered view does not implement
		// IPayNetView.
		mParentView = (IPayNetView) v;
		mParentView.setOnActionListener(new OnViewActionListener());
	}
	
	@Override
	public void registerListener(Dialog dialog) {
		//N/A
	}
	
	@Override
	public void putData(Object data) {
		//N/A
	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
		//N/A
	}

	@Override
	public void onClick(View v) {
		//N/A
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
		//N/A
	}

	/**
	 * Inner (non-static) class, so onBack can reach this event's keyBack.
	 */
	public class OnViewActionListener implements IPayNetView.OnActionListener {

		@Override
		public void onBack() {
			keyBack();
		}
	}
}
