/*
 * Builds the licence check prompt view for the framework. Only the two-argument createView builds
 * anything: it inflates the prompt layout with no parent. The other two overloads return null.
 */
package com.ellaza.android.trybuynavi.datamanage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.android.framework.core.view.factory.ViewFactoryAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.view.object.PromptView;

/**
 * Builds the licence check prompt (PromptView with its title and PromptViewBody).
 */
public class DataCheckViewFactory extends ViewFactoryAbs {

	@Override
	public PromptView createView(Context context, ViewPara viewPara) {
		// The cast holds only while the layout's root element is a PromptView. With a null parent,
		// the root's layout_ attributes are not applied.
		return (PromptView) LayoutInflater.from(context).inflate(R.layout.prompt_view, null);
	}

	@Override
	public View createView(Context context, ViewPara viewPara, Object para) {
		return null;
	}

	@Override
	public View createView(Context context, ViewGroup parent, ViewPara viewPara) {
		return null;
	}
}
