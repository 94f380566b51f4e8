/*
 * Writes sizes or margins into an existing LayoutParams by casting it to the first matching
 * layout-specific class in a fixed order. Both methods return false only for null; a params object
 * of an unlisted class is left unchanged yet still yields true. The fields change in place, so the
 * owning view picks them up only at its next layout pass, such as after requestLayout or
 * setLayoutParams.
 */
package com.ellaza.android.trybuynavi.search;

import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

public class FrameLayoutHelper {

	/**
	 * Width and height take pixel sizes or the MATCH_PARENT (-1) and WRAP_CONTENT (-2) constants;
	 * for example 120 and WRAP_CONTENT give a view 120 px wide and as tall as its content.
	 */
	public static boolean setLayoutSize(ViewGroup.LayoutParams param,int width, int height){
		if(param == null){
			return false;
		}
		if(param instanceof LinearLayout.LayoutParams){
			LinearLayout.LayoutParams mParam = (LinearLayout.LayoutParams)param;
			mParam.width = width;
			mParam.height = height;
		}
		else if(param instanceof FrameLayout.LayoutParams){
			FrameLayout.LayoutParams mParam = (FrameLayout.LayoutParams)param;
			mParam.width = width;
			mParam.height = height;
		}
		else if(param instanceof RelativeLayout.LayoutParams){
			RelativeLayout.LayoutParams mParam = (RelativeLayout.LayoutParams)param;
			mParam.width = width;
			mParam.height = height;
		}
		else if(param instanceof TableLayout.LayoutParams){
			TableLayout.LayoutParams mParam = (TableLayout.LayoutParams)param;
			mParam.width = width;
			mParam.height = height;
		}
		else if(param instanceof AbsoluteLayout.LayoutParams){
			AbsoluteLayout.LayoutParams mParam = (AbsoluteLayout.LayoutParams)param;
			mParam.width = width;
			mParam.height = height;
		}
		return true;
	}
	
	/**
	 * Margins are in pixels; the chain has no AbsoluteLayout branch because those params carry an
	 * x and y position instead of margins.
	 */
	public static boolean setLayoutmMargin(ViewGroup.LayoutParams param,
			int left, int top, int right, int bottom){
		if(param == null){
			return false;
		}
		if(param instanceof LinearLayout.LayoutParams){
			LinearLayout.LayoutParams mParam = (LinearLayout.LayoutParams)param;
			mParam.leftMargin = left;
			mParam.topMargin = top;
			mParam.rightMargin = right;
			mParam.bottomMargin = bottom;
		}
		else if(param instanceof FrameLayout.LayoutParams){
			FrameLayout.LayoutParams mParam = (FrameLayout.LayoutParams)param;
			mParam.leftMargin = left;
			mParam.topMargin = top;
			mParam.rightMargin = right;
			mParam.bottomMargin = bottom;
		}
		else if(param instanceof RelativeLayout.LayoutParams){
			RelativeLayout.LayoutParams mParam = (RelativeLayout.LayoutParams)param;
			mParam.leftMargin = left;
			mParam.topMargin = top;
			mParam.rightMargin = right;
			mParam.bottomMargin = bottom;
		}
		else if(param instanceof TableLayout.LayoutParams){
			TableLayout.LayoutParams mParam = (TableLayout.LayoutParams)param;
			mParam.leftMargin = left;
			mParam.topMargin = top;
			mParam.rightMargin = right;
			mParam.bottomMargin = bottom;
		}
		return true;
	}
}
