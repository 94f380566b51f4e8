/*
 * Inflates one of three route layouts, chosen by the action type of viewPara, without attaching it
 * to a parent. Other action types get null, and the other two createView overloads always return
 * null.
 */
package com.ellaza.android.trybuynavi.route.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.android.framework.core.view.factory.ViewFactoryAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;

/**
 * 
 *@Reason 线路查询
 *
 */
public class RouteViewFactory extends ViewFactoryAbs {

	@Override
	public View createView(Context context, ViewPara viewPara) {
		View view = null;
		LayoutInflater linflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// For example, 393224 gives the full route layout, the same one RouteViewEvent inflates;
		// 393222 and 393223 give only its body or title.
		switch (viewPara.actionType) {
		case 393222:
			view = linflater.inflate(R.layout.route_body, null);
			break;
		case 393223:
			view = linflater.inflate(R.layout.route_title, null);
			break;
		case 393224:
			view = linflater.inflate(R.layout.route, null);
			break;
		}
        return view;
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
