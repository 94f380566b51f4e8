/*
 * Inflates views for the nearby module. Only the two-argument overload builds anything, and only
 * for the more-info action.
 */
package com.ellaza.android.trybuynavi.nearby.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.android.framework.core.view.factory.ViewFactoryAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.nearby.action.NearbyAction;

public class NearbyViewFactory extends ViewFactoryAbs {

	@Override
	public View createView(Context context, ViewPara viewPara, Object para) {
		// This overload always returns null.
		return null;
	}

	@Override
	public View createView(Context context, ViewPara viewPara) {
		View v = null;
		LayoutInflater linflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; any other action type returns null.
		if (viewPara.actionType == NearbyAction.NEARBY_MOREINFO_ACTION) {
			v = linflater.inflate(R.layout.nearby_moreinfo_ui, null);
		}
		return v;
	}

	@Override
	public View createView(Context context, ViewGroup parent, ViewPara viewPara) {
		// This overload also always returns null.
		return null;
	}

}
