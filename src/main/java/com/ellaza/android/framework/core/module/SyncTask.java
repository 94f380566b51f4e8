/*
 * Base for a synchronous unit of work bound to a module and context, whose syncTask result goes
 * straight back to the caller.
 */
package com.ellaza.android.framework.core.module;

import android.content.Context;

import com.ellaza.android.framework.struct.FuncPara;

public abstract class SyncTask {

	protected ModuleAbs func;

	protected Context context;

	public SyncTask(ModuleAbs func, Context context) {
		this.func = func;
		this.context = context;
	}
	
	public abstract Object syncTask(FuncPara param);
}
