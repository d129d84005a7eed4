/*
 * Reads the device Wi-Fi MAC address once and caches it in private shared preferences, so later
 * calls skip the Wi-Fi service. The constructor records whether Wi-Fi is on and the current
 * connection info into static fields that every instance shares. getMacAddress looks in the
 * preference first, then in that recorded info. If both fail and Wi-Fi was off when the info was
 * recorded, it reads fresh connection info, on most devices by briefly turning Wi-Fi on and back
 * off. The fallback value "..." is returned on failure but is never cached.
 */
package com.huawei.anyoffice.sdk.keyspace;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

/**
 * 多wifi管理类
 * 
 */
public class MWifiManager {

    private static final String LOGTAG = "MDMJAVA: MWifiManager";
    public static final String WIFI_MAC_ID = "WIFI_MAC_ID";
    public static final String WIFI_MAC_KEY = "WIFI_MAC_KEY";

    public static int OK = 0;
    public static int ERROR = 1;

    public static final int RESPONSE_TYPE_ENABLEWIFI = 1;
    public static final int RESPONSE_TYPE_DISABLEWIFI = 2;
    public static final int RESPONSE_TYPE_ENABLEWIFIAP = 3;
    public static final int RESPONSE_TYPE_DISABLEWIFIAP = 4;

    public static final int INFO_TYPE_WIFIENABLEST = 1;
    public static final int INFO_TYPE_IPADRESS = 2;
    public static final int INFO_TYPE_NETWORKID = 3;
    public static final int INFO_TYPE_SSID = 4;
    public static final int INFO_TYPE_BSSID = 5;
    public static final int INFO_TYPE_WIFIAPENABLEST = 6;

    /**
     * Taken from the context given to the constructor; every call in getMacAddress goes through
     * this service handle.
     */
    private WifiManager mWifiManager = null;
    /**
     * Static, so each new instance overwrites the snapshot that earlier instances read from.
     */
    private static WifiInfo mWifiInfo = null;
    /**
     * True once connection info has been read with Wi-Fi on, either at construction or after the
     * single retry in getMacAddress; while true, that retry never runs again.
     */
    private static boolean isGetInfoAtWifiEnable = false;
    private SharedPreferences sharedPreference = null;

    /**
     * 多wifi管理的构造函数
     * 
     * @param context
     */
    public MWifiManager(Context context) {
        Log.i(LOGTAG, "---MWifiManager init method start!----");
        mWifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        sharedPreference = context.getSharedPreferences(WIFI_MAC_ID,
                Context.MODE_PRIVATE);
        isGetInfoAtWifiEnable = mWifiManager.isWifiEnabled();
        mWifiInfo = mWifiManager.getConnectionInfo();
        Log.i(LOGTAG, "---MWifiManager init method end!----");
    }

    public String getMacAddress() {
        Log.i(LOGTAG, "---getMacAddress method start!----");
        // A cached value returns at once, without touching the Wi-Fi service.
        String macAddress = sharedPreference.getString(WIFI_MAC_KEY,
                null);
        if (macAddress == null) {
            Log.i(LOGTAG,
                    "---getMacAddress method: mac address null in sharedpreference");
            if (mWifiInfo != null && null != mWifiInfo.getMacAddress()) {
                macAddress = mWifiInfo.getMacAddress();
            } else if (!isGetInfoAtWifiEnable) {
                // If Wi-Fi has been switched on since construction, fresh info can be read without
                // changing the radio state.
                if (mWifiManager.isWifiEnabled()) {
                    mWifiInfo = mWifiManager.getConnectionInfo();
                } else {
                    try {
                        if (Build.MANUFACTURER.toLowerCase().contains("samsung")
                                && (Build.VERSION.SDK_INT == 16)) {
                            // 三星API 16设备上不切换wifi开关，直接获取连接信息
                            mWifiInfo = mWifiManager.getConnectionInfo();
                        } else {
                            Log.i(LOGTAG,
                                    "---getMacAddress method: try setWifiEnabled");
                            // This branch runs only when Wi-Fi is off, so it is switched off again
                            // after the read to restore the user's state.
                            mWifiManager.setWifiEnabled(true);
                            mWifiInfo = mWifiManager.getConnectionInfo();
                            mWifiManager.setWifiEnabled(false);
                        }
                    } catch (Exception e) {
                        Log.e(LOGTAG,
                                "---getMacAddress method: enable wifi failed with exception "
                                        + e.toString());
                        // Returns before the flag is set and before anything is cached, so a later
                        // call tries again.
                        return "...";
                    }
                }
                // Set even when the MAC is still null, so no later call switches Wi-Fi again.
                isGetInfoAtWifiEnable = true;
                macAddress = (mWifiInfo.getMacAddress() == null) ? "..."
                        : mWifiInfo.getMacAddress();
            } else {
                // The retry has already been used and the recorded info has no MAC, so the
                // fallback is returned.
                macAddress = "...";
            }
            // The fallback is never stored, so a later process can still cache a real address.
            if (!"...".equals(macAddress)) {
                Log.i(LOGTAG,
                        "---getMacAddress method: add mac address to sharedpreference");
                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.putString(WIFI_MAC_KEY, macAddress);
                // commit writes synchronously, so the value is on disk before the method returns.
                editor.commit();
            }
        }
        Log.i(LOGTAG, "---getMacAddress method end!----");
        return macAddress;
    }

}
