/*
 * Base RelativeLayout for modules: each of the three constructors stores the Context and then
 * calls init, so subclass setup belongs in init and runs before the subclass's own field
 * initializers.
 */
package com.ellaza.android.trybuynavi.route.view.absobject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ellaza.android.trybuynavi.route.view.iobject.IModuleObject;

public abstract class AbsRelativeLayout extends RelativeLayout implements IModuleObject {
	
	/**
	 * Assigned before init runs, so init may use it.
	 */
	protected Context mContext = null;

	public AbsRelativeLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public AbsRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public AbsRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

}
