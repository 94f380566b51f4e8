/*
 * Builds the auto voice screen. For INIT_ACTION it inflates the autovoice_ui layout. Every other
 * action type returns null, and so do both other createView overloads.
 */
package com.ellaza.android.trybuynavi.autovoice.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.android.framework.core.view.factory.ViewFactoryAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.autovoice.action.AutoVoiceAction;

public class AutoVoiceViewFactory extends ViewFactoryAbs {

	@Override
	public View createView(Context context, ViewPara viewPara) {
		LayoutInflater linflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (viewPara.actionType == AutoVoiceAction.INIT_ACTION) {
			// With a null parent the layout's root params are not applied, so the caller supplies
			// layout params when it adds the view.
			return linflater.inflate(R.layout.autovoice_ui, null);
		}
		return null;
	}

	@Override
	public View createView(Context context, ViewPara viewPara, Object para) {
		return null;
	}

	@Override
	public View createView(Context context, ViewGroup parent, ViewPara viewPara) {
		return null;
	}

}
