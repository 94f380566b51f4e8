/*
 * View event handler for the GPS state module that passes its tag, view parameters and activity
 * proxy to the base class. Every callback is empty and storeUIData returns null, so it does
 * nothing on refresh, module event, click or dialog.
 */
package com.ellaza.android.trybuynavi.gpsstate.view;

import android.app.Dialog;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;

public class GpsStateEvent extends ViewEventAbs {

	public GpsStateEvent(ModType tag, ViewPara viewPara, IActivityProxy view) {
		super(tag, viewPara, view);
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void registerListener(Dialog dialog) {
	}
}
