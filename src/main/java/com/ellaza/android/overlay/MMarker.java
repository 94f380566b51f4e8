/*
 * Turns a point of interest into a map Annotation and adjusts it. Each constructor picks an icon
 * and an anchor pivot, and the richer one also sets the title, subtitle, optional icon text and
 * callout anchor from a GLAnnotIconInfo. The setters change the callout by reading its style,
 * editing one field and writing the style back with setCalloutStyle.
 */
package com.ellaza.android.overlay;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;

import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.Vector2D;

public class MMarker {

	public POIObject mPoi;
	public Annotation mAnnot;
	public int offsetX; 
    public int offsetY = -24; 
    public int startPosition; 

    public int mIndex;
    public int mFlag = -1;
    public boolean mIsDetailTip = true;
    public boolean mIsAvailPhone = false;
	
	/**
	 * Uses icon 1101 with pivot (0.5, 0.82) and sets no title, text or callout anchor.
	 */
	public MMarker(POIObject poi) {
		this.mPoi = poi;
		this.mAnnot = new Annotation(2, poi.getPoint(),
				1101, new Vector2D(0.5f, 0.82f));
	}

	public MMarker(POIObject poi, GLAnnotIconInfo _info) {
		this.mPoi = poi;
		
		PointF iconPivot = _info.iconPvoit;
		// With no pivot given, icon 1101 gets (0.5, 0.82), the same as the one-argument
		// constructor, and any other icon gets (0.5, 1).
		if (iconPivot == null) {
			if (_info.iconId == 1101) {
				// 默认图标锚点
				iconPivot = new PointF(0.5f, 0.82f);
			} else {
				iconPivot = new PointF(0.5f, 1f);
			}
		}
		
		this.mAnnot = new Annotation(2, poi.getPoint(), _info.iconId, new Vector2D(iconPivot.x, iconPivot.y));
		
		mAnnot.setTitle(poi.getFitName());
		mAnnot.setSubtitle(poi.getAddress());
		
		if(_info != null && _info.iconText != null) {
			int textColor = Color.WHITE;
			// A color of 0 counts as unset, so white is used; fully transparent black cannot be
			// chosen.
			if(_info.iconTextColor != 0) {
				textColor = _info.iconTextColor;
			}
			
			Vector2D iconTextAnchor = new Vector2D(0.5f, 0.4f);
			if(_info.iconTextPvoit != null) {
				iconTextAnchor = new Vector2D(_info.iconTextPvoit.x, _info.iconTextPvoit.y);
			}
			
			mAnnot.setIconText(_info.iconText, textColor, iconTextAnchor);
		} 
		// 提示框锚点
		PointF tipPvoitPvoit = _info.tipPvoit;
		// With no tip pivot, the callout anchor defaults to x 0.5, y 0.
		if(tipPvoitPvoit == null) {
			tipPvoitPvoit = new PointF(0.5f, 0);
		}
		CalloutStyle style = mAnnot.getCalloutStyle();
		style.anchor.set(tipPvoitPvoit.x, tipPvoitPvoit.y);
		mAnnot.setCalloutStyle(style);
	}

	/**
	 * Returns false and changes nothing when there is no annotation; the right-icon setter below
	 * follows the same rule.
	 */
	public boolean setMMarkerIDLeft(int resId) {
		boolean ret = true;
		
		if (mAnnot != null) {
			CalloutStyle style = mAnnot.getCalloutStyle();
			style.leftIcon = resId;
			mAnnot.setCalloutStyle(style);
		} else {
			ret = false;
		}
		return ret;
	}

	public boolean setMMarkerIDRight(int nMarkerIDRight) {
		boolean nRet = true;
		if(mAnnot != null) {
			CalloutStyle style = mAnnot.getCalloutStyle();
			style.rightIcon = nMarkerIDRight;
			mAnnot.setCalloutStyle(style);
		} else {
			nRet = false;
		}
		return nRet;
	}

	/**
	 * Returns mIndex, not an id taken from the annotation, and returns 0 when mAnnot is null.
	 */
	public int getMMarkerId() {
		int nID = 0;
		if (mAnnot != null) {
			nID = mIndex;
		}
		return nID;
	}

	public Annotation getAnnot() {
		return mAnnot;
	}
	
	public Point getPoint() {
		return mPoi.getPoint();
	}
	
	/**
	 * Unlike the callout setters, this has no null check on mAnnot.
	 */
	public void setClickable(boolean clickable) {
		mAnnot.setClickable(clickable);
	}
}
