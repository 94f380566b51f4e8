/*
 * Base View for modules that supplies empty reflash and init defaults; unlike the layout bases,
 * its constructors do not call init. When started, mThread runs reflash once on a background
 * thread.
 */
package com.ellaza.android.trybuynavi.route.view.absobject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ellaza.android.trybuynavi.route.view.iobject.IModuleObject;

abstract class AbsModulObject extends View implements IModuleObject {
	
	Thread mThread = new Thread() {
		
		@Override
		public void run() {
			reflash();
		}
	};

	public AbsModulObject(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AbsModulObject(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbsModulObject(Context context) {
		super(context);
	}

	@Override
	public void reflash() { }

	@Override
	public void init() { }

}
