/*
 * Stand-in for ShareSDK (a sharing service that is not served here): shares go to Android's share
 * sheet, an ACTION_SEND chooser; only the members this project calls.
 */
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {
	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}

	public static void initSDK(Context context, String appKey) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}
}
