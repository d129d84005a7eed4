/*
 * Stand-in for ShareSDK (a sharing service that is not served here): shares go to Android's share
 * sheet, an ACTION_SEND chooser; only the members this project calls.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {
	public static final String NAME = "WechatMoments";

	public static class ShareParams extends Platform.ShareParams {
	}
}
