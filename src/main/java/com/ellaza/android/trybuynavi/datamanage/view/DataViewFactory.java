/*
 * Builds data-management views from the action type in a ViewPara: two codes inflate item layouts
 * and three codes construct custom widgets.
 */
package com.ellaza.android.trybuynavi.datamanage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.android.framework.core.view.factory.ViewFactoryAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.view.widget.DataEleeyeView;
import com.ellaza.android.trybuynavi.datamanage.view.widget.DataInfoView;
import com.ellaza.android.trybuynavi.datamanage.view.widget.DataOfflinemapView;

/** 导出的view 工厂 */
public class DataViewFactory extends ViewFactoryAbs {

	/**
	 * Action type codes matched in createView, next to the literal codes 1001, 1002 and 1004.
	 */
	public final static int DATA_VIEW_TYPE = 51;
	public final static int LOADING_VIEW_TYPE = 50;

	@Override
	public View createView(Context context, ViewPara viewPara) {
		// Stays null when viewPara is null or its action type matches no case, so callers must
		// handle a null view.
		View retView = null;
		if (viewPara != null) {
			LayoutInflater linflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			switch (viewPara.getActionType()) {
			case DATA_VIEW_TYPE:
				// Inflated with no parent, so the layout parameters on the XML root are not
				// applied until a parent is given.
				retView = linflater.inflate(R.layout.data_download_item, null);
				break;
			case LOADING_VIEW_TYPE:
				retView = linflater.inflate(R.layout.data_loading_item, null);
				break;
			case 1001:
				retView = new DataOfflinemapView(context);
				break;
			case 1002:
				retView = new DataInfoView(context);
				break;
			case 1004:
				retView = new DataEleeyeView(context);
				break;
			}
		}

		return retView;
	}

	/**
	 * Both other overloads always return null; only the two-argument form builds views.
	 */
	@Override
	public View createView(Context context, ViewPara viewPara, Object para) {
		return null;
	}

	@Override
	public View createView(Context context, ViewGroup parent, ViewPara viewPara) {
		return null;
	}

}
