/*
 * Blocks screenshots of one activity's window.
 */
package com.huawei.anyoffice.sdk.sandbox;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕截屏控制
 */
public class SDKScreenShot {

	private static String TAG = "SDKScreenShort";

	/**
	 * 调用禁止截屏功能
	 */
	public static void disableScreenShot(Activity activity) {
		// FLAG_SECURE also keeps the window off non-secure displays. A null activity throws
		// NullPointerException.
		Window win = activity.getWindow();
		if (null != win) {
			win.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
	}
}
