/*
 * Starts and tracks file downloads: APKs go into a directory picked at construction, and
 * attachments go into a fixed external directory. Each download is shown as an ongoing
 * notification with a progress bar. A public download call first skips URLs already in
 * mDownloadMap, checks connectivity, and asks for confirmation when not on Wi‑Fi. The start method
 * then prepares an empty target file, builds the notification, runs an ApkDownLoadTask and records
 * the ApkDownload under its URL. The task reports back through the OnApkDownload callbacks, which
 * cancel or replace the notification, launch the installer for APKs, and remove the map entry.
 */
package com.ellafen.party.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ellafen.party.activity.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 *  APK文件下载帮助类
 * 
 */
public class ApkDownloadHelper implements OnApkDownload  {
	private static ApkDownloadHelper mDownloadHelper;
	private static final String APK_DOWNLOAD_CODE = "APK_DOWNLOAD_CODE";
	private NotificationManager mNotifiManager;
	/**
	 * Maps each download in progress to its URL. An entry exists from the start method until
	 * processDownloadState removes it, and it blocks a second request for the same URL.
	 */
	private HashMap<String, ApkDownload> mDownloadMap;
	private String rootFile="";
	private Context mContext;
	/**
	 * Set by whichever start method ran last: true for an attachment and false for an APK.
	 * processDownloadState reads it to choose between a toast and the installer.
	 */
	private Boolean isAnnex = false;

	private ApkDownloadHelper(Context context) {
		mContext = context;
		mNotifiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mDownloadMap = new HashMap<String, ApkDownload>();
		initFile();
	}

	/**
	 * 获取该工具类的实例
	 */
	public static ApkDownloadHelper getInstance(Context context) {
		// The first call builds the instance with its context. Later calls keep the instance but
		// swap in the new context, which the dialogs, toasts and Activity cast then use.
		if (mDownloadHelper == null) {
			mDownloadHelper = new ApkDownloadHelper(context);
		} else {
			mDownloadHelper.mContext = context;
		}
		return mDownloadHelper;
	}
	
	/**
	 * @category 功能：附件下载
	 * @param downloadUrl 下载地址
	 * @param fileName 文件名
	 */
	public void downloadAnnex(final String downloadUrl,final String fileName) {
		// A URL already in mDownloadMap is ignored with no message. Without a network, a toast is
		// shown. On a non-Wi‑Fi network, the download starts only if the user taps the positive
		// dialog button; the negative button just closes the dialog.
		if (mDownloadMap.get(downloadUrl) == null) {
			if (isNetworkAvailable()) {
				if (checkIsWifi()) {
					startDownloadAnnex(downloadUrl,fileName);
				} else {
					new AlertDialog.Builder(mContext).setTitle("下载提示").setMessage("检测到当前网络为移动网络，是否继续下载?").setNegativeButton("取消", null)
							.setPositiveButton("继续", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startDownloadAnnex(downloadUrl,fileName);
								}
							}).show();
				}
			} else {
				Toast.makeText(mContext, "未检测到网络连接，暂无法进行下载", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 开始附件下载任务
	 * @param downloadUrl
	 * @param fileName
	 */
	@SuppressWarnings("deprecation")
	private void startDownloadAnnex(final String downloadUrl, String fileName) {
		isAnnex = true;
		 // This local rootFile hides the field, so attachments are saved under their own
		 // external-storage directory instead of the one set up by initFile.
		 String rootFile = Environment.getExternalStorageDirectory() + "/com.rl.rlOA/annex";
		File rootfile =new File(rootFile);
		if(!rootfile.exists()){
			rootfile.mkdirs();
		}
		final File file =new File(rootFile+"/"+fileName);
		// Any existing file with that name is deleted and an empty one is created; a creation
		// failure is only logged.
		if(file.exists()){
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			Log.e("IOException", "文件新建失败");
		}
		
		// mContext must be an Activity here, otherwise the cast throws ClassCastException.
		RemoteViews remoteView = new RemoteViews(((Activity) mContext).getApplication().getPackageName(), R.layout.download);
		remoteView.setTextViewText(R.id.dolowad_tvPercent, "0%");
		remoteView.setTextViewText(R.id.dolowad_tvTitle, fileName);
		Notification notifi = new Notification();
		notifi.contentView = remoteView;
		notifi.when = System.currentTimeMillis();
		notifi.tickerText = "开始下载" + fileName;
		notifi.flags = Notification.FLAG_ONGOING_EVENT;
		notifi.defaults = Notification.DEFAULT_LIGHTS;
		notifi.icon = android.R.drawable.stat_sys_download;
		final ApkDownload apkDownload = new ApkDownload();
		apkDownload.setApkName(fileName);
		apkDownload.setApkDownloadUrl(downloadUrl);
		apkDownload.setApkFile(file.getAbsolutePath());
		apkDownload.setApkNotifiCode(getDownloadCode());
		ApkDownLoadTask task = new ApkDownLoadTask(mNotifiManager, notifi, this, apkDownload);
		task.execute("");
		mNotifiManager.notify(apkDownload.getApkNotifiCode(), notifi);
		// The map entry is added after execute. Because onPostExecute is posted to the main
		// thread, a call made on the main thread has the entry in place before
		// processDownloadState looks it up.
		mDownloadMap.put(downloadUrl, apkDownload);
	}
	
	/**
	 * @category 功能：Apk下载
	 * @param downloadUrl 下载地址
	 * @param apkName 应用程序名称
	 */
	public void downloadApk(final String downloadUrl,final String apkName) {
		if (mDownloadMap.get(downloadUrl) == null) {
			if (isNetworkAvailable()) {
				if (checkIsWifi()) {
					startDownload(downloadUrl,apkName);
				} else {
					new AlertDialog.Builder(mContext).setTitle("下载提示").setMessage("检测到当前网络为移动网络，是否继续下载?").setNegativeButton("取消", null)
							.setPositiveButton("继续", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startDownload(downloadUrl,apkName);
								}
							}).show();
				}
			} else {
				Toast.makeText(mContext, "未检测到网络连接，暂无法进行下载", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 开始应用程序下载任务
	 * @param downloadUrl
	 * @param apkName
	 */
	@SuppressWarnings("deprecation")
	private void startDownload(final String downloadUrl, String apkName) {
		isAnnex = false;
		//补全“.apk”后缀
		if(!apkName.endsWith(".apk")){
			// For example, "party" becomes "party.apk"; a name already ending in .apk is left
			// unchanged.
			apkName += ".apk";
		}
		File file =new File(rootFile+"/"+apkName);
		if(file.exists()){
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			Log.e("IOException", "文件新建失败");
		}
		RemoteViews remoteView = new RemoteViews(((Activity) mContext).getApplication().getPackageName(), R.layout.download);
		remoteView.setTextViewText(R.id.dolowad_tvPercent, "0%");
		remoteView.setTextViewText(R.id.dolowad_tvTitle, apkName);
		Notification notifi = new Notification();
		notifi.contentView = remoteView;
		notifi.when = System.currentTimeMillis();
		notifi.tickerText = "开始下载" + apkName;
		notifi.flags = Notification.FLAG_ONGOING_EVENT;
		notifi.defaults = Notification.DEFAULT_LIGHTS;
		notifi.icon = android.R.drawable.stat_sys_download;
		final ApkDownload apkDownload = new ApkDownload();
		apkDownload.setApkName(apkName);
		apkDownload.setApkDownloadUrl(downloadUrl);
		apkDownload.setApkFile(file.getAbsolutePath());
		apkDownload.setApkNotifiCode(getDownloadCode());
		mNotifiManager.notify(apkDownload.getApkNotifiCode(), notifi);
		Log.e("ApkDownLoad", "返回的信息"+apkDownload.getApkNotifiCode());
		ApkDownLoadTask task = new ApkDownLoadTask(mNotifiManager, notifi, this, apkDownload);
		task.execute("");
		mDownloadMap.put(downloadUrl, apkDownload);
	}

	/**
	 * @category 功能：检查当前网络是否为WIFI
	 * @return true:wifi，false:非WIFI
	 */
	private boolean checkIsWifi() {
		ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		// Only an active network of type Wi‑Fi counts; with no active network, this returns false.
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @category 功能：判断当前网络状态是否可用
	 * @return true:可用，false：不可用
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 *  文件初始化
	 */
	private void initFile(){
		String sdCard;
		// Any storage state other than MEDIA_REMOVED, including unmounted or read-only states,
		// selects external storage. Only a removed card falls back to the app's private files
		// directory.
		if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_REMOVED)) { 
		    sdCard = Environment.getExternalStorageDirectory().toString(); 
		}else{
			sdCard = mContext.getFilesDir().toString();
		}
		rootFile = sdCard+"/"+"TelecomOA"+"/DowloadApks";
		File file=new File(rootFile);
		if(!file.exists()){
			file.mkdirs();
		}
	}
	
	

	/**
	 *  通知栏通知任务下载ID
	 * @return 每个任务对应的下载ID
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "WorldWriteableFiles", "WorldReadableFiles" })
	private int getDownloadCode() {
		// Keeps a counter in shared preferences, so each new download gets a notification id one
		// higher than the last, even across restarts. The first id is 1, since the default is 0.
		SharedPreferences sp = mContext.getSharedPreferences(APK_DOWNLOAD_CODE, Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE);
		int code = sp.getInt(APK_DOWNLOAD_CODE, 0);
		code++;
		sp.edit().putInt(APK_DOWNLOAD_CODE, code).commit();
		return code;
	}

	/*************************************
	 * 下载状态
	 ***************************************/

	@Override
	public void onApkDownloadFinish(String dowloadUrl) {
		processDownloadState(dowloadUrl, true);
	}

	@Override
	public void onApkDownloadError(String dowloadUrl) {
		processDownloadState(dowloadUrl, false);
	}

	/**
	 * @category 处理下载完成信息
	 * @param dowloadUrl 下载地址
	 * @param isSuccess 是否成功
	 */
	@SuppressWarnings("deprecation")
	private void processDownloadState(String dowloadUrl, boolean isSuccess) {
		// A URL with no map entry is ignored. On success, the progress notification is cancelled.
		// An attachment then gets a toast, while an APK gets an ACTION_VIEW intent with the
		// package-archive MIME type that opens the installer. FLAG_ACTIVITY_NEW_TASK lets that
		// start work from a non-Activity context.
		ApkDownload apkDownload = mDownloadMap.get(dowloadUrl);
		if (apkDownload != null) {
			if (isSuccess) {	
				if(isAnnex){
					Toast.makeText(mContext, "附件下载成功。", Toast.LENGTH_SHORT).show();
					mNotifiManager.cancel(apkDownload.getApkNotifiCode());
				}else{
					mNotifiManager.cancel(apkDownload.getApkNotifiCode());
					Intent installIntent = new Intent();
					installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installIntent.setAction(Intent.ACTION_VIEW);
					installIntent.setDataAndType(Uri.fromFile(new File(apkDownload.getApkFile())), "application/vnd.android.package-archive");
					mContext.startActivity(installIntent);
				}
			} else {
				// On failure, a new auto-cancel notification is posted under the same id. It
				// replaces the ongoing progress notification with a warning icon and the file
				// name.
				Notification notifi = new Notification();
				notifi.when = System.currentTimeMillis();
				notifi.icon = android.R.drawable.stat_sys_warning;
				notifi.tickerText = apkDownload.getApkName()+"下载失败";
				PendingIntent pi = PendingIntent.getBroadcast(mContext, 3, new Intent(""), 0);
				notifi.setLatestEventInfo(mContext, apkDownload.getApkName(), "下载失败", pi);
				notifi.flags = Notification.FLAG_AUTO_CANCEL;
				notifi.defaults = Notification.DEFAULT_LIGHTS;
				mNotifiManager.notify(apkDownload.getApkNotifiCode(), notifi);
			}
			// The entry is removed after both outcomes, so the same URL can be requested again.
			mDownloadMap.remove(dowloadUrl);
		}
	}
}
