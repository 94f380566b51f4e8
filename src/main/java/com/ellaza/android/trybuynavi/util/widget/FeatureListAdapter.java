package com.ellaza.android.trybuynavi.util.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;

import java.util.Map;

/**
 * Rows of found places: a numbered marker ("numImage" drawable, "numImagename" text), "title",
 * "info" and "distance" texts, and the "detail" and "navi" buttons (shown when a listener is set
 * for them and the row does not map them to false). "TAG" holds the row's object.
 */
public class FeatureListAdapter extends BaseAdapterAbs {

	private static final String[] TEXT_KEYS = { "numImagename", "title", "info", "distance" };
	private static final String[] BUTTON_KEYS = { "detail", "navi" };

	public FeatureListAdapter(Context context, AdapterView<?> listView) {
		super(context, listView);
	}

	@Override
	protected View createItemView(ViewGroup parent) {
		return LayoutInflater.from(mContext).inflate(R.layout.item_poi_listitem, parent, false);
	}

	@Override
	protected void bindItemView(View row, Map<String, Object> item, int position) {
		ImageView num = (ImageView) row.findViewWithTag("numImage");
		Object numImage = item.get("numImage");
		if (numImage instanceof Integer) {
			num.setImageResource((Integer) numImage);
			num.setVisibility(View.VISIBLE);
		} else {
			num.setVisibility(View.GONE);
		}
		for (String key : TEXT_KEYS) {
			TextView tv = (TextView) row.findViewWithTag(key);
			Object value = item.get(key);
			CharSequence text = value instanceof CharSequence ? (CharSequence) value
					: (value == null ? null : String.valueOf(value));
			tv.setText(text);
			tv.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
		}
		for (String key : BUTTON_KEYS) {
			boolean show = hasItemViewListener(key) && !Boolean.FALSE.equals(item.get(key));
			row.findViewWithTag(key).setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
