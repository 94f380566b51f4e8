/*
 * Plain holder of icon, tip and icon-text anchors, icon id and text styling.
 */
package com.ellaza.android.overlay;

import android.graphics.PointF;

public class GLAnnotIconInfo {
	public PointF iconPvoit;
	public PointF tipPvoit;
	public int iconId;
	public int iconTextColor;
	public String iconText;
	public PointF iconTextPvoit;
}
