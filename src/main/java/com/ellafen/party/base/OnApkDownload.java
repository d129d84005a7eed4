package com.ellafen.party.base;

/**
 * Apk文件下载回调接口
 * 
 */
public interface OnApkDownload {
	/**
	 * @category Apk文件下载完成
	 * @param downloadUrl 下载地址
	 */
	public void onApkDownloadFinish(String downloadUrl);

	/**
	 * @category Apk文件下载失败
	 * @param downloadUrl 下载地址
	 */
	public void onApkDownloadError(String downloadUrl);
}
