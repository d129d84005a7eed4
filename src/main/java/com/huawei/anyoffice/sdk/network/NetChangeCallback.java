/*
 * A single callback that receives the previous network status, the new one and an error code.
 */
package com.huawei.anyoffice.sdk.network;

/**
 * 网络状态变化回调，状态见NetStatusManager.NET_STATUS_*
 */
public interface NetChangeCallback {
    void onNetChanged(int oldNetStatus, int newNetStatus, int errorCode);
}
