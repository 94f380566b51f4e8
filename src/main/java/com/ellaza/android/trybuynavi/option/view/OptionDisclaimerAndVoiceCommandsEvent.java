/*
 * Drives a settings screen that shows either the disclaimer text or the voice-command section
 * under a shared top bar. registerListener(View) must run first, because it looks up the top bar
 * and the content view and wires the back button. setViewData then uses those references to fill
 * the screen for the chosen OPTION_VIEW_TYPE. Both the top-bar back button and the hardware back
 * key end in the inherited goBack().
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

public class OptionDisclaimerAndVoiceCommandsEvent extends ViewEventAbs{
	
	private OptionTopView optionTopView;
	private OptionDisclaimerAndVoiceCommandsView optionDisclaimerAndVoiceCommandsView;
	private SharedPreferences mPreferences;

	public OptionDisclaimerAndVoiceCommandsEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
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
		// These lookups assume the inflated layout contains these ids, and setViewData
		// dereferences the results with no null check.
		optionTopView = (OptionTopView) v.findViewById(R.id.option_top_layout);
		optionTopView.addBackBtnListener(BtnBackListener);
		optionDisclaimerAndVoiceCommandsView = (OptionDisclaimerAndVoiceCommandsView) v.findViewById(R.id.option_disclaimer_voice_commands_layout);
	}

	@Override
	public void registerListener(Dialog dialog) {

	}

	@Override
	public boolean keyBack() {
		goBack();
		// Returning true reports the back key as handled once navigation back has been started.
		return true;
	}
	
	View.OnClickListener BtnBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	public void back() {
		goBack();
	}


	public void setViewData(OPTION_VIEW_TYPE optionVersionInfo, Object obj) {
		// Only the two listed types change the screen; any other value leaves it as
		// registerListener set it up.
		switch (optionVersionInfo) {
		case option_disclaimer:
			int content = 0;
			optionTopView.setTopView(R.string.disclaimer_title, 0);
			content= R.string.option_terms_service;
			optionDisclaimerAndVoiceCommandsView.setTextContent(content);
			break;
		case option_voice_command:
			// This branch uses the setTopView overload that takes the enum and a flag, while the
			// disclaimer branch passes a string resource and 0.
			optionTopView.setTopView(optionVersionInfo, false);
			optionDisclaimerAndVoiceCommandsView.setHide();
			break;
		default:
			break;
		}
	}
}
