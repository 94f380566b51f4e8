/*
 * Base class for function modules: subclasses supply doSyncTask and doAsynchFunc, and synchFunc
 * and asynchFunc pass the FuncPara straight to them. Running asynchronous tasks are kept in
 * asyncTable by integer key, and the most recently added key is remembered so that backTask can
 * cancel that task. cancelTask cancels any task whose key the FuncPara carries. All modules share
 * one Handler and one Context, set by the static registerModule, and sysEvent posts to that
 * Handler, so registerModule must run before a system event arrives.
 */
package com.ellaza.android.framework.core.module;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ellaza.android.framework.Global;
import com.ellaza.android.framework.callback.IUICallback;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;

import java.util.HashMap;

/**
 * 自定义功能的功能抽象类
 * 
 */
public abstract class ModuleAbs implements IModuleHandle {
	public static final String TAG = "ModuleAbs";

	/** 功能的异步线程表 */
	protected HashMap<Integer, AsynchTask> asyncTable = new HashMap<Integer, AsynchTask>();

	/**
	 * Key of the task most recently passed to putAsynTask, with -1 meaning none; backTask reads it
	 * and resets it to -1 after cancelling.
	 */
	protected Integer curTaskKey = -1;

	public void putAsynTask(Integer aK, AsynchTask aT) {
		synchronized (asyncTable) {
			asyncTable.put(aK, aT);
			// Each put replaces the current key, so backTask targets only the latest registration
			// even while earlier tasks are still in the table.
			curTaskKey = aK;
		}
	}

	public void removeAsynTask(Integer aK) {
		synchronized (asyncTable) {
			asyncTable.remove(aK);
		}
		// Also drops the key from the registry in Global; this call is made outside the table
		// lock.
		Global.removeATaskKey(aK);
	}

	/** 项目中所有的功能对ActHandle用同一个 */
	protected static Handler actHandle;
	/** 项目中所有的功能对context用同一个 */
	protected static Context context;

	/**
	 * 注册ActiHandle的一系列方法
	 * 
	 * @param handler
	 */
	public static void registerModule(Handler handler, Context c) {
		// Both fields are static, so the last call sets them for every module instance.
		actHandle = handler;
		context = c;
	}

	// 回退时取消当前的异步任务
	@Override
	public void backTask(FuncPara funcPara) {
		AsynchTask task;
		synchronized (asyncTable) {
			task = asyncTable.get(curTaskKey);
		}
		if (task != null) {
			task.cancel();
			// The key is reset only when a task was found; if the key has no entry, curTaskKey
			// keeps its value.
			curTaskKey = -1;
		}
	}

	@Override
	public void cancelTask(FuncPara funcPara) {
		// -1 is the no-task marker; a cancelled task stays in the table until removeAsynTask is
		// called for its key.
		if (funcPara.getaTask_key() != -1) {
			AsynchTask task;
			synchronized (asyncTable) {
				task = asyncTable.get(funcPara.getaTask_key());
			}
			if (task != null) {
				task.cancel();
			}
		}
	}

	@Override
	public Object synchFunc(FuncPara funcPara) {
		return doSyncTask(funcPara);
	}

	@Override
	public void directFunc(FuncPara funcPara) {
		// Wakes every thread waiting on the shared Global.responseFlag array and sets its first
		// element inside the same monitor, so a woken waiter sees true once it gets the lock back.
		synchronized (Global.responseFlag) {
			Global.responseFlag.notifyAll();
			Global.responseFlag[0] = true;
		}
	}

	@Override
	public void asynchFunc(FuncPara funcPara) {
		doAsynchFunc(funcPara);
	}

	@Override
	public void realtimeUIFunc(FuncPara funcPara, IUICallback callback) {
	}

	@Override
	public void sysEvent(int eType) {
		// 系统退出事件
		if (eType == Integer.MIN_VALUE) {
			// Builds a what=1 message whose FuncPara names this module's tag as the source; tag is
			// null if setTag was never called.
			Message responeMsg = Message.obtain();
			responeMsg.what = 1;
			FuncPara fp = new FuncPara();
			fp.arg1 = 171;
			fp.arg2 = 171;
			fp.srcTag = tag;
			responeMsg.obj = fp;
			actHandle.sendMessage(responeMsg);
		}
	}

	@Override
	public void destroy() {

	}

	@Override
	public void setTag(ModType tag) {
		this.tag = tag;

	}

	public ModType getTag() {
		return tag;
	}

	private ModType tag;

	/**
	 * 异步功能的方法
	 * 
	 * @param funcPara
	 */
	public abstract void doAsynchFunc(FuncPara funcPara);

	/**
	 * 同步功能的方法
	 * 
	 * @param funcPara
	 * @return
	 */
	public abstract Object doSyncTask(FuncPara funcPara);
}
