/*
 * Builds map-screen views from ViewPara.actionType, inflating a layout for the splash, map and
 * bubble types and returning null for any other type. Only the two-argument createView builds
 * anything, and both other overloads return null.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ellaza.android.framework.core.view.factory.ViewFactoryAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;

public class MapViewFactory extends ViewFactoryAbs {
	
	public static final int MAP_BUBBLE = 2021;
	public static final int MAP_INFO_BUBBLE = 2022;
	public static final int MAP_BUBBLE_LEFT_RIGHT = 2023;

	@Override
	public View createView(Context context, ViewPara viewPara, Object obj) {
		return null;
	}

	@Override
	public View createView(Context context, ViewPara viewPara) {
		View view = null;
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (viewPara.actionType == 1000) {
			view = layoutInflater.inflate(R.layout.map_splash, null, false);
		} else if (viewPara.actionType == 1021) {
			view = layoutInflater.inflate(R.layout.map, null, false);
		} else if (viewPara.actionType == MAP_BUBBLE) {
			view = layoutInflater.inflate(R.layout.map_bubble_left, null, false);
		} else if (viewPara.actionType == MAP_INFO_BUBBLE) {
			view = layoutInflater.inflate(R.layout.map_bubble, null, false);
		} else if (viewPara.actionType == 1003) { 
			// 只取出相机预览的 SurfaceView，脱离布局后单独返回
			LinearLayout ll_bottombar = (LinearLayout) layoutInflater.inflate(R.layout.map_ar_camera, null, false);
			SurfaceView cameraSurfaceView = (SurfaceView) ll_bottombar.findViewById(R.id.surface_camera);
			// The SurfaceView is detached from its inflated parent because Android refuses to add
			// a view that already has a parent to another ViewGroup.
			ll_bottombar.removeView(cameraSurfaceView);
			view = cameraSurfaceView;
		}else if (viewPara.actionType == MAP_BUBBLE_LEFT_RIGHT) {
			view = layoutInflater.inflate(R.layout.map_bubble_left_right, null, false);
		}
		return view;
	}

	@Override
	public View createView(Context context, ViewGroup viewGroup,
			ViewPara viewPara) {
		return null;
	}

}
