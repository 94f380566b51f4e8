/*
 * Builds the share screen's root view. The three framework overloads forward to the four-argument
 * createView, passing null for the missing parent or object. That method returns a new ShareView
 * only for action type 1024 and returns null for any other type. The parent and object arguments
 * are not used.
 */
package com.ellaza.android.trybuynavi.share.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.android.framework.core.view.factory.ViewFactoryAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.trybuynavi.share.view.widget.ShareView;

public class ShareViewFactory extends ViewFactoryAbs {
	@Override
	public View createView(Context context, ViewPara viewPara) {
		return createView(context, null, viewPara, null);
	}

	@Override
	public View createView(Context context, ViewGroup parentView,
						   ViewPara viewPara) {
		return createView(context, parentView, viewPara, null);
	}

	@Override
	public View createView(Context context, ViewPara viewPara, Object obj) {
		return createView(context, null, viewPara, obj);
	}

	public View createView(Context context, ViewGroup parentView,
						   ViewPara viewPara, Object obj) {
		View retView = null;
		switch (viewPara.getActionType()) {
		case 1024:
			retView = new ShareView(context);
			break;
		default:
			break;
		}
		return retView;
	}

}
