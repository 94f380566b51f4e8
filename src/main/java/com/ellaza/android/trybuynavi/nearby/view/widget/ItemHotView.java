/*
 * Shows one hot item as a list row inflated from item_nearby_hot_layout and exposes setters for
 * its image and name.
 */
package com.ellaza.android.trybuynavi.nearby.view.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

public class ItemHotView extends ViewWidgetAbs {
	private ImageView mImageView;
	private TextView mNameView;
	/**
	 * The setters use the two views assigned in onFindView, so they work only after that lookup
	 * has run.
	 */
	public ItemHotView(Context context) {
		super(context);
		initView();
	}
	
	@Override
	protected void onCreateView() {
		createViewFromId(R.layout.item_nearby_hot_layout);
	}
	
	@Override
	protected void onFindView() {
		mImageView = (ImageView) findViewById(R.id.item_nearby_hot_layout_image_id);
		mNameView = (TextView) findViewById(R.id.item_nearby_hot_layout_name_id);
	}
	
	public void setImageResId(int resId)
	{
		mImageView.setImageResource(resId);
	}
	
	public void setName(String name)
	{
		mNameView.setText(name);
	}

}
