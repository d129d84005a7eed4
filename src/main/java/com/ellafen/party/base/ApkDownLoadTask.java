/*
 * Downloads one file over HTTP on a background thread into the path held by an ApkDownload. The
 * byte count is turned into a percentage on a shared notification. doInBackground returns the file
 * path on success and null on any exception. onPostExecute maps that result to the finish or error
 * callback of the OnApkDownload, passing the download URL.
 */
package com.ellafen.party.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.AsyncTask;

import com.ellafen.party.activity.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * Apk文件下载异步任务
 * 
 */
public class ApkDownLoadTask extends AsyncTask<String, Float, String> {
	private OnApkDownload onApkDownload;
	private ApkDownload apkDownload;
	private NotificationManager notifiManager;
	private Notification notification;
	/**
	 * Holds the last percentage written to the notification; it starts at 0, matching the "0%" the
	 * notification is built with.
	 */
	private int last;

	public ApkDownLoadTask(NotificationManager notifiManager, Notification notification, OnApkDownload onApkDownload, ApkDownload apkDownload) {
		this.notification = notification;
		this.onApkDownload = onApkDownload;
		this.apkDownload = apkDownload;
		this.notifiManager=notifiManager;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			HttpGet request = new HttpGet(apkDownload.getApkDownloadUrl());
			HttpResponse response = HttpClienHelp.getInstance().execute(request);
			// Any status other than 200 becomes an IOException, so it ends in the same null result
			// as a network or file failure.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream is = response.getEntity().getContent();
				OutputStream os = new FileOutputStream(apkDownload.getApkFile());
				int len, nowlength = 0;
				byte[] bytes = new byte[1024];
				long length = response.getEntity().getContentLength();
				while ((len = is.read(bytes)) != -1) {
					os.write(bytes, 0, len);
					nowlength += len;
					// The fraction is bytes so far over the Content-Length; for example, 512000 of
					// 1024000 gives 0.5, shown as 50%. When the length is unknown (-1), the
					// fraction is negative and the update is skipped.
					onProgressUpdate(nowlength * 1.0f / length);
					os.flush();
				}
				os.close();
				is.close();
			} else {
				throw new IOException(response.getStatusLine().toString());
			}
			return apkDownload.getApkFile();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			onApkDownload.onApkDownloadFinish(apkDownload.getApkDownloadUrl());
		} else {
			onApkDownload.onApkDownloadError(apkDownload.getApkDownloadUrl());
		}
	}

	@Override
	protected void onProgressUpdate(Float... values) {
		int now = (int) (values[0] * 100);
		// Redrawing only when the whole percentage changes limits notify calls to one per percent,
		// rather than one per 1024-byte chunk.
		if (now == last || now < 0) {
		} else {
			notification.contentView.setTextViewText(R.id.dolowad_tvPercent, now + "%");
			notification.contentView.setProgressBar(R.id.download_proBar, 100, now, false);
			notifiManager.notify(apkDownload.getApkNotifiCode(), notification);
			last = now;
		}
	}
}
