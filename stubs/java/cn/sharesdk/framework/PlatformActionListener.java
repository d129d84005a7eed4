/*
 * Stand-in for ShareSDK (a sharing service that is not served here): shares go to Android's share
 * sheet, an ACTION_SEND chooser; only the members this project calls.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
