/*
 * View event for the insurance page. The registered view must be an AdInsuranceView: it is
 * initialized, linked back to this event, told to load its web view, and given a listener whose
 * onBack runs keyBack. keyBack navigates back through the base class, then releases the activity's
 * orientation to the user's setting.
 */
package com.ellaza.android.trybuynavi.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;

public class AdInsuranceViewEvent extends ViewEventAbs {

	public AdInsuranceViewEvent(ModType tag, ViewPara para,
			IActivityProxy activityProxy) {
		super(tag, para, activityProxy);
	}

	@Override
	public void registerListener(View view) {
		// Each following line casts parentView, so registering any view that is not an
		// AdInsuranceView throws ClassCastException.
		parentView = view;
		((AdInsuranceView) parentView).initview();
		((AdInsuranceView) parentView).setViewEvent(this);
		((AdInsuranceView) parentView).loadwebview();
		((AdInsuranceView) parentView)
				.setOnActionListener(new OnViewActionListener());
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
			AdInsuranceViewEvent.this.keyBack();
		}

	}

	@Override
	public boolean keyBack() {
		
		// The context must be an Activity for this cast. SCREEN_ORIENTATION_USER hands orientation
		// back to the user's preference after leaving the page.
		goBack();
		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		return true;
	}
}
