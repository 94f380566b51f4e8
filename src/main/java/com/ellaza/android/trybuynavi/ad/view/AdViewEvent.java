/*
 * Minimal view event for the plain ad page. It keeps the registered view, ignores module events,
 * clicks and refreshes, and maps keyBack, back and its listener's onBack onto the base goBack
 * navigation. AdJavaScript calls both goBack and back on it to drive navigation from the page.
 */
package com.ellaza.android.trybuynavi.ad.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;

public class AdViewEvent extends ViewEventAbs {

	public AdViewEvent(ModType tag, ViewPara para,
			IActivityProxy activityProxy) {
		super(tag, para, activityProxy);
	}

	@Override
	public void registerListener(View view) {
		parentView = view;
	}

	@Override
	public void ModuleEvent(ActPara para) {
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void doRefreshView(ViewPara initPara) {
	}

	@Override
	public void registerListener(Dialog dialog) {
	}

	@Override
	public Object storeUIData() {
		return null;
	}

	public class OnViewActionListener implements
			AdInsuranceInterface.OnActionListener {
		public void onNext(Bundle bundle) {
		}

		public void onBack() {
			AdViewEvent.this.keyBack();
		}

	}

	@Override
	public boolean keyBack() {
		
		// Returns true so the back key counts as handled once navigation has gone back.
		goBack();
		return true;
	}
	public void back(){
		goBack();
	}
}
