/*
 * Handles view events for the reality screen. The back key is the only input it acts on: keyBack
 * calls goBack and returns true. Module events, dialog listeners, clicks and refreshes are
 * ignored, and storeUIData keeps no state, returning null.
 */
package com.ellaza.android.trybuynavi.reality.view;

import android.app.Dialog;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;

public class RealityEvent extends ViewEventAbs {
	
	public RealityEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
	}

	@Override
	public void registerListener(Dialog dialog) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean keyBack() {
		goBack();
		return true;
	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
	}

}
