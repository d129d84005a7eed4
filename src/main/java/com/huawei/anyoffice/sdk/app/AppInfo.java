/*
 * Public fields for one app in an update check result.
 */
package com.huawei.anyoffice.sdk.app;

/**
 * 应用商店检查更新结果中的一项
 */
public class AppInfo {
	public String appId;
	public String appName;
	public String packageName;
	public String versionName;
	public String downloadUrl;
}
