/*
 * Title bar of the prompt screen: init inflates the route_title layout, sets its text to
 * prompt_title, hides its left button and adds the inflated view as this layout's only added
 * child.
 */
package com.ellaza.android.trybuynavi.datamanage.view.object;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.route.view.absobject.AbsLinearLayout;

public class PromptViewTitle extends AbsLinearLayout {
	
	@Override
	public void reflash() {

	}
	
	public PromptViewTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PromptViewTitle(Context context) {
		super(context);
	}

	@Override
	public void init() {
		LayoutInflater li = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the layout params of the inflated root are not kept, so addView gives
		// it default layout params.
		View view = li.inflate(R.layout.route_title, null);

		TextView tv = (TextView) view.findViewById(R.id.text_title);
		tv.setText(R.string.prompt_title);

		view.findViewById(R.id.route_btn_left).setVisibility(View.GONE);

		addView(view);
	}

}
