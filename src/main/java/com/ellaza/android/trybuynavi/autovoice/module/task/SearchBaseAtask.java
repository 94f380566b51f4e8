/*
 * Base class for search tasks. start registers the task with its module under the request's task
 * key and then runs doTask on the calling thread, which is the SearchControler worker when the
 * task was queued there.
 */
package com.ellaza.android.trybuynavi.autovoice.module.task;

import android.content.Context;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;

public abstract class SearchBaseAtask extends AsynchTask {

	public SearchBaseAtask(ModuleAbs func, Context context,
			FuncPara funcPara) {
		super(func, context, funcPara);
	}

	@Override
	public void start() {
		this.func.putAsynTask(funcPara.getaTask_key(), this);
		this.doTask();
	}

}
