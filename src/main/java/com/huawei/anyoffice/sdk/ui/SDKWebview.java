package com.huawei.anyoffice.sdk.ui;

import android.content.Context;
import android.webkit.WebView;

import com.huawei.anyoffice.sdk.exception.AppNotAuthenticatedException;
import com.huawei.anyoffice.sdk.login.LoginAgent;
import com.huawei.svn.sdk.webview.SvnWebViewProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK的WebView：隧道使用时经本地代理访问；单点登录时带上当前用户的SSO令牌加载页面
 */
public class SDKWebview extends WebView {
    /** 请求头中的SSO令牌 */
    public static final String SSO_TOKEN_HEADER = "SSO-Token";
    private static ISDKWebViewSSO ssoCallback;

    public SDKWebview(Context context) {
        super(context);
        // Every new web view asks for the proxy. It starts at most once, and only while the tunnel
        // is in use.
        SvnWebViewProxy.getInstance().setWebViewProxy(context);
    }

    /** Kept for every web view opened after this call. */
    public static void setSSOCallback(ISDKWebViewSSO callback) {
        ssoCallback = callback;
    }

    /**
     * Loads the URL with the signed-in user's SSO token as a request header and reports the token
     * to the SSO callback; without a token the page loads plainly.
     */
    public void loadUrlSingleSignOn(String url) {
        String token = null;
        try {
            token = LoginAgent.getInstance().getSSOInfo().ssoToken;
        } catch (AppNotAuthenticatedException e) {
            com.huawei.anyoffice.sdk.log.Log.e("SDKWebView", "no sso token: app not authenticated");
        }
        // An empty token counts as none: no header is sent and the callback is not told.
        if (token == null || token.length() == 0) {
            loadUrl(url);
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(SSO_TOKEN_HEADER, token);
        loadUrl(url, headers);
        // The callback hears only tokens that were actually sent. It is static, so it covers every
        // instance.
        if (ssoCallback != null) {
            ssoCallback.ssoCallback(token);
        }
    }
}
