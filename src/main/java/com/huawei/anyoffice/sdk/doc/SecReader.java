/*
 * Entry points for detecting and opening secured documents and for registering recommended apps
 * per MIME type. Every method except openDocWithWPS and isIntentAvailable forwards its arguments
 * unchanged to the shared object returned by SecReaderImpl.asInterface and returns that result.
 * Those two instead do their own checks through DocUtil and the PackageManager. Registration takes
 * either a single package with optional app name and minimum version name, or a list of
 * RecommendedAppInfo entries.
 */
package com.huawei.anyoffice.sdk.doc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.huawei.anyoffice.sdk.doc.impl.SecReaderImpl;
import com.huawei.anyoffice.sdk.exception.NoRMSAppFoundException;
import com.huawei.anyoffice.sdk.exception.NoRecommendedAppException;
import com.huawei.anyoffice.sdk.exception.NoWPSAppFoundException;
import com.huawei.anyoffice.sdk.log.Log;

import java.util.List;

public class SecReader {
    public static final String TAG = "SecReader";
    /**
     * RecommendedAppInfo.mimeType defaults to the document category below.
     */
    public static final String SDK_MIMETYPE_DOCUMENT = "application/anyoffice-document";
    public static final String SDK_MIMETYPE_COMPRESSED = "application/anyoffice-compressed";
    public static final String SDK_MIMETYPE_MULTIMEDIA = "application/anyoffice-multimedia";
    public static final String SDK_MIMETYPE_IMAGE = "application/anyoffice-image";
    
    public static final String SDK_INTENTTYPE_OPENDOC = "anyofficeSecReaderOpenDoc";
    public static final String USER_NAME = "username";
    
    /**
     * Both overloads forward to the implementation; the second also passes its byte array through
     * unchanged.
     */
    public static boolean isRMSDoc(String filePath)
    {
        return SecReaderImpl.asInterface().isRMSDoc(filePath);
    }
    public static boolean isRMSDoc(String filePath,byte[] dapDic){
        return SecReaderImpl.asInterface().isRMSDoc(filePath, dapDic);
    }
    public static boolean openRMSDoc(Context context, String filePath, String packageName) throws NoRMSAppFoundException
    {
        return SecReaderImpl.asInterface().openRMSDoc(context, filePath, packageName);
    }
    /**
     * Throws NoWPSAppFoundException as soon as DocUtil reports the app missing. Only files DocUtil
     * accepts as office files are then handed, with the privilege and key, to StartWps, and the
     * result is true only when that start succeeds. Any other file is logged as a picture and
     * gives false.
     */
    public static boolean openDocWithWPS(Context ctx,String filePath,String BrowsePrivilege,String encKey) throws NoWPSAppFoundException{
		DocUtil docUtil = new DocUtil();
		if (!docUtil.ChechIsInstallWps(ctx)){
			throw new NoWPSAppFoundException();
		}
		boolean ret = false;
		if (docUtil.checkIsOfficeFile(filePath)){
			
			ret = docUtil.StartWps(ctx,filePath,BrowsePrivilege,encKey);
			if (ret)
				return true;
		} else {
			Log.e("svnapi", "The file type is Picture!!");
		}
		return false;
    }
    public  boolean openDocWithSDK(Context context, String filePath, String packageName, String action) throws NoRMSAppFoundException, NoRecommendedAppException{
        Log.i(TAG, "SecReader -> openDocWithSDK start");
        Log.i(TAG, "SecReader -> openDocWithSDK input filePath:"+filePath+", packageName:"+packageName);
        return SecReaderImpl.asInterface().openDocWithSDK(context, filePath, packageName, action);
    }
    public static String getMIMEType(String fileName){
        return SecReaderImpl.asInterface().getMIMEType(fileName);
    }
    
    /**
     * List form of registration; each RecommendedAppInfo carries the app name, package, MIME type
     * and minimum version name.
     */
    public boolean setRecommendedApp(List<RecommendedAppInfo> lstRecommendedAppInfo){
        return SecReaderImpl.asInterface().setRecommendedApp(lstRecommendedAppInfo);
    }
    public String getUserName(Intent i){
        return SecReaderImpl.asInterface().getUserName(i);
    }

    /**
     * Inner non-static class, so an instance needs an enclosing SecReader, as in reader.new
     * RecommendedAppInfo(); the string fields start empty.
     */
    public class RecommendedAppInfo{
        public String appName = "";
        public String packageName = "";
        public String mimeType = SDK_MIMETYPE_DOCUMENT;
        public String miniVersionName = "";
    }
    public boolean setRecommendedApp(String packageName, String mimeType){
        return SecReaderImpl.asInterface().setRecommendedApp(packageName, mimeType);
    }
    public boolean setRecommendedApp(String packageName, String appName, String mimeType){
        Log.i(TAG, "SecReader -> setRecommendedApp packageName:"+packageName+", appName:"+appName);
        return SecReaderImpl.asInterface().setRecommendedApp(packageName, appName, mimeType);
    }
    public boolean setRecommendedApp(String packageName, String appName, String miniVersionName, String mimeType){
        Log.i(TAG, "SecReader -> setRecommendedApp packageName:"+packageName+", appName:"+appName+", miniVersionName:"+miniVersionName);
        return SecReaderImpl.asInterface().setRecommendedApp(packageName, appName, miniVersionName, mimeType);
    }
    public int openFile(Context context, String fileName, String encKey){
        return SecReaderImpl.asInterface().openFile(context, fileName, encKey);
    }    
    /**
     * True when at least one activity matching the default category resolves the intent; an empty
     * resolve list gives false.
     */
    public boolean isIntentAvailable(Context context, Intent target) {
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(
                target, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.size() > 0){
            return true;
        }else{
            return false;
        }
    } 
}
