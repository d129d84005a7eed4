/*
 * Stand-in for ShareSDK (a sharing service that is not served here): shares go to Android's share
 * sheet, an ACTION_SEND chooser; only the members this project calls.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends Platform.ShareParams {
	}
}
