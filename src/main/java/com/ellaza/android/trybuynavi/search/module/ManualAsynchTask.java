/*
 * Base for tasks that run inside the caller's own call to start, while still being registered with
 * the owning module under the FuncPara's task key. stop ends the task through completed unless it
 * has already been cancelled.
 */
package com.ellaza.android.trybuynavi.search.module;

import android.content.Context;

import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;

/**
 * 手动管理的异步任务
 * <p>
 * <br>
 * 遇到需要手动管理的异步任务时，继承该类即可。 调用时可调用{@link #start()}
 * {@link #stop()}
 * 
 */
public abstract class ManualAsynchTask extends AsynchTask {

	public ManualAsynchTask(ModuleAbs func, Context context, FuncPara funcPara) {
		super(func, context, funcPara);
	}

	@Override
	public void start() {
		// 登记任务后在当前线程直接执行
		func.putAsynTask(funcPara.getaTask_key(), this);
		// run is invoked directly, not on a new thread, so start returns only after run has
		// finished.
		run();
	}
	
	@Override
	protected abstract void doTask();

	/**
	 * 停止当前的异步任务
	 */
	public void stop() {
		// The cancel flag guards this call, so completed is invoked only while the task has not
		// been cancelled.
		if (!cancel) {
			completed();
		}
	}

}
