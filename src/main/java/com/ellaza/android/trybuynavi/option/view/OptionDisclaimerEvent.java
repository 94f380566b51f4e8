/*
 * Controls a two-page disclaimer screen, with page 0 for the disclaimer details and page 1 for the
 * terms-of-service details, tracked in currentView. registerListener(View) wires the top-bar back
 * button, the go-to-service link and the close button, and setViewData resets the screen to page
 * 0. Every back action (button, close or hardware key) steps from page 1 to page 0. From page 0 it
 * saves the checkbox preference through OptionDisclaimerView and then leaves with goBack().
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;

/**
 * 条款        声明
 *
 */
public class OptionDisclaimerEvent extends ViewEventAbs{
	
	private OptionTopView optionTopView;
	private OptionDisclaimerView optionDisclaimerView;
	private SharedPreferences mPreferences;
	/**
	 * 0 is the disclaimer page and 1 the service page; changeView treats any value other than 0 as
	 * the service page.
	 */
	private int currentView = 0;

	public OptionDisclaimerEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public Object storeUIData() {
		return null;
	}
	
	@Override
	public void registerListener(View v) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		parentView = v;
		optionTopView = (OptionTopView) v.findViewById(R.id.option_top_layout);
		optionTopView.addBackBtnListener(BtnBackListener);
		optionDisclaimerView = (OptionDisclaimerView) v.findViewById(R.id.option_disclaime_lay);
		optionDisclaimerView.addGoToServiceListener(goToServiceListener);
		// The close button shares the back listener, so on the service page it returns to the
		// disclaimer page instead of leaving the screen.
		optionDisclaimerView.addGoToDisclaimerListener(BtnBackListener);
	}

	@Override
	public void registerListener(Dialog dialog) {

	}

	@Override
	public boolean keyBack() {
		if(currentView == 1){
			currentView = 0;
			changeView(currentView);
		}else{
			// Saving before goBack stores the checkbox choice whenever the screen is left from
			// page 0.
			optionDisclaimerView.setCheckBoxValue();
			goBack();
		}
		return true;
	}
	
	View.OnClickListener goToServiceListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			currentView = 1;
			changeView(currentView);
		}
	};
	
	View.OnClickListener BtnBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(currentView == 1){
				currentView = 0;
				changeView(currentView);
			}else{
				back();
			}
		}
	};

	public void back() {
		optionDisclaimerView.setCheckBoxValue();
		goBack();
	}

	

	public void setViewData(OPTION_VIEW_TYPE optionVersionInfo, Object obj) {
		currentView = 0;
		changeView(currentView);
	}

	/**
	 * Switches the title and the visible detail panel together so they stay in step with
	 * currentView.
	 */
	private void changeView(int type){
		if(type == 0){
			optionTopView.setTopView(R.string.disclaimer_title, 0);
			optionDisclaimerView.goToDisclaimerDetail();
		}else{
			optionTopView.setTopView(R.string.option_disclaimer, 0);
			optionDisclaimerView.goToServiceDetail();
		}
	}
}
