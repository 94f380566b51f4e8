/*
 * Title bar that inflates the route_title layout into itself from either constructor.
 * addBackBtnListener attaches a click listener to that layout's left button, so it depends on init
 * having already run, which both constructors ensure.
 */
package com.ellaza.android.trybuynavi.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ellaza.android.gpsnavi.R;

public class AdTitle extends RelativeLayout {
	public Context mContext = null;

	public AdTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.init();
	}

	public AdTitle(Context context) {
		super(context);
		mContext = context;
		this.init();
	}


	public void addBackBtnListener(OnClickListener btnBackListener) {
		View btnLeft = findViewById(R.id.route_btn_left);
		btnLeft.setOnClickListener(btnBackListener);
	}

	public void init() {
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.route_title, null);
		this.addView(view);
	}
}
