package com.ellaza.android.trybuynavi.map.view;

import com.ellaza.android.gpsnavi.R;

/**
 * Tables of the navigation screens.
 */
public class MNaviElements {

	/**
	 * Turn icon of each action code of the navigation engine (MActionInfo.getAction()), 0 to 40.
	 */
	public static final int[] imgActions_white = { R.drawable.turn_icons0, R.drawable.turn_icons0,
			R.drawable.navi_turn_icons2, R.drawable.navi_turn_icons3, R.drawable.navi_turn_icons4,
			R.drawable.navi_turn_icons5, R.drawable.navi_turn_icons6, R.drawable.navi_turn_icons7,
			R.drawable.navi_turn_icons8, R.drawable.navi_turn_icons9, R.drawable.navi_turn_icons10_white,
			R.drawable.navi_turn_icons11, R.drawable.navi_turn_icons12, R.drawable.navi_turn_icons13,
			R.drawable.navi_turn_icons14, R.drawable.navi_turn_icons15, R.drawable.navi_turn_icons16,
			R.drawable.navi_turn_icons17, R.drawable.navi_turn_icons18, R.drawable.navi_turn_icons19,
			R.drawable.navi_turn_icons20, R.drawable.navi_turn_icons21, R.drawable.navi_turn_icons22,
			R.drawable.navi_turn_icons23, R.drawable.navi_turn_icons24, R.drawable.navi_turn_icons25,
			R.drawable.navi_turn_icons26, R.drawable.navi_turn_icons27, R.drawable.navi_turn_icons28,
			R.drawable.navi_turn_icons29, R.drawable.turn_icons30, R.drawable.turn_icons31,
			R.drawable.turn_icons32, R.drawable.turn_icons33, R.drawable.turn_icons34,
			R.drawable.turn_icons35, R.drawable.turn_icons36, R.drawable.turn_icons37,
			R.drawable.turn_icons37, R.drawable.turn_icons39, R.drawable.turn_icons40 };

	/**
	 * The speed limits a speed camera can have, km/h, indexed by limit / 5 - 2 (10 to 150); the
	 * compass bar writes the limit over its round limit sign.
	 */
	public static final int[] imgCMR = { 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75,
			80, 85, 90, 95, 100, 105, 110, 115, 120, 125, 130, 135, 140, 145, 150 };
}
