/*
 * Exposes policy settings read from native code through a lazily created singleton. Each boolean
 * method returns the native value directly. Two methods turn native integer codes into a WebView
 * zoom density or a charset name, with a fallback for unknown codes.
 */
package com.huawei.anyoffice.sdk;

import android.webkit.WebSettings;

import com.huawei.anyoffice.sdk.exception.UserNotAuthenticatedException;

public class SDKPolicy {

    private static SDKPolicy instance = null;

    private SDKPolicy() {

    }

    /**
     * Created on the first call and reused after that.
     */
    public static SDKPolicy getInstance() throws UserNotAuthenticatedException {
        if (instance == null) {
            instance = new SDKPolicy();
        }
        return instance;
    }

    public boolean useSecureTransfer() {
        return nativeUsel4vpn();
    }

    public boolean enableDataIsolation() {
        return nativeEnableDataIsolation();
    }

    public boolean blockPopupWindow() {
        return nativeBlockPopupWindow();
    }

    public boolean enableLocation() {
        return nativeEnableLocation();
    }

    public boolean reduceFlow() {
        return nativeReduceFlow();
    }

    public boolean clearPassWord() {
        return nativeClearPassWord();
    }

    public boolean ClearCookie() {
        return nativeClearCookie();
    }

    /**
     * Code 1 gives FAR, 2 gives CLOSE, and any other code, including 0, falls back to MEDIUM.
     */
    public WebSettings.ZoomDensity getDefaultZoom() {
        WebSettings.ZoomDensity ret = null;
        switch (nativeGetDefaultZoom()) {
        case 1:
            ret = WebSettings.ZoomDensity.FAR;
            break;
        case 2:
            ret = WebSettings.ZoomDensity.CLOSE;
            break;
        default:
            ret = WebSettings.ZoomDensity.MEDIUM;
            break;
        }
        return ret;
    }

    /**
     * Codes 1 to 6 map to the names below. Any other code, such as 0 or 7, leaves "UTF-8".
     */
    public String defaultEncoding() {
        String ret = "UTF-8";
        switch (nativeGetDefaultEncoding()) {
        case 1:
            ret = "Latin-1";
            break;
        case 2:
            ret = "GBK";
            break;
        case 3:
            ret = "Big5";
            break;
        case 4:
            ret = "ISO-2022-JP";
            break;
        case 5:
            ret = "SHIFT_JIS";
            break;
        case 6:
            ret = "EUC-JP";
            break;
        default:
            ret = "UTF-8";
            break;
        }
        return ret;
    }

    /**
     * This class loads no native library itself. These instance methods work only if a library
     * holding them was already loaded, otherwise calls throw UnsatisfiedLinkError.
     */
    private native boolean nativeUsel4vpn();

    private native boolean nativeEnableDataIsolation();

    private native boolean nativeBlockPopupWindow();

    private native boolean nativeEnableLocation();

    private native boolean nativeReduceFlow();

    private native boolean nativeClearPassWord();

    private native boolean nativeClearCookie();

    private native int nativeGetDefaultEncoding();

    private native int nativeGetDefaultZoom();

}
