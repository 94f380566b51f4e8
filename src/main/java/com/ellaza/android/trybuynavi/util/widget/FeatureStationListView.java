/*
 * Fills the shared result list with bus stations, one row each with the bus marker, name, address
 * and distance, kept in the order they were added.
 */
package com.ellaza.android.trybuynavi.util.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.pojo.POIObject;

/**
 * The list of found bus stations, with the page tools below.
 */
public class FeatureStationListView extends FeatureListViewAbs<POIObject> {

	/** Taps on the previous and next page buttons. */
	public interface OnPageClickListener extends FeatureListView.OnPageClickListener {
	}

	/**
	 * Station lists show no ad banner, so the footer's banner is hidden at creation.
	 */
	public FeatureStationListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		hideAd();
	}

	/**
	 * A null array adds nothing; rows are appended after those already held, and refresh() must
	 * run before they are drawn.
	 */
	public void addItems(POIObject[] items) {
		if (items == null) {
			return;
		}
		for (POIObject poi : items) {
			java.util.Map<String, Object> row = newRow();
			row.put("numImage", R.drawable.list_item_bus);
			row.put("title", poi.getName());
			row.put("info", poi.getAddress());
			row.put("distance", formatDistance(poi.getDirection(), poi.getDis()));
			addRow(poi, row);
		}
	}

	public POIObject[] getItems() {
		return mItems.toArray(new POIObject[0]);
	}
}
