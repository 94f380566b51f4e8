/*
 * Contract for objects that set themselves up and accept a click listener.
 */
package com.ellaza.android.trybuynavi.route.view.iobject;

import android.view.View;

public interface IViewObject {
	
	public void init();
	
	public void setOnClickListener(View.OnClickListener listener);

}
