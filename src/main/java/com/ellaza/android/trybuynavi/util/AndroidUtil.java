/*
 * Keeps device identifiers in static fields shared by all callers and exposes a device ID that
 * prefers the IMEI and falls back to the WiFi MAC. The IMEI is read lazily on first use, but the
 * MAC is only available after initMACInMainThread, initMACdoInBackground or saveMacInfo has run.
 * Those paths read the stored value first or poll WifiManager, possibly switching WiFi on for the
 * duration. Until one succeeds, a device without an IMEI gets null from getIdentifyId. Helpers
 * also read the CPU serial from /proc/cpuinfo and build version-based view keys.
 */
package com.ellaza.android.trybuynavi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.ellaza.android.framework.util.StringUtil;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class AndroidUtil {

    /**
     * 是否允许使用Mac
     */
    private static boolean ALLOW_MAC = true;
    /**
     * 标识ID的长度
     */
    private static int IDENTIFY_LEN = 14;

    /**
     * Key under which the MAC is saved and read through FrameHelper's shared data, so a later run
     * can skip querying WiFi.
     */
    private static String KEY_MAC = "android_mac";
    /**
     * IMEI 标识
     */
    private static String mIMEI;
    /**
     * MAC 标识
     */
    private static String mMAC;
    /**
     * Set after the first IMEI attempt even if it failed, so a missing IMEI is never queried again
     * in this process.
     */
    private static boolean mIntiIMEI = false;
    private static boolean mInitMAC = false;
    /**
     * True only when the current MAC came from shared data rather than the device.
     */
    private static boolean mReaderCache = false;
    
    /**
     * True exactly when getIdentifyId would return the MAC: setup is complete, MAC use is allowed
     * and there is no IMEI.
     */
    public static boolean isReaderMac() {
        return isInitCompeleted() && ALLOW_MAC && StringUtil.isNull(getIMEI());
    }
    /**
     * 是否读取了缓存
     * @return 是否从缓存读取了MAC
     */
    public static boolean isReaderMACCache(){
        return mReaderCache;
    }
    /**
     * 获取IMEI
     * @return 获取失败返回null
     */
    public static String getIMEI(){
        if(mIntiIMEI){
            return mIMEI;
        }else{
            TelephonyManager telephonyManager = (TelephonyManager) FrameHelper.getAppContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception leaves mIMEI null, which callers treat as "no IMEI".
            try {
                mIMEI = telephonyManager.getDeviceId();
            } catch (Exception e) {
            }
            mIntiIMEI = true;
            return mIMEI;
        }
    }
    /**
     * 是否初始化完成
     * @return
     */
    public static boolean isInitCompeleted() {
        // Calling getIMEI here triggers the lazy IMEI read, so this can be true before any MAC
        // setup.
        return !StringUtil.isNull(getIMEI()) || mInitMAC;
    }

    /**
     * 获取标识ID，优先返回IMEI，没有IMEI且允许使用MAC时返回Mac地址
     * 
     * @return 未初始化完成时返回null
     */
    public static String getIdentifyId(){
        if (!isInitCompeleted()) {
            return null;
        }
        if (!ALLOW_MAC) {
            return getIMEI();
        }
        String imei = getIMEI();
        if (!StringUtil.isNull(imei)) {
            return imei;
        } else {
            return getMAC();
        }
    }

    public static String getCPUSerial() {
        // The sixteen-zero default is returned if no "Serial" line is found, the file ends early
        // or reading throws.
        String str = "", strCPU = "", cpuAddress = "0000000000000000";
        Process pp = null;
        LineNumberReader input = null;
        try {
            // 读取CPU信息
            pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());

            input = new LineNumberReader(ir);
            // 查找CPU序列号
            for (int i = 1; i < 100; i++) {
                str = input.readLine();

                if (str != null) {
                    // 查找到序列号所在行
                    if (str.indexOf("Serial") > -1) {
                        // 提取序列号
                        strCPU = str.substring(str.indexOf(":") + 1,
                                str.length());
                        // 去空格
                        cpuAddress = strCPU.trim();
                        break;
                    }
                } else {
                    // 文件结尾
                    break;
                }
            }
        } catch (IOException ex) {
            // 保留默认值
            ex.printStackTrace();
        } finally {
            // Streams are closed and the process destroyed on every path, including after an
            // IOException.
            closeQuietly(input);
            if (pp != null) {
                closeQuietly(pp.getInputStream());
                closeQuietly(pp.getOutputStream());
                closeQuietly(pp.getErrorStream());
                pp.destroy();
            }
        }
        return cpuAddress;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 获取MAC
     * @return
     */
    public static String getMAC() {
        if(mInitMAC){
            return mMAC;
        }else{
            return null;
        }
    }
    /**
     * 返回前12位mac
     * 
     * @return
     */
    public static String getMACSource() {
        if (mInitMAC && !StringUtil.isNull(mMAC)) {
            // A device-read MAC is padded to 14 characters, so a 12-digit MAC plus "00" gives back
            // the original 12 here.
            if (mMAC.length() > 12) {
                return mMAC.substring(0, 12);
            } else {
                return mMAC;
            }
        }
        return "";
    }

    /**
     * 在主线程中初始化
     * @return
     */
    public static boolean initMACInMainThread() {
        // Cache first, then a single device read with no sleeping.
        return initMAC(1, true);
    }
    /**
     * 在后台中初始化
     * @return
     */
    public static boolean initMACdoInBackground() {
        // Skips the cache and polls up to 100 times, about 100 ms apart, so it can block for
        // roughly ten seconds.
        return initMAC(100, false);
    }
    /**
     * 在后台获取MAC
     * @return
     */
    public static String getMacFromDeviceInBackground() {
        return getMacFromDevice(100);
    }
    /**
     * 获取MAC
     * @param max 指定获取次数
     * @param readerCache 是否读取缓存
     * @return 是否获取成功
     */
    private static boolean initMAC(int max, boolean readerCache) {
        if (readerCache) {
            String mac = FrameHelper.readSharedData(
                    FrameHelper.getAppContext(), KEY_MAC);
            if (!StringUtil.isNull(mac)) {
                // A cached hit marks the MAC initialised without touching WiFi.
                mInitMAC = true;
                mMAC = mac;
                mReaderCache = true;
                return true;
            }
        }
        String mac = getMacFromDevice(max);
        if(!StringUtil.isNull(mac)){
            // Saving makes the value available to later initMACInMainThread calls through the
            // cache.
            saveMacInfo(mac);
            mReaderCache =false;
            return true;
        }else{
            return false;
        }
    }

    /**
     * 保存MAC并写入缓存
     * @param mac
     */
    public static void saveMacInfo(String mac) {
        mInitMAC = true;
        mMAC = mac;
        FrameHelper.saveSharedData(FrameHelper.getAppContext(), KEY_MAC, mMAC);
    }

    /**
     * 从设备获取MAC，必要时临时打开WiFi
     * @param max 指定获取次数
     * @return
     */
    private static String getMacFromDevice(int max) {
        WifiManager wifiManager = (WifiManager) FrameHelper.getAppContext()
                .getSystemService(Context.WIFI_SERVICE);
        String mac = tryGetMAC(wifiManager);
        if (StringUtil.isNull(mac)) {
            // isOkWifi is true only when this call switched WiFi on, so WiFi is switched off
            // afterwards only in that case.
            boolean isOkWifi = tryOpenMAC(wifiManager);
            for (int i = 0; i < max; i++) {
                // The first retry runs immediately, and only later ones sleep.
                if (i != 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mac = tryGetMAC(wifiManager);
                if (!StringUtil.isNull(mac)) {
                    break;
                }
            }
            if (isOkWifi) {
                tryCloseMAC(wifiManager);
            }
            return mac;
        }else{
            return mac;
        }
    }

    /**
     * 试图打开WiFi
     * 
     * @param wifiManager
     * @return true表示WiFi由本方法打开，false 表示WiFi已开启或正在开启
     */
    private static boolean tryOpenMAC(WifiManager wifiManager) {
        boolean softOpenWifi = false;
        int wifiState = wifiManager.getWifiState();
        // Returns false when WiFi is already on or turning on, so a user's WiFi is never turned
        // off later.
        if (wifiState != WifiManager.WIFI_STATE_ENABLED
                && wifiState != WifiManager.WIFI_STATE_ENABLING) {
            wifiManager.setWifiEnabled(true);
            softOpenWifi = true;
        }
        return softOpenWifi;
    }

    /**
     * 试图关闭WiFi
     * 
     * @param wifiManager
     */
    private static void tryCloseMAC(WifiManager wifiManager) {
        wifiManager.setWifiEnabled(false);
    }

    /**
     * 试图获取MAC
     * 
     * @param wifiManager
     * @return
     */
    private static String tryGetMAC(WifiManager wifiManager) {
        WifiInfo info = wifiManager.getConnectionInfo();
        String result = null;
        if (info != null && !StringUtil.isNull(info.getMacAddress())) {
            // For example "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF", which formatIdentify pads to
            // "AABBCCDDEEFF00".
            String mac = info.getMacAddress().replaceAll(":", "").trim()
                    .toUpperCase();
            result = formatIdentify(mac);
        }
        return result;
    }

    /**
     * 修饰MAC地址，补0或截断到标识ID的长度
     * 
     * @param identify
     */
    private static String formatIdentify(String identify) {
        if (!StringUtil.isNull(identify)) {
            identify = identify.trim();
            int len = identify.length();
            // Pads with '0' up to IDENTIFY_LEN or cuts longer input down to it, so non-empty
            // results always have exactly 14 characters.
            if (len != IDENTIFY_LEN) {
                if (len <= IDENTIFY_LEN) {
                    for (int i = len; i < IDENTIFY_LEN; i++) {
                        identify = identify + "0";
                    }
                } else {
                    identify = identify.substring(0, IDENTIFY_LEN);
                }
            }
            return identify;
        }
        // Null or empty input is returned unchanged.
        return identify;
    }

    /**
     * @Description: 获取程序版本信息
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            pi = pm.getPackageInfo(context.getPackageName(), 0);

            versionName = pi.versionName;
            // A null or empty versionName is normalised to "".
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 生成view和版本号对应的key
     * @param view
     * @param context
     * @return
     */
    public static String generateViewTipKey(View view, Context context) {
        // Concatenates with no separator, so view id 42 with version "1.0" gives "421.0".
        return String.valueOf(view.getId()) + getAppVersionName(context);
    }
    /**
     * 获取MAC地址，去除字母和数字以外的字符
     * 
     * @return
     */
    public static String getMACBetter() {
        if (mInitMAC && !StringUtil.isNull(mMAC)) {
            // Strips separators from the stored value, so a cached "aa-bb" becomes "aabb"; returns
            // "" when no MAC is set.
            return mMAC.replaceAll("[^0-9a-zA-Z]", "");
        }
        return "";
    }
}
