/*
 * Runs the device MAC lookup at most once per process on background tasks and, when the MAC is the
 * identifier in use or has changed, refreshes the license cache state. checkDeviceMac picks a
 * fresh background initialization when the caller's own initialization failed, or a re-read from
 * the device when the MAC was taken from shared data. Both tasks post message 0 to one shared
 * handler. The handler waits, re-posting itself every 100 ms, until navigation is initialized and
 * data is loaded.
 */
package com.ellaza.android.trybuynavi.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;

public class AndroidMACTask {
    private static NaviApplication app;

    private static boolean mInit = false;

    /**
     * 初始化MAC
     */
    public static void checkDeviceMac(boolean isOk, Context context) {
        // Stored on each call because the handler later reads it to check whether navigation is
        // initialized.
        app = (NaviApplication) context.getApplicationContext();
        // The static flag makes later calls a no-op, even if no task was started on the first
        // call.
        if (!mInit) {
            mInit = true;
            if (!isOk) {
                // An AsyncTask instance can execute only once, so a task that is running or
                // finished is not started again.
                if (mInitMacTask != null && mInitMacTask.getStatus() != AsyncTask.Status.RUNNING
                        && mInitMacTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mInitMacTask.execute();
                }
            } else if (AndroidUtil.isReaderMACCache()
                    && mReaderMacFromDeviceTask != null
                    && mReaderMacFromDeviceTask.getStatus() != AsyncTask.Status.RUNNING
                    && mReaderMacFromDeviceTask.getStatus() != AsyncTask.Status.FINISHED) {
                mReaderMacFromDeviceTask.execute();
            }
        }
    }

    /**
     * 后台线程获取MAC
     */
    private static AsyncTask<Void, Void, Void> mInitMacTask = new AsyncTask<Void, Void, Void>() {

        @Override
        protected Void doInBackground(Void... params) {
            boolean isOk = AndroidUtil.initMACdoInBackground();
            // The license cache is refreshed only when the MAC is the identifier in use, that is,
            // when no IMEI exists.
            if (isOk && AndroidUtil.isReaderMac()) {
                mHandler.sendEmptyMessage(0);
            }
            return null;
        }
    };

    private static AsyncTask<Void, Void, Void> mReaderMacFromDeviceTask = new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... params) {
            String mac = AndroidUtil.getMacFromDeviceInBackground();
            // When the MAC is not the identifier in use, the device value is stored without
            // touching the license state.
            if (!AndroidUtil.isReaderMac()) {
                AndroidUtil.saveMacInfo(mac);
            } else {
                // 判断设备Mac与当前使用的Mac是否相同
                if (AndroidUtil.getMAC().equals(mac)) {
                    AndroidUtil.saveMacInfo(mac);
                } else {
                    // 更新缓存的Mac
                    AndroidUtil.saveMacInfo(mac);
                    // A changed MAC means the identifier changed, so the license cache state must
                    // be refreshed.
                    mHandler.sendEmptyMessage(0);
                }
            }
            return null;
        }
    };

    /**
     * 更新缓存状态
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (app.isbNaviInited() && DataManager.isLoadedData()) {
                LicenseCheck.updateCacheState(FrameHelper.getAppContext(),
                        false);
            } else {
                // The retry has no limit and repeats every 100 ms until both conditions hold.
                sendEmptyMessageDelayed(0, 100);
            }
        }
    };

}
