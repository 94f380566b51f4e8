// Stand-in for the map renderer's annotation: an icon at a world point with an optional callout.
package com.ellaza.map;

import android.graphics.Color;
import android.graphics.Point;

public class Annotation {

	final Point position;
	final int iconId;
	final Vector2D pivot;
	String title;
	String subtitle;
	String iconText;
	int iconTextColor = Color.WHITE;
	Vector2D iconTextAnchor = new Vector2D(0.5f, 0.5f);
	CalloutStyle calloutStyle = new CalloutStyle();
	boolean clickable = true;
	boolean selected;
	boolean calloutShown;

	/**
	 * @param type annotation kind (the stand-in draws every kind alike)
	 * @param position world point, x = lon*1e5, y = lat*1e5
	 * @param iconId icon to show
	 * @param pivot point of the icon box placed on the position, as fractions of the box
	 */
	public Annotation(int type, Point position, int iconId, Vector2D pivot) {
		this.position = new Point(position);
		this.iconId = iconId;
		this.pivot = pivot == null ? new Vector2D(0.5f, 1f) : pivot;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setIconText(String text, int color, Vector2D anchor) {
		this.iconText = text;
		this.iconTextColor = color;
		if (anchor != null) {
			this.iconTextAnchor = anchor;
		}
	}

	public CalloutStyle getCalloutStyle() {
		return calloutStyle;
	}

	public void setCalloutStyle(CalloutStyle style) {
		this.calloutStyle = style == null ? new CalloutStyle() : style;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void showCallout(boolean show) {
		this.calloutShown = show;
	}

	public Point getPosition() {
		return new Point(position);
	}
}
