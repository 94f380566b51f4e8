/*
 * Contract the abstract layout bases implement; their constructors call init.
 */
package com.ellaza.android.trybuynavi.route.view.iobject;

public interface IModuleObject {
	
	/** 通知view新数据 */
	public void reflash();
	
	public void init();
}
