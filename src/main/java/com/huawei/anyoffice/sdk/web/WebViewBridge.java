/*
 * Answers whether a URL is on a whitelist by delegating to a native method, through one lazily
 * created shared instance.
 */
package com.huawei.anyoffice.sdk.web;

public class WebViewBridge {

	private static WebViewBridge sInstance = null;

	public static WebViewBridge getInstance() {
		if (null != sInstance) {
			return sInstance;
		}
		sInstance = new WebViewBridge();
		return sInstance;
	}

	public boolean containedInWhiteList(String url) {
		boolean whiteList = native_in_whitelist(url);
		return whiteList;
	}

	private native boolean native_in_whitelist(String url);
}
