/*
 * Base LinearLayout for modules: both constructors store the Context in mContext and then call
 * init, so subclasses put their setup there, knowing init runs before their own field
 * initializers.
 */
package com.ellaza.android.trybuynavi.route.view.absobject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ellaza.android.trybuynavi.route.view.iobject.IModuleObject;

public abstract class AbsLinearLayout extends LinearLayout implements IModuleObject {

	protected Context mContext = null;
	public AbsLinearLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public AbsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

}
