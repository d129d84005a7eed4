/*
 * Holds the fields of one APK download: display name, source URL, target file path and the code of
 * its notification.
 */
package com.ellafen.party.base;

/**
 * 一个下载任务：名称、地址、保存的文件和通知栏ID
 */
public class ApkDownload {
	private String apkName;
	private String apkDownloadUrl;
	/**
	 * Kept as a path string, not a File object.
	 */
	private String apkFile;
	private int apkNotifiCode;

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getApkDownloadUrl() {
		return apkDownloadUrl;
	}

	public void setApkDownloadUrl(String apkDownloadUrl) {
		this.apkDownloadUrl = apkDownloadUrl;
	}

	public String getApkFile() {
		return apkFile;
	}

	public void setApkFile(String apkFile) {
		this.apkFile = apkFile;
	}

	public int getApkNotifiCode() {
		return apkNotifiCode;
	}

	public void setApkNotifiCode(int apkNotifiCode) {
		this.apkNotifiCode = apkNotifiCode;
	}
}
