package com.ellaza.android.trybuynavi.util.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.search.module.constants.SearchDataConstants.SCH_RESULT_LIST_TYPE;

/**
 * The list of found places of a search, numbered, with the searched key marked in the names,
 * the page tools and the ad banner below.
 */
public class FeatureListView extends FeatureListViewAbs<POIObject> {

	/**
	 * Taps on the previous and next page buttons.
	 */
	public interface OnPageClickListener {
		void onPrePage();

		void onNextPage();
	}

	private String mSearchKey;

	public FeatureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The number shown on the marker of row position ("1" for the first row). */
	public static String getNumByPosition(int position) {
		return String.valueOf(position + 1);
	}

	/** Characters of this key are marked in the names of the rows added next. */
	public void setSearchKey(String key) {
		mSearchKey = key;
	}

	/**
	 * Adds a page of places. With showType oneStation or oneBusLine the first place, with
	 * stationAndBus the first two, are the bus station / line entries, shown without a number.
	 * isOtherModel (a place is being picked for another screen) leaves out the navi button.
	 */
	public void addItems(POIObject[] items, SCH_RESULT_LIST_TYPE showType, boolean isOtherModel) {
		if (items == null) {
			return;
		}
		int special = 0;
		if (showType == SCH_RESULT_LIST_TYPE.oneStation || showType == SCH_RESULT_LIST_TYPE.oneBusLine) {
			special = 1;
		} else if (showType == SCH_RESULT_LIST_TYPE.stationAndBus) {
			special = 2;
		}
		for (int i = 0; i < items.length; i++) {
			POIObject poi = items[i];
			java.util.Map<String, Object> row = newRow();
			if (i < special) {
				row.put("numImage", R.drawable.list_item_bus);
				row.put("info", poi.getTypeName());
			} else {
				row.put("numImage", R.drawable.search_num_bg);
				row.put("numImagename", getNumByPosition(i - special));
				String info = poi.getAddress();
				if (showType == SCH_RESULT_LIST_TYPE.gaspricePoi && poi.getOtherInfo().length() > 0) {
					info = poi.getOtherInfo() + " " + info;
				}
				row.put("info", info);
				row.put("distance", formatDistance(poi.getDirection(), poi.getDis()));
			}
			row.put("title", highlight(poi.getName(), mSearchKey));
			if (isOtherModel) {
				row.put("navi", Boolean.FALSE);
			}
			addRow(poi, row);
		}
	}

	public POIObject[] getItems() {
		return mItems.toArray(new POIObject[0]);
	}

	/** text with each of its characters that occurs in key drawn in red. */
	private static CharSequence highlight(String text, String key) {
		if (key == null || key.length() == 0) {
			return text;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			String c = Html.escapeHtml(text.substring(i, i + 1));
			if (key.indexOf(text.charAt(i)) != -1) {
				sb.append("<font color=\"#6f1c20\">").append(c).append("</font>");
			} else {
				sb.append(c);
			}
		}
		return Html.fromHtml(sb.toString());
	}
}
