package com.ellaza.android.trybuynavi.util.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.search.bus.BusLineObject;

/**
 * The list of found bus lines, with the page tools below.
 */
public class FeatureStationBusListView extends FeatureListViewAbs<BusLineObject> {

	/** Taps on the previous and next page buttons. */
	public interface OnPageClickListener extends FeatureListView.OnPageClickListener {
	}

	public FeatureStationBusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		hideAd();
	}

	public void addItems(BusLineObject[] items) {
		if (items == null) {
			return;
		}
		for (BusLineObject line : items) {
			java.util.Map<String, Object> row = newRow();
			row.put("numImage", R.drawable.list_item_bus);
			row.put("title", line.getDetail());
			row.put("info", line.getCity());
			addRow(line, row);
		}
	}

	public BusLineObject[] getItems() {
		return mItems.toArray(new BusLineObject[0]);
	}
}
