/*
 * Routes ActPara commands to a view handle or a module handle, and passes init, tag and
 * system-event calls to whichever of the two is non-null. A ViewPara goes to the view handle's
 * staticSwitch, and a FuncPara goes to the module handle, split by its function type. The int
 * constants are single-bit action flags that are tested with a bitwise AND, as ActivityProxyAbs
 * does with actionType.
 */
package com.ellaza.android.framework.core.action;

import com.ellaza.android.framework.core.module.IModuleHandle;
import com.ellaza.android.framework.core.view.IViewHandle;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;

import java.util.Vector;

public abstract class ActionControlAbs implements IActionControl {

    // 系统退出
    public static final int    SYSTEM_EXIT_ACTION                                         = 0x80000000;
    // 拦截
    public static final int    INTERCEPTION_ACTION                = 0x40000000;
    // 刷新
    public static final int    REFRESH_ACTION                      = 0x20000000;
    // 暂停
    public static final int    PAUSE_ACTION                           = 0x08000000;
    // 响应KEYBACK
    public static final int    KEYBACK_ACTION                      = 0x10000000;
    // 回退
    public static final int    BACK_ACTION                            = 0x02000000;
    // 回到主界面
    public static final int    HOME_ACTION                         = 0x04000000;
    // ActControlAbs初始化完成ActionType
    public static final int    INIT_COMPLETED_ACTION               = 0x01000000;
    // MainModule初始化完成ActionType
    public static final int    INIT_MAIN_MODULE_COMPLETED_ACTION   = INIT_COMPLETED_ACTION + 0x01;

    protected IViewHandle      viewHandle;
    /**
     * Either handle may be null. init, setTag, hasFunc and sysEvent check for that, but action
     * needs the matching handle to be set.
     */
    protected IModuleHandle    funcHandle;

    // 命令来源Tag
    protected ModType          tag;

    protected Vector<Integer>  uiWaitVector                        = new Vector<Integer>();

    protected ActionControlAbs(IViewHandle viewHandle, IModuleHandle funcHandle) {
        this.viewHandle = viewHandle;
        this.funcHandle = funcHandle;
    }

    /**
     * 获取tag
     * 
     * @return {@link ModType}
     */
    public ModType getActionTag() {
        // Builds a new ModType from the runtime subclass name on each call, independent of the tag
        // field set through setTag.
        return new ModType(getClass().getName());
    }

    @Override
    public void action(ActPara actPara) {
        if (actPara instanceof ViewPara) {
            viewHandle.staticSwitch((ViewPara) actPara);
        } else if (actPara instanceof FuncPara) {
            FuncPara funcPara = (FuncPara) actPara;
            // A FuncPara whose type is neither asynch nor direct is ignored here.
            if (funcPara.getFunctionType() == FuncPara.FuncType.asynch) {
                funcHandle.asynchFunc(funcPara);
            } else if (funcPara.getFunctionType() == FuncPara.FuncType.direct) {
                funcHandle.directFunc(funcPara);
            }
        }

    }

    @Override
    public void init() {
        if (viewHandle != null) {
            viewHandle.init();
        }
        if (funcHandle != null) {
            funcHandle.init();
        }
    }

    @Override
    public void setTag(ModType tag) {
        // The same tag is pushed to both handles so they agree with the controller; ModuleAbs, for
        // example, stamps it as srcTag in sysEvent.
        this.tag = tag;
        if (viewHandle != null) {
            viewHandle.setTag(tag);
        }
        if (funcHandle != null) {
            funcHandle.setTag(tag);
        }
    }

    @Override
    public boolean hasFunc() {
        return funcHandle != null;
    }

    @Override
    public void sysEvent(int eType) {
        if (funcHandle != null) {
            // System events reach only the module handle; the view handle does not receive them.
            funcHandle.sysEvent(eType);
        }
    }

}
