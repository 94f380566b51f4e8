/*
 * Base for module work that runs on its own thread. start registers the task in the owning
 * ModuleAbs table under the FuncPara task key, then runs doTask on a new thread. After doTask the
 * task removes itself, unless cancel already removed it. sendAction posts an ActPara as a what 0
 * Message to a Handler shared by all tasks, which registerModule must set before any send.
 */
package com.ellaza.android.framework.core.module;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;

/**
 * 异步执行的线程
 * 
 */
public abstract class AsynchTask implements Runnable {

    public FuncPara getFuncPara() {
        return funcPara;
    }

    // 静态的ActHandler
    private static Handler actHandle;

    /**
     * 注册ActiHandle的一系列方法
     * 
     * @param handler
     */
    public static void registerModule(Handler handler) {
        actHandle = handler;
    }

    // 产生该功能异步线程的模块
    protected ModuleAbs  func;

    protected Context    context;

    protected FuncPara   funcPara;

    protected boolean    cancel;

    /**
     * 功能的异步线程的构造函数
     * 
     * @param func 启动该异步线程的功能
     * @param context 上下文
     * @param funcPara 启动该异步线程的调用参数，{@link FuncPara}
     */
    public AsynchTask(ModuleAbs func, Context context, FuncPara funcPara) {
        this.func = func;
        this.context = context;
        this.funcPara = funcPara;
        this.cancel = false;
    }

    /** 功能的异步线程的启动方法 */
    public void start() {
        // Registering before the thread starts lets backTask or cancelTask find the task while
        // doTask is still running.
        func.putAsynTask(funcPara.getaTask_key(), this);
        new Thread(this).start();

    }

    /** 执行cancel()异步线程 */
    public void cancel() {
        cancel = true;
        func.removeAsynTask(funcPara.getaTask_key());
    }

    @Override
    public void run() {
        doTask();
        // cancel does not interrupt doTask. The flag only skips completed, because cancel has
        // already removed the table entry.
        if (!cancel) {
            completed();
        }
    }

    /** 功能的异步线程的执行方法的接口 */
    protected abstract void doTask();

    /** 完成后将自身从父ModuleAbs中的异步队列中删除 */
    protected void completed() {
        func.removeAsynTask(funcPara.getaTask_key());
    }

    /**
     * 切换Action到当前对象绑定的功能
     * 
     * @param actPara ActPara对象
     */
    public void sendAction(ActPara actPara) {
        // Message.obtain takes a pooled Message. Every sendAction here uses what 0, while
        // ModuleAbs.sysEvent sends what 1.
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = actPara;
        // 设置为当前功能的Tag
        actPara.tag = func.getTag();
        // 源设置为当前Tag
        actPara.srcTag = func.getTag();
        actHandle.sendMessage(msg);
    }

    /**
     * 切换Action到指定功能
     * 
     * @param actPara ActPara对象
     * @param module 接收的功能类
     */
    public void sendAction(ActPara actPara, Class module) {
        // The target tag is derived from the class's fully qualified name, the same way
        // ActionControlAbs.getActionTag names a controller.
        ModType modType = new ModType(module.getName());
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = actPara;
        // 设置为接收功能的Tag
        actPara.tag = modType;
        // 源设置为当前Tag
        actPara.srcTag = func.getTag();
        actHandle.sendMessage(msg);
    }

    /**
     * Same as the Class overload but takes a ready-made target tag; srcTag is still this task's
     * module tag.
     */
    public void sendAction(ActPara actPara, ModType modType) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = actPara;
        // 设置为接收功能的Tag
        actPara.tag = modType;
        // 源设置为当前Tag
        actPara.srcTag = func.getTag();
        actHandle.sendMessage(msg);
    }

}
