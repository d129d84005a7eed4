/*
 * Keeps one process-wide ContentResolver taken from the first Context given to setContext. It also
 * resolves the app's working directory on external storage, named after the app's label, the same
 * way FileConvertUtil does.
 */
package com.huawei.anyoffice.sdk.doc.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.huawei.anyoffice.sdk.exception.SDCardUnmountedException;

import java.io.File;
import java.io.IOException;

public class FileSecurityUtil {

	private static ContentResolver resolver = null;
	
	/**
	 * 通过context得到ContentResolver
	 */
	public static void setContext(Context context){
		// Only the first call stores a resolver; contexts passed later are ignored.
		if(resolver == null){
			resolver = context.getContentResolver();
		   System.out.println("get resolver" + resolver);
		}
	}

	/**
	 * 获取安全区工作路径
	 */
	public static String fsGetWorkingPath(Context context) throws SDCardUnmountedException {
		// Only the mounted state returns a path. Otherwise, or on an IOException, the method
		// throws SDCardUnmountedException.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				String sdCardPath = Environment.getExternalStorageDirectory()
						.getCanonicalPath();
				PackageManager pm = context.getPackageManager();
		        String appName = context.getApplicationInfo().loadLabel(pm).toString();
				File dir = new File(sdCardPath + File.separator + appName);
				if(!dir.exists()) {
					dir.mkdirs();
				}
				return dir.getCanonicalPath();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		throw new SDCardUnmountedException();
	}
	
}
