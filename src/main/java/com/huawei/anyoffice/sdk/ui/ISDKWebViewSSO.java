/*
 * Declares a one-method callback for SSO results, delivered as a single string.
 */
package com.huawei.anyoffice.sdk.ui;

/**
 * SSO回调接口
 */
public interface ISDKWebViewSSO {
    void ssoCallback(String callbacks);
}
