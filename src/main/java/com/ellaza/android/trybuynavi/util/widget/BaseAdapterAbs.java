package com.ellaza.android.trybuynavi.util.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list adapter over rows given as maps. A view inside a row is found by its tag: the row's
 * value for that key is shown in it, and a listener set for a tag hears taps on that view.
 */
public abstract class BaseAdapterAbs extends BaseAdapter {

	/**
	 * Tap on the view tagged item inside row position of listView.
	 */
	public interface OnItemViewClickListener {
		void onClick(AdapterView<?> listView, BaseAdapterAbs parent, View v,
				String item, int position, long id);
	}

	protected final Context mContext;
	private final AdapterView<?> mAdapterView;
	private final List<Map<String, Object>> mItems = new ArrayList<Map<String, Object>>();
	private final Map<String, OnItemViewClickListener> mViewListeners = new HashMap<String, OnItemViewClickListener>();

	public BaseAdapterAbs(Context context, AdapterView<?> adapterView) {
		mContext = context;
		mAdapterView = adapterView;
	}

	public void addItem(Map<String, Object> item) {
		mItems.add(item);
	}

	void clearItems() {
		mItems.clear();
	}

	/**
	 * listener hears taps on the view tagged viewTag of every row.
	 */
	public void setOnItemClickListener(String viewTag, OnItemViewClickListener listener) {
		mViewListeners.put(viewTag, listener);
		notifyDataSetChanged();
	}

	protected boolean hasItemViewListener(String viewTag) {
		return mViewListeners.containsKey(viewTag);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : createItemView(parent);
		bindItemView(row, mItems.get(position), position);
		for (final Map.Entry<String, OnItemViewClickListener> e : mViewListeners.entrySet()) {
			View v = row.findViewWithTag(e.getKey());
			if (v != null) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						e.getValue().onClick(mAdapterView, BaseAdapterAbs.this, v,
								e.getKey(), position, getItemId(position));
					}
				});
			}
		}
		return row;
	}

	/** A new row view. */
	protected abstract View createItemView(ViewGroup parent);

	/** Shows item in row. */
	protected abstract void bindItemView(View row, Map<String, Object> item, int position);
}
