package com.ellaza.android.trybuynavi.map.view.hud;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The head-up display view of the navigation screen (MapToolsBar.setHudView).
 */
public class MapHudView extends LinearLayout {

	public MapHudView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
