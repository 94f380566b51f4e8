/*
 * A list row for the search page that shows an icon and a name. onCreateView inflates
 * item_search_normal_layout, and onFindView binds the image and name views that the setters write
 * to.
 */
package com.ellaza.android.trybuynavi.search.view.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

public class ItemSearchView extends ViewWidgetAbs {
	private ImageView mImageView;
	private TextView mNameView;

	/**
	 * The constructor calls initView right after super, so the row is ready for the setters once
	 * it is built.
	 */
	public ItemSearchView(Context context) {
		super(context);
		initView();
	}
	@Override
	protected void onCreateView() {
		createViewFromId(R.layout.item_search_normal_layout);
	}

	@Override
	protected void onFindView() {
		// Both ids must exist in item_search_normal_layout, or the fields stay null and the
		// setters fail.
		mImageView 		= (ImageView) findViewById(R.id.item_nearby_hot_layout_image_id);
		mNameView 	= (TextView) findViewById(R.id.item_nearby_hot_layout_name_id);

	}

	/**
	 * Takes a drawable resource id and shows it on the row's image.
	 */
	public void setImageResId(int resid) {
		mImageView.setImageResource(resid);
	}

	public void setName(String text) {
		mNameView.setText(text);
	}

}
