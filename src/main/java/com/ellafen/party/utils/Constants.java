/*
 * Holds adapter action codes and two app package names, plus a check for whether a given package
 * is installed on the device.
 */
package com.ellafen.party.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Constants
{
	public static final int DATE_ADAPTER_ADD = 1000;
	public static final int DATE_ADAPTER_RESET = 1001;

	public static final String TENCENT_WEICHAT_PACKAGE_NAME = "com.tencent.mm";
	public static final String SINA_WEIBO_PACKAGE_NAME = "com.sina.weibo";

	/**
	 * Returns true only when the package manager finds the package. NameNotFoundException is
	 * printed and gives false.
	 */
	public static boolean isInstallPackage(Context mContext, String packageName)
	{
		PackageManager pManager = mContext.getPackageManager();

		PackageInfo packageInfo = null;
		try
		{
			packageInfo = pManager.getPackageInfo(packageName,
					PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return packageInfo != null;
	}
}
