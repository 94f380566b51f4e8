package com.ellaza.android.trybuynavi.share.view.widget;

import android.content.Context;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

/**
 * The share screen (R.layout.share_home): title, picture preview with its browse button, the
 * editable message with its counter, and the share targets. ShareViewEvent finds and wires the
 * views.
 */
public class ShareView extends ViewWidgetAbs {

	public ShareView(Context context) {
		super(context);
		initView();
	}

	@Override
	protected void onCreateView() {
		createViewFromId(R.layout.share_home);
	}
}
