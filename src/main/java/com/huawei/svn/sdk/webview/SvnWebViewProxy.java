package com.huawei.svn.sdk.webview;

import android.content.Context;
import android.content.Intent;

import com.huawei.anyoffice.sdk.SDKContext;
import com.huawei.anyoffice.sdk.SDKPolicy;
import com.huawei.anyoffice.sdk.exception.UserNotAuthenticatedException;
import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.anyoffice.sdk.network.NetStatusManager;

import java.io.IOException;

/**
 * Which hosts go through the tunnel, and pointing the web views at the local proxy that carries
 * them: both when the SDK is initialised, the policy asks for secure transfer and the tunnel is
 * online.
 */
public class SvnWebViewProxy {
    private static SvnWebViewProxy instance;
    private SvnProxyServer server;

    public static synchronized SvnWebViewProxy getInstance() {
        if (instance == null) {
            instance = new SvnWebViewProxy();
        }
        return instance;
    }

    /**
     * Evaluated on every call, so the answer follows policy and network changes. An
     * unauthenticated user means no tunnel.
     */
    private boolean tunnelInUse() {
        if (!SDKContext.getInstance().sdkInitComplete()) {
            return false;
        }
        try {
            return SDKPolicy.getInstance().useSecureTransfer()
                    && NetStatusManager.getInstance().getNetStatus() == NetStatusManager.NET_STATUS_ONLINE;
        } catch (UserNotAuthenticatedException e) {
            return false;
        }
    }

    public boolean isVpnAccess(String hostName) {
        // Any non-null host counts while the tunnel is in use; the host name itself is not looked
        // at.
        return hostName != null && tunnelInUse();
    }

    /** Starts the proxy once and sets it as the http and https proxy that web views use. */
    public synchronized void setWebViewProxy(Context context) {
        // server stays null after a failed start, so a later call tries again.
        if (server != null || !tunnelInUse()) {
            return;
        }
        try {
            // Port 0 lets the system pick a free port, which is read back below.
            server = new SvnProxyServer(0);
            server.start();
        } catch (IOException e) {
            Log.e("SvnWebViewProxy", "proxy not started: " + e.getMessage());
            return;
        }
        String port = String.valueOf(server.getPort());
        // These properties apply to the whole process, not only to web views.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        // Sent after the properties are set, so receivers see the new port.
        context.sendBroadcast(new Intent("android.intent.action.PROXY_CHANGE"));
    }
}
