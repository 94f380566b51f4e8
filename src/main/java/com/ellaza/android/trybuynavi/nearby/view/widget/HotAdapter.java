/*
 * Supplies a list of ItemHotModel entries to an adapter view and draws each entry as an
 * ItemHotView showing the entry's image and name.
 */
package com.ellaza.android.trybuynavi.nearby.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public class HotAdapter extends BaseAdapter {
	private List<ItemHotModel> mList;
	private Context mContext;
	public HotAdapter(Context context)
	{
		mList = new LinkedList<ItemHotModel>();
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}
	
	/**
	 * Appends without calling notifyDataSetChanged itself.
	 */
	public void addItem(ItemHotModel item)
	{
		mList.add(item);
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are simply the positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused through a cast, so convertView must be an ItemHotView or null.
		// A new one is built when it is null.
		ItemHotView view = (ItemHotView) convertView;
		if (view == null)
		{
			view = new ItemHotView(mContext);
		}
		ItemHotModel item =(ItemHotModel) getItem(position);
		view.setImageResId(item.getImageResId());
		view.setName(item.getName());
		return view;
	}
}
