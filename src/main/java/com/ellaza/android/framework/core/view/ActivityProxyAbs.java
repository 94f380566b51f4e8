/*
 * Acts as a proxy that a host Activity hands its lifecycle, key, touch, menu and result callbacks
 * to. Most of them are forwarded to the current IViewEvent set by setContentView, and skipped or
 * given a default when it is null. On creation the proxy gets the view parameters and display type
 * from its ViewHandleAbs, then refreshes, goes back through the history node, or switches view,
 * and releases the shared ViewHandleAbs lock. Actions leave through sendAction as what=0 messages
 * on a static Handler that registActHandle must set first. exit hands a listener to
 * ActionControlDispatcher that finishes the bound Activity.
 */
package com.ellaza.android.framework.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.android.framework.ActionControlDispatcher;
import com.ellaza.android.framework.ExitListener;
import com.ellaza.android.framework.Global;
import com.ellaza.android.framework.callback.IUICallback;
import com.ellaza.android.framework.core.action.ActionControlAbs;
import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;

import java.util.HashMap;

public abstract class ActivityProxyAbs implements IActivityProxy {

    // 静态的ActHandler
    private static Handler     actHandle;

    // 被绑定的Activity
    protected Activity         bindActivity;

    /**
     * Activity 绑定 key
     */
    private int                bindKey;

    /**
     * 当前界面的事件处理
     */
    protected IViewEvent       currViewEvent;

    /**
     * View parameters taken from viewHandle on first creation or stored by saveCurrStatus;
     * restoreStatus passes this value back to viewHandle.
     */
    private ViewPara           currViewPara;

    /**
     * 该界面的显示属性
     */
    private int                type;

    /**
     * 该代理的标识
     */
    private ModType            tag;
    private ViewHandleAbs      viewHandle;

    /**
     * Module回调映射表
     */
    private HashMap<Integer, IUICallback> callTable;

    @Override
    public ModType getTag() {
        return tag;
    }

    @Override
    public void setBindActivity(Activity bindActivity) {
        this.bindActivity = bindActivity;
    }

    @Override
    public void setBindKey(int key) {
        bindKey = key;
    }

    @Override
    public void unBindActivity() {
        // Removes this proxy from ViewHandleAbs's static registry under bindKey, so setBindKey
        // must have been called first; bindActivity is left as it is.
        ViewHandleAbs.pullActivityProxy(bindKey);
    }

    /**
     * 构造方法
     * 
     * @param tag
     * @param viewSwitch
     */
    public ActivityProxyAbs(ModType tag, ViewHandleAbs viewSwitch) {
        this.tag = tag;
        this.viewHandle = viewSwitch;
        // Each proxy starts with its own empty callback table.
        this.callTable = new HashMap<Integer, IUICallback>();
    }

    public static final void registActHandle(Handler h) {
        // Static, so one handler serves all proxies; both sendAction overloads need it set before
        // they are called.
        actHandle = h;
    }

    @Override
    public void onCreate(Activity act, Bundle savedInstanceState) {
        bindActivity = act;
        // A null bundle means a fresh creation; a non-null bundle means the system is recreating
        // the Activity.
        if (savedInstanceState == null) {
            firstStatus();
        } else {
            restoreStatus(savedInstanceState);
        }

    }

    /**
     * 首次创建的状态
     */
    private void firstStatus() {
        type = viewHandle.getType();
        currViewPara = viewHandle.getCurViewPara();
        // actionType is a bit set, and REFRESH is tested before KEYBACK, so a value that has both
        // bits takes the refresh path.
        if ((currViewPara.actionType & ActionControlAbs.REFRESH_ACTION) == ActionControlAbs.REFRESH_ACTION) {
            // 如果是刷新ViewHandlePara则有刷新需求不需要加入到历史队列中
            viewHandle.doRefreshUI(this);
        } else if ((currViewPara.actionType & ActionControlAbs.KEYBACK_ACTION) == ActionControlAbs.KEYBACK_ACTION) {
            viewHandle.back(this, ViewHandleAbs.getHistoryNode());
        } else {
            // 切换
            viewHandle.switchView(this);
        }
        // Runs after whichever of the three branches was taken; unlike restoreStatus, firstStatus
        // does not take the lock itself.
        ViewHandleAbs.unLock();
    }

    /**
     * 根据信息回复的状态
     * 
     * @param savedInstanceState
     */
    private void restoreStatus(Bundle savedInstanceState) {
        // The bundle's contents are not read; the currViewPara this instance holds is applied
        // again and the view switched, all under the lock.
        ViewHandleAbs.tryLock();
        viewHandle.setViewPara(currViewPara);
        viewHandle.switchView(this);
        ViewHandleAbs.unLock();
    }

    @Override
    public void saveCurrStatus(ViewPara currViewPara, int type) {
        this.currViewPara = currViewPara;
        this.type = type;
    }

    @Override
    public IUICallback popCallback(Integer key) {
        // Reads the entry without removing it; an unknown key gives null.
        return callTable.get(key);
    }

    @Override
    public void pushCallback(Integer key, IUICallback callback) {
        callTable.put(key, callback);
    }

    @Override
    public View findViewById(int id) {
        return bindActivity.findViewById(id);
    }

    @Override
    public IViewEvent getCurrViewEvent() {
        return currViewEvent;
    }

    @Override
    public boolean refreshUI(ModType tag, ViewPara viewPara) {
        // Returns false when no view event is bound.
        return (currViewEvent != null) ? currViewEvent.refreshViewFromModule(tag, viewPara) : false;
    }

    /** 切换主题 **/
    @Override
    public void reLoadTheme() {
        if (currViewEvent != null)
            currViewEvent.reLoadTheme();
    }

    @Override
    public void onDestroy() {
        if (currViewEvent != null)
            currViewEvent.bindActDestroy();
        // After this, every method that delegates to bindActivity throws NullPointerException
        // until setBindActivity or onCreate binds an Activity again.
        bindActivity = null;
    }

    // Activity 的回调事件,其中调用 currViewEvent 的相应事件

    @Override
    public void onPause() {
        if (currViewEvent != null) {
            currViewEvent.pause();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The view event gets the back key first, and sendBack runs only when the event is missing
        // or returns false.
        boolean response = false;
        if (currViewEvent != null) {
            response = currViewEvent.keyBack();
        }

        if (!response) sendBack();
        return response;
    }

    @Override
    public void setProgressBarVisibility(boolean visible) {
        bindActivity.setProgressBarVisibility(visible);
    }

    public void setProgress(int progress) {
        bindActivity.setProgress(progress);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean z = false;
        // While lockScreen is set, every key event is reported as consumed; otherwise only MENU
        // and SEARCH reach the view event, and all other keys return false.
        if (ViewEventAbs.lockScreen) {
            z = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            if (currViewEvent != null) {
                z = currViewEvent.sysKeyEvent(event);
            }
        }
        return z;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are consumed exactly while lockScreen is set and are never forwarded to the view
        // event.
        return ViewEventAbs.lockScreen;
    }

    // TODO 需要修改,发送回退
    private void sendBack() {
    }

    // 设置当前绑定的界面
    @Override
    public void setContentView(View view, IViewEvent viewAction) {
        // The event is assigned before the content is set, so later lifecycle calls go to the
        // event of the view now shown.
        currViewEvent = viewAction;
        bindActivity.setContentView(view);
    }

    @Override
    public void startActivity(Intent intent) {
        bindActivity.startActivity(intent);
    }

    @Override
    public void runOnUiThread(Runnable action) {
        bindActivity.runOnUiThread(action);
    }

    @Override
    public void finish() {
        bindActivity.finish();
    }

    /**
     * 发送消息执行系统退出
     */
    @Override
    public void exit() {
        // The listener is registered before exit is called, so it is already in place if the
        // dispatcher calls onExit during exit.
        ActionControlDispatcher.getInstance().setExitListener(new ExitTask());
        ActionControlDispatcher.getInstance().exit();
    }

    class ExitTask implements ExitListener {
        @Override
        public void onExit() {
            ActivityProxyAbs.this.finish();
        }
    }

    @Override
    public Context getBaseContext() {
        return bindActivity.getBaseContext();
    }

    @Override
    public Context getApplicationContext() {
        return bindActivity.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return bindActivity;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only intents with a non-null "singleInstance" string extra cause the view to be set up
        // again and threads waiting on Global.waitFlag to be woken; other intents are ignored.
        if (intent.getStringExtra("singleInstance") != null) {
            // 重新按首次创建的状态显示，并唤醒等待者
            firstStatus();
            synchronized (Global.waitFlag) {
                Global.waitFlag.notifyAll();
            }
        }
    }

    @Override
    public Intent getIntent() {
        return bindActivity.getIntent();
    }

    @Override
    public boolean isFinishing() {
        return bindActivity.isFinishing();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        bindActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currViewEvent != null) {
            currViewEvent.activityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (currViewEvent != null) {
            currViewEvent.configurationChanged(newConfig);
        }
    }

    @Override
    public void onRestart() {
        if (currViewEvent != null) {
            currViewEvent.restart();
        }
    }

    @Override
    public void onResume() {
        if (currViewEvent != null) {
            currViewEvent.resume();
        }
    }

    @Override
    public void onStart() {
        if (currViewEvent != null) {
            currViewEvent.start();
        }
    }

    @Override
    public void onStop() {
        if (currViewEvent != null) {
            currViewEvent.stop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no view event, create, select and prepare of the options menu return true, while
        // the panel and menu-opened handlers below return false in every case.
        return currViewEvent != null ? currViewEvent.createOptionsMenu(menu) : true;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return false;
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return false;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return currViewEvent != null ? currViewEvent.optionsItemSelected(item) : true;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {

    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return currViewEvent != null ? currViewEvent.prepareOptionsMenu(menu) : true;
    }

    /**
     * 界面唯一的ID,可以用toString唯一
     */
    @Override
    public String getActivityId() {
        // Uses the bound Activity's toString as the id, so an Activity must be bound.
        return bindActivity.toString();
    }

    @Override
    public void addUpdateData(Object uiData) {

    }

    /**
     * 切换Action到当前对象绑定的功能
     * 
     * @param actPara ActPara对象
     */
    public void sendAction(ActPara actPara) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = actPara;
        // 设置为当前代理的Tag
        actPara.tag = tag;
        // 源设置为当前Tag
        actPara.srcTag = tag;
        actHandle.sendMessage(msg);
    }

    public void sendAction(ActPara actPara, ModType tag) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = actPara;
        // 设置为指定的Tag
        actPara.tag = tag;
        // 源设置为当前Tag
        actPara.srcTag = this.tag;
        actHandle.sendMessage(msg);
    }
}
