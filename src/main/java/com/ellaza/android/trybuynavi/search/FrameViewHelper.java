/*
 * Identity-based helpers for view collections: membership and index lookups compare references
 * with ==, not equals, returning false or -1 for null input. getAllChildView snapshots a parent's
 * children, and removeFilterChildView uses the array lookup to keep only listed children.
 * getImageBounds reads a bitmap's pixel size.
 */
package com.ellaza.android.trybuynavi.search;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public class FrameViewHelper {

	public static boolean isContains(ViewGroup parent, View subView){
		if(parent == null || subView == null){
			return false;
		}
		
		int iCount = parent.getChildCount();
		for(int idx = iCount-1; idx >-1; idx -- ){
			if(parent.getChildAt(idx)== subView)
				return true;
		}
		
		return false;
	}

	public static int getIndexOf(List<View> parent, View subView){
		if(parent == null || subView == null){
			return -1;
		}
		
		int iCount = parent.size();
		for(int idx = 0; idx < iCount; idx ++ ){
			if(parent.get(idx)== subView)
				return idx;
		}
		
		return -1;
	}
	
	public static boolean isContains(View[] srcItems, View subView){
		if(srcItems == null || srcItems.length==0 || subView == null){
			return false;
		}
		
		int iCount = srcItems.length;
		for(int idx = 0; idx < iCount; idx ++ ){
			if(srcItems[idx]== subView)
				return true;
		}
		
		return false;
	}
	
	public static View[] getAllChildView(ViewGroup parent){
		List< View> retList = new LinkedList<View>();
		if(parent != null){
			int iCount = parent.getChildCount();
			for(int idx = 0; idx < iCount; idx ++ ){
				retList.add(parent.getChildAt(idx));
			}
			// A null parent yields an empty array rather than null, so callers can loop without a
			// check.
			return retList.toArray(new View[0]);
		}
		return retList.toArray(new View[0]);
	}

	/**
	 * Removes every child of parent that is not in reserveItems; removes all children when reserveItems is null.
	 */
	public static boolean removeFilterChildView(ViewGroup parent, View[] reserveItems){
		if(parent == null ){
			return false;
		}
		else if(reserveItems == null){
			parent.removeAllViews();
		}
		else
		{
			int iCount = parent.getChildCount();
			// Walking from the last index down keeps the indexes still to visit valid after a
			// removal; with children A, B, C and reserve B, C goes first, B stays, A goes.
			for(int idx = iCount-1; idx >-1; idx -- ){
				View subView = parent.getChildAt(idx);
				boolean isContains = FrameViewHelper.isContains(reserveItems, subView);
				if(!isContains){
					parent.removeView(subView);
				}
			}
		}
		
		return true;
	}
	
    /**
     * 获取本地Drawable文件的边界
     */
    public static Rect getImageBounds(Drawable draw) {
    	Rect rect;  
        // The cast requires a BitmapDrawable and throws ClassCastException for other drawables; a
        // 200 by 100 bitmap gives Rect(0, 0, 200, 100).
        BitmapDrawable bd = (BitmapDrawable) draw;  
        Bitmap bit = bd.getBitmap();  
        int width = bit.getWidth();  
        int height = bit.getHeight();  
        rect = new Rect(0, 0, width, height);  
        return rect;
    }

}
