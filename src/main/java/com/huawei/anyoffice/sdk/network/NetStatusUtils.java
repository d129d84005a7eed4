/*
 * Reads the device's connectivity through the application context held by SDKContext and maps it
 * to the NetworkType codes: 0 for Wi-Fi, 1 for mobile, 99 for any other connected type and 999
 * when nothing is connected. getNetworkStatus first asks whether any connection exists and only
 * then which type it is. getWifiSSID gives the current Wi-Fi name without surrounding quotes.
 * nativeSetNetStatus is how such a code and SSID are handed to native code.
 */
package com.huawei.anyoffice.sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.huawei.anyoffice.sdk.SDKContext;

public class NetStatusUtils {

	private static final String TAG = "NetworkProber";
	
	/**
	 * 内部网络类型
	 */
	public enum NetworkType {
		
		_WIFI(0), _3G(1), _other(99), _unAvailable(999);

		private int _tag;

		private NetworkType(int tag) {
			this._tag = tag;
		}

		public int getTag() {
			return _tag;
		}
	}

	public static boolean isNetworkAvailable() {
		boolean available = false;
		// Any exception, including a missing application context, is swallowed and reported as
		// unavailable.
		try {
			// 得到网络连接信息
			ConnectivityManager conMan = (ConnectivityManager) SDKContext
					.getInstance().getAppContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMan != null) {
				NetworkInfo info = conMan.getActiveNetworkInfo();
				if (null != info && info.isConnected()
						&& info.getState() == NetworkInfo.State.CONNECTED) {
					available = true;
				}
			}

		} catch (Exception e) {
		}
		return available;
	}
	
	public static boolean isNetworkWifi() {
        // There is no null check on the ConnectivityManager here or in isNetwork3G, so a null
        // service raises NullPointerException; only isNetworkAvailable guards with try/catch.
        ConnectivityManager cm = (ConnectivityManager) SDKContext.getInstance().getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isNetwork3G() {
        ConnectivityManager cm = (ConnectivityManager) SDKContext.getInstance().getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

	public static int getNetworkStatus() {
		int networkStatus;
		
		if (isNetworkAvailable()) {
            if (NetStatusUtils.isNetworkWifi()) {
                networkStatus = NetworkType._WIFI.getTag();
            } else if (NetStatusUtils.isNetwork3G()) {
                networkStatus = NetworkType._3G.getTag();
            } else {
            	Log.i(TAG, "Failure to select network !");
                networkStatus = NetworkType._other.getTag();
            }
        } else {
            networkStatus = NetworkType._unAvailable.getTag();
        }
		
		return networkStatus;
	}
	
    public static String getWifiSSID() {
        // Returned unchanged when the active network is not Wi-Fi.
        String ssid = "...";
        if (isNetworkWifi()) {
            final WifiManager wifi_service = (WifiManager) SDKContext.getInstance()
                    .getAppContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifi_info = wifi_service.getConnectionInfo();
            final String inner_ssid = wifi_info.getSSID();
            ssid = removeQuotationsInCurrentSSIDForJellyBean(inner_ssid);
        }
        return ssid;
    }

	private static String removeQuotationsInCurrentSSIDForJellyBean(String inner_ssid) {
        // From API level 17 the SSID may come wrapped in double quotes, so "\"Office\"" becomes
        // "Office"; earlier levels get the value as it is.
        if (Build.VERSION.SDK_INT >= 17) {
            if (inner_ssid.startsWith("\"") && inner_ssid.endsWith("\"")) {
                return inner_ssid.substring(1, inner_ssid.length() - 1);
            }
        }
        return inner_ssid;
    }
	
    public static native int nativeSetNetStatus(int status, String ssid);
}
