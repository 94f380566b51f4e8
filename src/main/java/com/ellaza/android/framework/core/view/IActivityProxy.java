/*
 * Interface of an Activity proxy. The bound Activity hands its lifecycle, input and menu callbacks
 * to these methods, and view code calls the Activity helpers declared here instead of holding the
 * Activity. It also carries per-screen state for recreation, a table of UI callbacks keyed by
 * Integer, and a ModType tag naming the proxy.
 */
package com.ellaza.android.framework.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.android.framework.callback.IUICallback;
import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;

public interface IActivityProxy {

    void onCreate(Activity act, Bundle savedInstanceState);

    /**
     * Stores the ViewPara and display type so that a recreated Activity can restore them.
     */
    void saveCurrStatus(ViewPara currViewPara, int type);

    void setBindActivity(Activity bindActivity);

    // 设置bindKey
    void setBindKey(int key);

    void unBindActivity();

    /**
     * Looks up a callback by key; ActivityProxyAbs leaves the entry in its table.
     */
    IUICallback popCallback(Integer tag);

    void pushCallback(Integer tag, IUICallback callback);

    View findViewById(int id);

    IViewEvent getCurrViewEvent();

    ModType getTag();

    /**
     * Returns whether the current view event accepted the module's data.
     */
    boolean refreshUI(ModType tag, ViewPara viewPara);

    void onDestroy();

    void reLoadTheme();

    void onPause();

    /**
     * Returns true when the current view handled the back press itself.
     */
    boolean onBackPressed();

    void setProgressBarVisibility(boolean visible);

    /**
     * Returns true when the event is consumed and the Activity should not process it further.
     */
    boolean dispatchKeyEvent(KeyEvent event);

    boolean dispatchTouchEvent(MotionEvent ev);

    void setContentView(View view, IViewEvent viewAction);

    void startActivity(Intent intent);

    void runOnUiThread(Runnable action);

    void finish();

    void exit();

    Context getBaseContext();

    Context getApplicationContext();

    Context getContext();

    void onNewIntent(Intent intent);

    Intent getIntent();

    boolean isFinishing();

    void startActivityForResult(Intent intent, int requestCode);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();

    boolean onCreateOptionsMenu(Menu menu);

    boolean onCreatePanelMenu(int featureId, Menu menu);

    void onLowMemory();

    boolean onMenuItemSelected(int featureId, MenuItem item);

    boolean onMenuOpened(int featureId, Menu menu);

    boolean onOptionsItemSelected(MenuItem item);

    void onOptionsMenuClosed(Menu menu);

    void onPanelClosed(int featureId, Menu menu);

    boolean onPrepareOptionsMenu(Menu menu);

    /**
     * 界面唯一的ID,可以用toString唯一
     */
    String getActivityId();

    void addUpdateData(Object uiData);

}
