/*
 * A single process-wide instance links Java code to the native layer's network status.
 * getNetStatus asks native code directly, and native code reports each change through
 * procNetChangeNotify, which passes it on to the one registered listener. setNetChangeCallback
 * stores that listener and then asks the native side to start notifying.
 */
package com.huawei.anyoffice.sdk.network;

import android.util.Log;

import com.huawei.anyoffice.sdk.SDKContext;

public class NetStatusManager {

    private static NetStatusManager instance = null;

    public static final int NET_STATUS_OFFLINE = 0;
    public static final int NET_STATUS_ONLINE = 1;
    public static final int NET_STATUS_CONNECTING = 2;

    private NetChangeCallback callback = null;

    private NetStatusManager() {

    }

    public static synchronized NetStatusManager getInstance() {

        if (null == instance) {

            instance = new NetStatusManager();
        }

        return instance;

    }

    public int getNetStatus() {
        return nativeGetNetStatus();
    }

    public void setNetChangeCallback(NetChangeCallback callback) {
        this.callback = callback;
        nativeSetNetChangeCallback();
    }

    // 监听网络状态变化回调
    // 由native代码回调上来的网络状态通知
    private boolean procNetChangeNotify(int oldNetStatus, int newNetStatus,
            int errorCode) {
        Log.i("SDK", "net change notify: old=" + oldNetStatus + ", new="
                + newNetStatus + ", errCode=" + errorCode);

        // With no listener set, a change is only logged; true is returned to the native caller
        // either way.
        if (null != callback) {
            callback.onNetChanged(oldNetStatus, newNetStatus, errorCode);
        }

        return true;
    }

    public void detectAndSolve() {
        // 是否sdk已初始化完成
        if (SDKContext.getInstance().sdkInitComplete()) {
            // The reconnect request reaches native code only once SDK setup is complete; before
            // that the call does nothing.
            nativeTunnelReconnectIfUnavailable();
        }
    }

    private native int nativeGetNetStatus();

    private native void nativeSetNetChangeCallback();

    private native void nativeTunnelReconnectIfUnavailable();
}
