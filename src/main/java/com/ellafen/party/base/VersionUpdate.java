/*
 * Checks whether the server advertises a different app version and, if so, offers an update that
 * opens UpdateWebActivity with the parsed VersionItem. One shared instance keeps the latest
 * Context and auto-check flag, and every getInstance call overwrites them. A manual check shows a
 * loading dialog while the request runs and reports "already latest" by toast; an automatic check
 * stays silent unless an update is found or the request fails. Separately, downLoadApk fetches a
 * package on a worker thread through getFileFromServer, then installApk hands it to the system
 * installer only when hasSameSignature accepts it.
 */
package com.ellafen.party.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.ellafen.party.activity.UpdateWebActivity;
import com.ellafen.party.bean.VersionItem;
import com.ellafen.party.http.HttpAPI;
import com.ellafen.party.http.HttpRestClient;
import com.ellafen.party.utils.JSONPaserUtils;
import com.ellafen.party.widget.ProDialog;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdate {

	/**
	 * The VersionItem parsed by the latest successful check; the dialog's click listener reads
	 * this field when clicked, not when created.
	 */
	private VersionItem version;

	/**
	 * When true the check runs quietly, with no loading dialog and no up-to-date toast; the
	 * failure toast still appears.
	 */
	private boolean isAutoCheck;
	private Context context;
	/**
	 * Replaced on each showLoadingDialog call, so cancelLoadingDialog only reaches the most
	 * recently shown dialog.
	 */
	private ProDialog loadingDialog;

	private static VersionUpdate versionUpdate;

	private VersionUpdate(Context context, boolean isAutoCheck) {
		this.context = context;
		this.isAutoCheck = isAutoCheck;
	}

	/**
	 * Creates the instance on the first call; later calls reuse it and overwrite context and
	 * isAutoCheck, so callbacks of a request still in flight use whatever was passed last.
	 */
	public static VersionUpdate getInstance(Context context, boolean isAutoCheck) {
		if (versionUpdate == null) {
			versionUpdate = new VersionUpdate(context, isAutoCheck);
		} else {
			versionUpdate.context = context;
			versionUpdate.isAutoCheck = isAutoCheck;
		}
		return versionUpdate;
	}

	/**
	 * Returns at once; the result arrives later in the handler's onSuccess or onFailure.
	 */
	public void checkUpdate() throws JSONException, UnsupportedEncodingException {
		if (!isAutoCheck) {
			showLoadingDialog("正在检查更新,请稍等...");
		}

		Request req = new Request(HttpAPI.update());
		HttpRestClient client = new HttpRestClient(context);
		client.execute(req, new HttpModelHandler<String>() {
			@Override
			protected void onSuccess(String data, Response res) {
				// Set on any mismatch, not only a newer one: server "1.2" against installed "1.3"
				// still prompts, and an installed name of "" makes any non-empty server version
				// prompt.
				boolean needUpdate = false;

				// Closed before parsing so the dialog goes away even when the body is not valid
				// JSON and the catch below is taken.
				cancelLoadingDialog();
				try {
					JSONObject jsonObject = new JSONObject(data);
					System.out.println(data);
					version = JSONPaserUtils.paserJSONToVersion(jsonObject
							.toString());
					// equals is called on the server value, so the parsed VersionItem must carry a
					// non-null version.
					if (!version.getVersion().equals(
							getAppVersionName(context))) {
						needUpdate = true;

					}
					if (needUpdate) {

						AlertDialog dig = new AlertDialog.Builder(context).setTitle(
								"  更新提示").setPositiveButton(
								"更新",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										// The path is checked at click time; an invalid one only
										// shows a toast and closes the dialog.
										if (!URLUtil.isValidUrl(version.getPath()))
										{
											Toast toast=Toast.makeText(context, "升级路径不合法",Toast.LENGTH_SHORT);
											toast.show();
											dialog.dismiss();
										}
										else {
											Intent intent = new Intent();
											intent.setClass(context, UpdateWebActivity.class);

											Bundle bundle = new Bundle();
											// The whole VersionItem travels as a Serializable
											// under the key "version"; the receiver must use the
											// same key.
											bundle.putSerializable("version", version);
											intent.putExtras(bundle);
											context.startActivity(intent);

										}
									}
								})
								.setNegativeButton("取消", null).create();
						dig.setMessage("发现新版本，是否更新？");
						dig.show();

					}else if (!isAutoCheck) {


						Toast toast=Toast.makeText(context, "已是最新版本!",Toast.LENGTH_SHORT);
						toast.show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// 请求失败
			@Override
			protected void onFailure(HttpException e, Response res) {

				// Shown whether or not the check was automatic.
				Toast toast=Toast.makeText(context, "验证更新失败",Toast.LENGTH_SHORT);
				toast.show();
				cancelLoadingDialog();
			}

		});
	}

	/**
	 * A null or empty message falls back to a default loading text.
	 */
	protected void showLoadingDialog(String message) {
		if (TextUtils.isEmpty(message))
			message = "加载中，请稍候...";
		loadingDialog = ProDialog.createDialog(context, message);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Back closes the dialog and consumes the key; other keys return false so normal
				// handling goes on.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					cancelLoadingDialog();
					return true;
				}
				return false;
			}
		});
		loadingDialog.show();
	}

	protected void cancelLoadingDialog() {
		// Safe to call when no dialog was ever shown or it is already hidden.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}



	/**
	 * Reads versionName of this app's own package; returns "" when it is null, empty or any
	 * exception is thrown during lookup.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			Log.i("test", "version(当前包名):" + context.getPackageName());
			versionName = pi.versionName;
			Log.i("test", "version(当前版本名):" + versionName);
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}


	public static void downLoadApkfile(final Context context, final String upUrl, final String descrip, final String apkName){




	}


	/**
	 * Returns null when external storage is not mounted; otherwise streams the URL into a fixed
	 * "party.apk" in the storage root, replacing any earlier file.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		//如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			URL url = new URL(path);
			HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			//获取到文件的大小
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			File file = new File(Environment.getExternalStorageDirectory(), "party.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len ;
			int total=0;
			while((len =bis.read(buffer))!=-1){
				fos.write(buffer, 0, len);
				// Running byte count: reads of 1024, 1024 and 500 bytes give progress 2548.
				total+= len;
				//获取当前下载量
				pd.setProgress(total);
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		}
		else{
			return null;
		}
	}

	/**
	 * 下载新版本
	 */
	protected void downLoadApk(final String url) {
		final ProgressDialog pd;    //进度条对话框
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					File file = getFileFromServer(url, pd);
					// Pauses 3000 ms between download and install.
					sleep(3000);
					// A null file from a missing mount reaches installApk, which stops at the
					// signature check.
					installApk(file);
					pd.dismiss(); //结束掉进度条对话框
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
				}
			}
		}.start();
	}

	/**
	 * 安装新版本
	 *
	 * @param file
	 */
	protected void installApk(File file) {
		if (!hasSameSignature(file)) {
			return;
		}
		Intent intent = new Intent();
		//执行动作
		intent.setAction(Intent.ACTION_VIEW);
		//执行的数据类型
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * False for a null file, an archive the PackageManager cannot read, one with no signatures or
	 * one for another package name; otherwise Arrays.equals needs the same count and order of
	 * signatures as the installed app.
	 */
	private boolean hasSameSignature(File file) {
		if (file == null) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
