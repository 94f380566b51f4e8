package com.ellaza.android.framework.core.module;

import com.ellaza.android.framework.callback.IUICallback;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;

/**
 * 接口类
 * 
 */
public interface IModuleHandle {

    /**
     * 初始化的接口
     */
    void init();

    /**
     * 异步功能处理的接口
     * 
     * @param funcPara {@linkplain FuncPara}
     */
    void asynchFunc(FuncPara funcPara);

    /**
     * 直接功能处理的接口
     * 
     * @param funcPara {@linkplain FuncPara}
     */
    void directFunc(FuncPara funcPara);

    /**
     * 同步功能处理的接口
     * 
     * @param actPara {@linkplain FuncPara}
     * @return
     */
    Object synchFunc(FuncPara actPara);

    /**
     * 处理系统事件
     */
    void sysEvent(int eType);

    /**
     * 当回退的时候执行
     * 
     * @param funcPara {@linkplain FuncPara}
     */
    void backTask(FuncPara funcPara);

    /** 释放内存 */
    void destroy();

    /**
     * 取消异步的Task
     * 
     * @param funcPara {@linkplain FuncPara}
     */
    public void cancelTask(FuncPara funcPara);

    /**
     * 每个模块都要处理的实时刷新操作
     */
    public void realtimeUIFunc(FuncPara funcPara, IUICallback callback);

    /**
     * Resets the module's state.
     */
    void reset();

    /**
     * Sets the identity this module uses as the source tag of what it sends.
     */
    void setTag(ModType tag);
}
