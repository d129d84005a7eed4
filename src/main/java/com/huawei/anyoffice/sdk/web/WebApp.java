package com.huawei.anyoffice.sdk.web;

import android.content.Context;
import android.content.Intent;

import com.huawei.anyoffice.sdk.ui.ISDKWebViewSSO;
import com.huawei.anyoffice.sdk.ui.SDKWebview;
import com.huawei.anyoffice.sdk.ui.WebAppActivity;

/**
 * 应用于APP打开网页的入口，支持单点登录及禁止截屏选项
 */
public class WebApp {
	
    /**
     * 打开指定url网页，允许截屏，不开启单点登录
     * 
     * @param context 
     * @param url
     * @return 无
     */
	public static void openUrl(Context context, String url){
		// Screenshots allowed, single sign-on off.
		openUrl(context, url, false, false);
	}
	
	/**
     * 打开指定url网页，允许截屏
     * 
     * @param context
     * @param url
     * @param sso 是否开启单点登录
     * @return 无
     */
	public static void openUrl(Context context, String url, boolean sso){
		// Screenshots allowed.
		openUrl(context, url, sso, false);
	}
	
	/**
     * 打开指定url网页
     * 
     * @param context
     * @param url
     * @param sso 是否开启单点登录
     * @param disableScreenShot 不允许截屏
     * @return 无
     */
	public static void openUrl(Context context, String url, boolean sso, boolean disableScreenShot){
        // The extra keys "url", "sso" and "disableScreenShot" are what WebAppActivity reads back.
        // context must be able to start an activity with this intent.
        Intent i = new Intent();
        i.setClass(context, WebAppActivity.class);
        i.putExtra("url", url);
        i.putExtra("sso", sso);
        i.putExtra("disableScreenShot", disableScreenShot);
        context.startActivity(i);
    }
	
	/**
     * 设置单点登录回调
     *
     * @param callback ISDKWebViewSSO 类型的实例对象
     * @return 无
     */
	public static void setSSOCallback(ISDKWebViewSSO callback){
		// Stored on SDKWebview, so it applies to every web view opened after this call.
		SDKWebview.setSSOCallback(callback);
	}
	
}
