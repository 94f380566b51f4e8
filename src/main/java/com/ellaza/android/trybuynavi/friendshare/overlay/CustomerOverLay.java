/*
 * Keeps a list of map markers in step with the annotations on a map controller, and passes taps on
 * to listeners. Adding a marker first sets its left and right callout IDs from the chosen bubble
 * style, then stores it and adds its annotation to the map. Annotation clicks go to the tab
 * listener with the area and title, and index taps go to the overlay listener. Events are dropped
 * while either listener is unset.
 */
package com.ellaza.android.trybuynavi.friendshare.overlay;

import android.util.Log;

import com.ellaza.android.maps.MapController;
import com.ellaza.android.overlay.MMarker;
import com.ellaza.map.Annotation;

import java.util.ArrayList;

public class CustomerOverLay {

	private MapController mMapController;
	/**
	 * Holds markers in the order they were added; each one's annotation was added to the map along
	 * with it.
	 */
	private ArrayList<MMarker> mOverlays = new ArrayList<MMarker>();

	public CustomerOverLay(MapController aMapController) {

		this.mMapController = aMapController;

	}

	protected MMarker createItem(int i) {
		// Out-of-range indexes snap to the opposite end instead of wrapping by modulo: with 3
		// markers, 3 or 7 gives index 0, and -1 or -5 gives index 2.
		if (size() == 0) {
			return null;
		} else {
			if (i >= size())
				i = 0;
			else if (i < 0)
				i = size() - 1;
			return mOverlays.get(i);
		}
	}

	public int size() {
		return mOverlays.size();
	}

	/**
	 * 默认仅中间显示气泡
	 * 
	 * @param overlayItem
	 */
	public void addOverlay(final MMarker overlayItem) {
		// Style M matches no case below, so the marker keeps whatever callout IDs it already had.
		addOverlay(overlayItem, POPStyle.M);
	}

	/**
	 * 
	 * @param overlayItem
	 *            MMarker
	 * @param aStyle
	 *            POPStyle的风格
	 */
	public void addOverlay(final MMarker overlayItem, POPStyle aStyle,
			boolean isOnline) {
		switch (aStyle) {
		case L_M_R:
			overlayItem.setMMarkerIDLeft(2030);
			overlayItem.setMMarkerIDRight(2031);
			break;
		case L_M:
			if (isOnline) {
				overlayItem
						.setMMarkerIDLeft(2030);
			} else {
				overlayItem
						.setMMarkerIDLeft(2030);
			}
			break;
		case M_R:
			overlayItem
					.setMMarkerIDRight(2102);
			break;
		default:
			break;
		}

		mOverlays.add(overlayItem);
		mMapController.addAnnotation(overlayItem.getAnnot());
	}

	/**
	 * For the same styles this sets different IDs from the three-argument version, and style M
	 * sets none.
	 */
	public void addOverlay(final MMarker overlayItem, POPStyle aStyle) {
		switch (aStyle) {
		case L_M_R:
			overlayItem.setMMarkerIDLeft(2102);
			overlayItem.setMMarkerIDRight(2102);
			break;
		case L_M:
			overlayItem.setMMarkerIDLeft(2019);
			break;
		case M_R:
			overlayItem
					.setMMarkerIDRight(2102);
			break;
		default:
			break;
		}
		mOverlays.add(overlayItem);
		mMapController.addAnnotation(overlayItem.getAnnot());
	}

	/**
	 * 删除所有标注
	 */
	public void clean() {
		// Each annotation is taken off the map before the list is cleared, because clearing first
		// would lose the references needed to remove them.
		for (int i = 0; i < mOverlays.size(); i++) {
			mMapController.removeAnnotation(mOverlays.get(i).getAnnot());
		}
		mOverlays.clear();
	}

	protected boolean onTap(int index) {
		Log.d("AHD", "CustomerOverLay onTap");
		if (mClickListener != null) {
			mClickListener.onOverLayClickListener(index);
		}

		// Returns false whether or not a listener is set.
		return false;
	}

	public void setOverLayClickListener(OverLayClickListener aClickListener) {

		mClickListener = aClickListener;
	}

	private OverLayClickListener mClickListener = null;

	/**
	 * 气泡点击监听器
	 * 
	 */
	public interface OverLayClickListener {
		public void onOverLayClickListener(int index);
	}

	public void onAnnotationClicked(final Annotation annot, int area) {
		String name = annot.getTitle();
		Log.d("AHD", "onAnnotationClicked" + area + "-" + name);
		// 只响应点击区域 2、3、4
		switch (area) {
		case 2:
			if (mOnTabClickListener != null) {
				mOnTabClickListener.onTabClickListener(area, name);
			}
			break;
		case 3:
			if (mOnTabClickListener != null) {
				mOnTabClickListener.onTabClickListener(area, name);
			}
			break;
		case 4:
			if (mOnTabClickListener != null) {
				mOnTabClickListener.onTabClickListener(area, name);
			}
			break;

		}
	}

	OnTabClickListener mOnTabClickListener = null;

	public interface OnTabClickListener {
		public void onTabClickListener(int area, String name);
	}

	public void setOnTabClickListener(OnTabClickListener aOnTabClickListener) {

		mOnTabClickListener = aOnTabClickListener;
	}

	public void selectAnnotation(MMarker annotation) {
		annotation.getAnnot().setSelected(true);
		annotation.getAnnot().showCallout(true);
	}

	public enum POPStyle {
		/**
		 * Display PIN_LEFT PIN_BODY PIN_RIGHT
		 */
		L_M_R,
		/**
		 * Display PIN_LEFT PIN_BODY
		 */
		L_M,
		/**
		 * Display PIN_BODY PIN_RIGHT
		 */
		M_R,
		/**
		 * Display PIN_BODY
		 */
		M;
	}

}
