/*
 * Adds no behaviour of its own: both overridden hooks, init and reflash, are empty.
 */
package com.ellaza.android.trybuynavi.route.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ellaza.android.trybuynavi.route.view.absobject.AbsLinearLayout;

public class RouteBusLine extends AbsLinearLayout {
	public RouteBusLine(Context context) {
		super(context);
	}
	
	
	public RouteBusLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	@Override
	public void init() {
		
	}

	@Override
	public void reflash() {

	}

}
