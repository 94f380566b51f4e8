/*
 * A layout wrapper whose only behaviour is changeView. changeView finds the PromptViewBody child
 * and switches its type, which rebuilds that body's rows and text.
 */
package com.ellaza.android.trybuynavi.datamanage.view.object;

import android.content.Context;
import android.util.AttributeSet;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.route.view.absobject.AbsRelativeLayout;

public class PromptView extends AbsRelativeLayout
{

	public PromptView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	

	public PromptView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	public PromptView(Context context)
	{
		super(context);
	}

	@Override
	public void init()
	{
	}

	@Override
	public void reflash()
	{
	}

	public void changeView(PromptViewBody.TYPE type)
	{
		// Requires the inflated content to contain a PromptViewBody with this id.
		PromptViewBody pvb = (PromptViewBody)this.findViewById(R.id.prompt_body);
		pvb.setType(type);
	}

}
