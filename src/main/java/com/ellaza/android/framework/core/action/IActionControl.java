/*
 * Contract for a controller that dispatches ActPara commands, takes system events and a ModType
 * tag, and reports whether it has a module.
 */
package com.ellaza.android.framework.core.action;

import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;

public interface IActionControl {

    /**
     * 调用所有的Action
     * 
     * @param actPara Action的Packaging
     */
    void action(ActPara actPara);

    void init();

    /*** 系统事件 */
    void sysEvent(int eType);

    void setTag(ModType tag);

    boolean hasFunc();
}
