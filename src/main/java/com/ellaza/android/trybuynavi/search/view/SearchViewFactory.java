/*
 * Builds the search module's views by the action type in ViewPara: a condition view, a result
 * view, or a bus station and line result view. A type it does not know gives null.
 */
package com.ellaza.android.trybuynavi.search.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.android.framework.core.view.factory.ViewFactoryAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.trybuynavi.search.view.widget.SCHConditionView;
import com.ellaza.android.trybuynavi.search.view.widget.SCHResultView;
import com.ellaza.android.trybuynavi.search.view.widget.SCHStationAndBusLineResultView;

/**
 * Search模块视图的工厂
 */
public class SearchViewFactory extends ViewFactoryAbs {
	/**
	 * 创建查询条件视图
	 */
	public static final int CREATE_CONDITION_VIEW_HD = 20001;
	/**
	 * 创建查询结果视图
	 */
	public static final int CREATE_REUSLT_VIEW_HD = 20002;
	/**
	 * 创建查询公交结果视图
	 */
	public static final int CREATE_STATION_BUSLINE_VIEW_HD = 20003;

	@Override
	public View createView(Context context, ViewPara viewPara) {
		// Delegates with a null extra parameter.
		return createView(context, viewPara, null);
	}

	@Override
	public View createView(Context context, ViewPara viewPara, Object para) {
		MapViewActivity activity;
		View retView = null;
		// The cast needs a MapViewActivity context; any other context throws ClassCastException.
		activity = (MapViewActivity) context;
		switch (viewPara.getActionType()) {
		case CREATE_CONDITION_VIEW_HD:
			retView = new SCHConditionView(context);
			break;
		case CREATE_REUSLT_VIEW_HD:
			retView = new SCHResultView(context);
			break;
		case CREATE_STATION_BUSLINE_VIEW_HD:
			retView = new SCHStationAndBusLineResultView(context);
			break;
		default:

			break;
		}
		return retView;
	}

	@Override
	public View createView(Context context, ViewGroup parent, ViewPara viewPara) {
		View retView = null;
		switch (viewPara.getActionType()) {
		case CREATE_CONDITION_VIEW_HD:
			retView = new SCHConditionView(context);
			break;
		case CREATE_REUSLT_VIEW_HD:
			retView = new SCHResultView(context);
			break;
		default:

			break;
		}
		return retView;
	}
}
