/*
 * Routes a request to open a document to a viewer. RMS-protected files go to FileOpenUtil, MIME
 * types listed in FileOpenUtil.SDK_MIME_MAPTABLE go to a recommended app or to any app that
 * handles an ACTION_VIEW intent, and all other files go to FileOperManager. Callers reach it
 * through the FileOpenProxy singleton returned by asInterface, whose openFile forwards to the
 * private openFile of the outer instance. A static list of recommended apps keyed by MIME type is
 * shared by every caller and is read whenever an SDK MIME type is opened. When no suitable app is
 * installed, or the installed one is too old, an install or update dialog is shown, and its
 * positive button hands the package list to AppManager.
 */
package com.huawei.anyoffice.sdk.doc.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.anyoffice.sdk.app.AppManager;
import com.huawei.anyoffice.sdk.doc.SecReader;
import com.huawei.anyoffice.sdk.doc.SecReader.RecommendedAppInfo;
import com.huawei.anyoffice.sdk.doc.api.FileOpenAPI;
import com.huawei.anyoffice.sdk.doc.api.FileOperAPI;
import com.huawei.anyoffice.sdk.doc.api.SInterface;
import com.huawei.anyoffice.sdk.doc.util.FileOpenUtil;
import com.huawei.anyoffice.sdk.exception.NoRMSAppFoundException;
import com.huawei.anyoffice.sdk.exception.NoRecommendedAppException;
import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.anyoffice.sdk.login.LoginAgent;
import com.huawei.anyoffice.sdk.login.LoginParam.UserInfo;
import com.huawei.anyoffice.sdk.ui.SDKStrings;
import com.huawei.anyoffice.sdk.ui.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecReaderImpl
{

    /**
     * Intent extra key under which the logged-in user name is passed to the viewer; getUserName
     * reads the same key back from an incoming intent.
     */
    public static final String USER_NAME = "username";
    
    private static final String LOGTAG = "SecReader";
    
    /**
     * proxy对象
     */
    private static FileOpenProxy sProxy;
    
    /**
     * 文档协作proxy对象
     */
    FileOperAPI fileOperManagerProxy;
    
    /**
     * Registry shared by all callers. The field-based setRecommendedApp removes the first entry
     * with the same MIME type before appending, while setRecommendedApp(List) stores the caller's
     * list exactly as given, duplicates included.
     */
    private static List<RecommendedAppInfo> recommendedApps = null;
    
    /**
     * Builds the proxy on the first call only, together with a fresh list holding one AnyView
     * entry for the compressed type with an empty minimum version. Later calls return the same
     * proxy and leave the list as callers have changed it.
     */
    public static FileOpenAPI asInterface()
    {
        if (sProxy == null)
        {
            // FileOpenProxy is an inner class, so it needs an outer SecReaderImpl; that instance's
            // constructor also fetches the FileOperManager proxy used for non-SDK files.
            sProxy = new SecReaderImpl().new FileOpenProxy().asInterface();
            recommendedApps = new ArrayList<SecReader.RecommendedAppInfo>();
            sProxy.setRecommendedApp("com.huawei.anyoffice.anyview", "AnyView", "application/anyoffice-compressed");
        }
        return sProxy;
    }
    
    private SecReaderImpl()
    {
        fileOperManagerProxy = FileOperManager.asInterface();
    }
    
    /**
     * Public entry point: several methods forward to FileOpenUtil or to the outer instance, while
     * the setRecommendedApp overloads edit the static recommended list.
     */
    public class FileOpenProxy implements FileOpenAPI, SInterface<FileOpenProxy>
    {
        
        /**
         * Maps the openFile code to the caller's outcome. A code of 1 shows a failure toast and
         * throws NoRecommendedAppException. A code of 2 shows the GigaTrust install dialog and
         * still returns true, and -1 returns false. Any other code, including 0 and 3, returns
         * true. A true result therefore means a launch was started or a dialog was shown, not that
         * the document is displayed.
         */
        @Override
        public boolean openDocWithSDK(Context ctx, String filePath, String packageName, String mode)
            throws NoRMSAppFoundException, NoRecommendedAppException
        {
            boolean result = false;
            Log.i(LOGTAG, "SecReaderImpl -> openDocWithSDK start");
            int ret = openFile(ctx, filePath, mode);
            Log.i(LOGTAG, "SecReaderImpl -> openDocWithSDK ret:" + ret);
            if (ret == 1)
            {
                Utils.showToast(ctx, SDKStrings.getInstance().get_anyoffice_msg_openfile_failed(), Toast.LENGTH_SHORT);
                throw new NoRecommendedAppException();
            }
            else if (ret == 2)
            {
                // Only the RMS branch of openFile can yield 2, because its other branches return
                // -1, 0, 1 or 3.
                List<String> packageNameList = new ArrayList<String>();
                packageNameList.add("com.gigatrust.GTAndroidClient");
                showGigaTrustInstallDialog(ctx, packageNameList);
                
            }
            else if (ret == -1)
            {
                return result;
            }
            
            return true;
        }
        
        /**
         * Rejects an empty package or app name. Otherwise it builds an entry and appends it to the
         * shared list after removing the first existing entry with an equal MIME type; two null
         * types count as equal under TextUtils.equals. Example: with AnyView registered for the
         * compressed type, registering another package for that type removes AnyView, so
         * containInRecommenedList then finds only the new package.
         */
        @Override
        public boolean setRecommendedApp(String packageName, String appName, String miniVersionName, String mimeType)
        {
            boolean result;
            /**
             * packageName、appName不能为空。
             */
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appName))
            {
                result = false;
            }
            else
            {
                // RecommendedAppInfo is an inner class of SecReader, so a SecReader instance is
                // created just to construct it.
                RecommendedAppInfo recommendedAppInfo = new SecReader().new RecommendedAppInfo();
                recommendedAppInfo.mimeType = mimeType;
                recommendedAppInfo.packageName = packageName;
                recommendedAppInfo.appName = appName;
                recommendedAppInfo.miniVersionName = miniVersionName;
                
                if (null != recommendedApps)
                {
                    for (RecommendedAppInfo tempRecommendedAppInfo : recommendedApps)
                    {
                        /**
                         * 如果mimeType相同，则先删除原来的推荐应用，然后添加新的推荐应用。
                         */
                        if (TextUtils.equals(tempRecommendedAppInfo.mimeType, recommendedAppInfo.mimeType))
                        {
                            // Breaking right after the remove keeps the for-each iterator from
                            // advancing over a modified list, which would throw
                            // ConcurrentModificationException.
                            recommendedApps.remove(tempRecommendedAppInfo);
                            break;
                        }
                    }
                }
                else
                {
                    // The list can be null here only after setRecommendedApp(List) stored null.
                    recommendedApps = new ArrayList<RecommendedAppInfo>();
                }
                recommendedApps.add(recommendedAppInfo);
                
                result = true;
            }
            
            return result;
        }
        
        @Override
        public boolean setRecommendedApp(String packageName, String appName, String mimeType)
        {
            // An empty minimum version makes openFileWithSpecifiedApp skip its version check for
            // this entry.
            return setRecommendedApp(packageName, appName, "", mimeType);
        }
        
        @Override
        public boolean setRecommendedApp(String packageName, String mimeType)
        {
            // The package name stands in for the app name, which the other overloads require.
            return setRecommendedApp(packageName, packageName, mimeType);
        }
        
        @Override
        public String getUserName(Intent intent)
        {
            // Returns null when the intent carries no such extra.
            return intent.getStringExtra(USER_NAME);
        }
        
        @Override
        public String getMIMEType(String fileName)
        {
            return FileOpenUtil.getMIMEType(fileName);
        }
        
        /**
         * Turns a false result from FileOpenUtil.openRMSDoc into NoRMSAppFoundException, so a
         * normal return is always true.
         */
        @Override
        public boolean openRMSDoc(Context ct, String filePath, String mode) throws NoRMSAppFoundException
        {
            if (!FileOpenUtil.openRMSDoc(ct, filePath, mode))
            {
                throw new NoRMSAppFoundException();
            }
            
            return true;
        }
        
        @Override
        public int openFile(Context ctx, String filePath, String mode)
        {
            // The qualified call reaches the outer class's private openFile; an unqualified call
            // would resolve to this method and recurse.
            return SecReaderImpl.this.openFile(ctx, filePath, mode);
        }
        
        @Override
        public boolean isRMSDoc(String filePath, byte[] fileHeaderData)
        {
            return FileOpenUtil.isRMSDoc(filePath, fileHeaderData);
        }
        
        @Override
        public boolean isRMSDoc(String filePath)
        {
            return FileOpenUtil.isRMSDoc(filePath);
        }
        
        @Override
        public FileOpenProxy asInterface()
        {
            return this;
        }
        
        /**
         * Stores the given list itself, not a copy, so later setRecommendedApp calls add to and
         * remove from the caller's list; null is also accepted.
         */
        @Override
        public boolean setRecommendedApp(List<RecommendedAppInfo> pRecommendedAppsList)
        {
            recommendedApps = pRecommendedAppsList;
            return true;
        }
    }
    
    /**
     * 
     * 方法描述 :打开文件的内部实现
     * @param ctx
     * @param filePath
     * @param mode
     * @return 0、打开成功。-1、打开失败。 1、打开失败，提示没有可以打开该文档的应用。 2、需要安装GigaTrust 3、推荐应用需要更新但无法提示
     */
    private int openFile(Context ctx, String filePath, String mode)
    {
        // Picks one of three routes in this order: RMS detection first, returned without any MIME
        // lookup; then SDK MIME types; then FileOperManager for everything else. The last route
        // always reports 0 because openFileInternal returns nothing.
        Log.i(LOGTAG, "SecReaderImpl -> openFile start");
        /**
         * filePath或context为空
         */
        if (ctx == null || filePath == null)
        {
            return -1;
        }
        
        int result = 0;
        /**
         * RMS加密的文件
         */
        if (FileOpenUtil.isRMSDoc(filePath))
        {
            // The RMS helper's code goes back to openDocWithSDK unchanged.
            result = FileOpenUtil.shouldOpenRmsFile(ctx, filePath);
            return result;
        }
        
        String mimeType = FileOpenUtil.getMIMEType(filePath);
        Log.i(LOGTAG, "SecReaderImpl -> openFile mimeType:" + mimeType);
        /**
         * 华为的文档协作支持的MIME类型
         */
        
        if (isSDKMIMEType(mimeType))
        {
            result = openFileWithSpecifiedApp(ctx, filePath, mimeType);
        }
        else
        {
            // Non-SDK types go to FileOperManager; result stays 0 whatever happens there.
            openFileInternal(ctx, filePath);
        }
        
        return result;
    }
    
    /**
     * 
     * 方法描述 : 是不是压缩包的类型
     * @param mimeType
     * @return true:是 false:不是
     */
    private boolean isCompressedType(String mimeType)
    {
        // Exact, case-sensitive match against the type registered for AnyView in asInterface;
        // mimeType must be non-null.
        return mimeType.equals("application/anyoffice-compressed");
    }
    
    /**
     * 
     * 方法描述 : 判断是否SDK支持的MIME类型
     * @param mimeType
     * @return True：是SDK支持的MIME类型。False：不是SDK支持的MIME类型
     */
    private boolean isSDKMIMEType(String mimeType)
    {
        // Linear scan with exact, case-sensitive equals; mimeType must be non-null because equals
        // is called on it.
        boolean result = false;
        for (int i = 0; i < FileOpenUtil.SDK_MIME_MAPTABLE.length; i++)
        {
            if (mimeType.equals(FileOpenUtil.SDK_MIME_MAPTABLE[i]))
            {
                result = true;
                break;
            }
        }
        
        return result;
    }
    
    /**
     * 
     * 方法描述 : openFile的内部实现
     * @param ctx
     * @param filePath
     */
    private void openFileInternal(Context ctx, String filePath)
    {
        Log.i(LOGTAG, "openFileInternal start");
        // Re-fetches the FileOperManager proxy if the field is null, so the call below has a
        // target.
        if(null == fileOperManagerProxy){
            fileOperManagerProxy = FileOperManager.asInterface();
        }
        fileOperManagerProxy.openFile(ctx, filePath);
        Log.i(LOGTAG, "openFileInternal end");
    }
    
    /**
     * 
     * 方法描述 : 用AnyView打开文件
     * @return 0
     * @param ctx
     * @param filePath
     * @param mimeType 
     */
    private int openFileWithAnyView(Context ctx, String filePath, String mimeType)
    {
        // Starts any activity that resolves the VIEW intent, otherwise shows the install dialog;
        // it reports 0 in both cases.
        int result = 0;
        String username = null;
        // 获取username
        UserInfo userinfo = LoginAgent.getInstance().getUserInfo();
        // Without a logged-in user, the user name extra is put with a null value.
        if (userinfo != null)
        {
            username = userinfo.userName;
        }
        
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);
        intent.putExtra(USER_NAME, username);
        intent.putExtra("anyofficeSecReaderOpenDoc", "true");
        if (isIntentAvailable(ctx, intent))
        {
            ctx.startActivity(intent);
        }
        else
        {
            List<String> packageNameList = new ArrayList<String>();
            packageNameList.add("AnyView");
            showInstallDialog(ctx, packageNameList, "AnyView");
        }
        return result;
    }
    
    /**
     * Chooses the viewer for an SDK MIME type and returns 0, 1 or 3. With a usable recommended
     * entry, a missing package gets an install dialog, and an installed one older than the entry's
     * minimum gets an update dialog. Otherwise the first activity of that package able to view the
     * file is launched explicitly, or an update dialog is shown if there is none. Without such an
     * entry, any app resolving the intent is launched, and failing that, the AnyView install
     * dialog appears.
     */
    private int openFileWithSpecifiedApp(Context ctx, String filePath, String mimeType)
    {
        Log.i(LOGTAG, "SecReaderImpl -> openFileWithSpecifiedApp start mimeType:" + mimeType + ", filePath:" + filePath);
        int result = 0;
        String username = null;
        // 获取username
        UserInfo userinfo = LoginAgent.getInstance().getUserInfo();
        if (userinfo != null)
        {
            username = userinfo.userName;
        }
        
        Log.i(LOGTAG, "SecReaderImpl -> openFileWithSpecifiedApp username:" + username);
        
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);
        intent.putExtra(USER_NAME, username);
        intent.putExtra("anyofficeSecReaderOpenDoc", "true");
        
        // Yields an entry only when its MIME type matches and both its package and app name are
        // non-empty.
        RecommendedAppInfo recommendedAppInfo = containInRecommenedList(mimeType);
        
        if (null != recommendedAppInfo && !TextUtils.isEmpty(recommendedAppInfo.packageName))
        {
            String recommenedPackageName = recommendedAppInfo.packageName;
            Log.i(LOGTAG, "SecReaderImpl -> openFileWithSpecifiedApp " + "prepare to judge app has already installed or not");
            
            boolean isAppInstalled = false;// 推荐的app是否已经安装？
            
            isAppInstalled = isAppInstalled(ctx, recommenedPackageName);
            if (isAppInstalled)
            {
                // The version gate runs only when both the required and the installed version
                // names pass verifyVesionName; an empty or malformed name skips it and the app is
                // launched. Example: minimum 8.2 with installed 8.1.2 makes compareVersionName
                // true, so the update dialog is shown and the file is not opened.
                if (!TextUtils.isEmpty(recommendedAppInfo.miniVersionName)
                    && verifyVesionName(recommendedAppInfo.miniVersionName))
                {
                    String currentSpecifiedAppVersionCode = getAppVersionName(ctx, recommenedPackageName);
                    if (verifyVesionName(currentSpecifiedAppVersionCode))
                    {
                        Log.i(LOGTAG, "SecReaderImpl -> openFileWithSpecifiedApp currentSpecifiedAppVersionCode:"
                            + currentSpecifiedAppVersionCode + ", miniVersionName:" + recommendedAppInfo.miniVersionName);
                        if (compareVersionName(currentSpecifiedAppVersionCode, recommendedAppInfo.miniVersionName))
                        {
                            Log.i(LOGTAG, "SecReaderImpl -> openFileWithSpecifiedApp need to update app");
                            boolean isSuccessed = updatePackaget(ctx, recommenedPackageName, recommendedAppInfo.appName);
                            if (!isSuccessed)
                            {
                                result = 3;
                            }
                            // Returning here keeps an outdated app from being launched below; 3 is
                            // reported only if updatePackaget declined to show its dialog.
                            return result;
                        }
                        
                    }
                }
                
                // An installed package with no activity for this file's intent is treated as
                // needing an update.
                ActivityInfo activityInfo = isIntentAvailableInSpecifiedPkg(ctx, intent, recommenedPackageName);
                if (null != activityInfo)
                {
                    // Setting the component pins the launch to the recommended package even when
                    // other apps also handle the type.
                    ComponentName comp = new ComponentName(recommendedAppInfo.packageName, activityInfo.name);
                    intent.setComponent(comp);
                    ctx.startActivity(intent);
                }
                else
                {
                    boolean isSuccessed = updatePackaget(ctx, recommenedPackageName, recommendedAppInfo.appName);
                    if (!isSuccessed)
                    {
                        result = 3;
                    }
                }
                
            }
            else
            {
                // A result of 1 makes openDocWithSDK toast and throw; installPackage returns false
                // only for an empty package or app name.
                boolean isSuccessed = installPackage(ctx, recommenedPackageName, recommendedAppInfo.appName);
                if (!isSuccessed)
                {
                    // 找不到可以处理的应用
                    result = 1;
                }
            }
        }
        // 没有推荐应用，则看其它应用
        else if (isIntentAvailable(ctx, intent))
        {
            // 有其它的可以处理
            Log.i(LOGTAG, "SecReaderImpl -> openFileWithSpecifiedApp intent:" + intent.toUri(0));
            Log.i(LOGTAG, "SecReaderImpl -> openFileWithSpecifiedApp context:" + ctx.toString());
            // Implicit launch: when several apps handle the intent, the system picks one or asks
            // the user.
            ctx.startActivity(intent);
        }
        // 都没有，则提示安装AnyView
        else
        {
            // Fallback when nothing handles the type: offer AnyView by its package id with the
            // formatted message.
            boolean isSuccessed = installPackage(ctx, "com.huawei.anyoffice.anyview", "AnyView");
            if (!isSuccessed)
            {
                result = 1;
            }
        }
        
        Log.i(LOGTAG, "SecReaderImpl -> openFileWithSpecifiedApp result:" + result);
        return result;
    }
    
    /**
     * 用于比较版本信息
     * @param srcVersionName
     * @param dstVersionName
     * @return dstVersionName > srcVersionName,则返回 true,否则返回 false
     */
    public boolean compareVersionName(String srcVersionName, String dstVersionName)
    {
        // Compares dot-separated numeric parts left to right, recursing on the text after the
        // first dot while the leading parts are equal; a name with no dot gets ".0" appended so
        // both sides can be split. Example: src 8.1.2, dst 8.2: 8 equals 8, recurse on 1.2 and 2,
        // which becomes 2.0, and 2 > 1 gives true. Equal names such as 8.0 and 8 end with 0
        // against 0 and give false. An empty dst gives false, and each part must fit in an int.
        boolean result = false;
        if (!TextUtils.isEmpty(dstVersionName))
        {
            // .的个数不一致时需要进行版本号补齐
            // 注意严格大于和大于等于
            if (srcVersionName.indexOf(".") == -1 && dstVersionName.indexOf(".") == -1)
            {
                // Neither name has a dot: a plain integer difference, so only a strictly larger
                // dst gives true.
                int temp = Integer.parseInt(dstVersionName) - Integer.parseInt(srcVersionName);
                if (temp <= 0)
                {
                    result = false;
                }
                else
                {
                    result = true;
                }
            }
            else
            {
                // 格式为：8.0.0
                if (srcVersionName.indexOf(".") == -1)
                {
                    srcVersionName = srcVersionName + ".0";
                }
                if (dstVersionName.indexOf(".") == -1)
                {
                    dstVersionName = dstVersionName + ".0";
                }
                String preSrcVersionName = srcVersionName.substring(0, srcVersionName.indexOf("."));
                String remainSrcVersionName = srcVersionName.substring(srcVersionName.indexOf(".") + 1);
                
                String preDstVersionName = dstVersionName.substring(0, dstVersionName.indexOf("."));
                String remainDstVersionName = dstVersionName.substring(dstVersionName.indexOf(".") + 1);
                
                // A smaller leading dst part leaves result false without looking at the rest.
                if (Integer.parseInt(preDstVersionName) >= Integer.parseInt(preSrcVersionName))
                {
                    if (Integer.parseInt(preDstVersionName) > Integer.parseInt(preSrcVersionName))
                    {
                        result = true;
                    }
                    else
                    {
                        result = compareVersionName(remainSrcVersionName, remainDstVersionName);
                    }
                }
            }
        }
        return result;
    }
    
    /*
     * 是否是合法的版本号，8.0.0
     */
    private boolean verifyVesionName(String verisonName)
    {
        // Accepts names that neither start nor end with a dot and whose every character matches
        // the pattern's class, so 8.0.0 passes while .8 and 8. fail. A null name is not allowed
        // because startsWith is called on it.
        boolean flag = false;
        // .开头或结尾的都是非法的
        if (verisonName.startsWith(".") || verisonName.endsWith("."))
        {
            flag = false;
        }
        else
        {
            Pattern pat = Pattern.compile("[0-9|\\.]*");
            Matcher mat = pat.matcher(verisonName);
            flag = mat.matches();
        }
        
        return flag;
    }
    
    /**
     * 获取apk的版本号
     * @param context
     * @param packageName
     * @return geVersionCode
     */
    private String getAppVersionName(Context context, String packageName)
    {
        // Returns the installed package's versionName, or null when the package is not found.
        PackageManager manager = context.getPackageManager();
        String geVersionCode = null;
        try
        {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            geVersionCode = info.versionName;
        }
        catch (NameNotFoundException e)
        {
            return geVersionCode;
        }
        return geVersionCode;
    }
    
    /**
     * 
     * 方法描述 : 如果指定的包存在，判断指定包是否可处理intent描述的intent，这个判断似乎只针对Action和Data
     * @param ctx
     * @param intent
     * @param packageName
     * @return 返回指定包可处理intent的activity信息
     */
    private ActivityInfo isIntentAvailableInSpecifiedPkg(Context ctx, Intent intent, String packageName)
    {
        // Looks at every activity that resolves the intent across all packages and returns the
        // first one in packageName, or null; the caller uses its name to make the intent explicit.
        PackageManager packageManager = ctx.getPackageManager();
        // 查询可以处理intent的包列表
        List<ResolveInfo> resolveInfos =
            packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        
        if (null != resolveInfos && resolveInfos.size() > 0)
        {
            for (ResolveInfo result : resolveInfos)
            {
                // 如果result有数据，则表示指定的app可以处理intent描述的action
                if (packageName.equals(result.activityInfo.packageName))
                {
                    return result.activityInfo;
                }
            }
        }
        return null;
    }
    
    /**
     * 
     * 方法描述 : 判断特定包是否已经安装
     * @param context
     * @param packageName
     * @return true:已经安装，false、没安装
     */
    private boolean isAppInstalled(Context context, String packageName)
    {
        // Presence is tested through getPackageInfo, which throws NameNotFoundException for an
        // absent package; only that exception turns the result to false.
        PackageManager packManager = context.getPackageManager();
        boolean appInstalled = true;
        try
        {
            packManager.getPackageInfo(packageName, 0);
        }
        catch (NameNotFoundException e)
        {
            appInstalled = false;
            e.printStackTrace();
        }
        
        return appInstalled;
    }

    /**
     * 
     * 方法描述 : 判断是否包含在推荐列表里
     * @param mimeType
     * @return 如果包含在推荐列表里， 返回推荐信息，否则返回null
     */
    private RecommendedAppInfo containInRecommenedList(String mimeType)
    {
        // Returns the first match in list order. A null or empty MIME type returns null at once,
        // and entries with an empty package or app name are passed over.
        if (TextUtils.isEmpty(mimeType))
        {
            return null;
        }

        if (null != recommendedApps && recommendedApps.size() > 0)
        {
            for (RecommendedAppInfo recommendedItem : recommendedApps)
            {
                if (mimeType.equals(recommendedItem.mimeType)
                    && !TextUtils.isEmpty(recommendedItem.packageName)
                    && !TextUtils.isEmpty(recommendedItem.appName))
                {
                    return recommendedItem;
                }
            }
        }
        return null;
    }
    
    /**
     * 
     * 方法描述 : 判断是否有应用可以处理intent
     * @param context
     * @param intent
     * @return true:有，false:没有
     */
    private boolean isIntentAvailable(Context context, Intent intent)
    {
        Log.i(LOGTAG, "SecReaderImpl -> isIntentAvailable start");
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos =
            packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);

        // True as soon as one activity resolves the intent; the loop below only logs activity
        // names.
        final boolean result = (resolveInfos.size() > 0);
        
        for(ResolveInfo resolveInfoItem: resolveInfos){
            Log.i(LOGTAG, "SecReaderImpl -> isIntentAvailable activity info:" + resolveInfoItem.activityInfo.name);
        }
        Log.i(LOGTAG, "SecReaderImpl -> isIntentAvailable end result:" + result);
        return result;
    }
    
    private boolean installPackage(Context ctx, String packageName, String appName)
    {
        Log.i(LOGTAG, "SecReaderImpl -> installPackage start packageName:" + packageName + ", appName:" + appName);
        // Returns true once the dialog is shown, before the user answers, so true does not mean
        // the app got installed; false only for an empty package or app name.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appName))
        {
            return false;
        }

        // 提示安装应用
        String message = String.format(SDKStrings.getInstance().get_anyoffice_msg_doc_office_Type(), appName);
        // The package id, not the app name, is what AppManager receives when the install button is
        // pressed.
        List<String> recommendedAppNameList = new ArrayList<String>();
        recommendedAppNameList.add(packageName);
        showInstallDialog(ctx, recommendedAppNameList, message);
        return true;
    }
    
    /**
     * Same contract as installPackage but with update wording; its positive button still calls
     * AppManager.installPackage with the package id.
     */
    private boolean updatePackaget(Context ctx, String packageName, String appName)
    {
        Log.i(LOGTAG, "SecReaderImpl -> installPackage start packageName:" + packageName + ", appName:" + appName);
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appName))
        {
            return false;
        }
        String message = String.format(SDKStrings.getInstance().get_anyoffice_msg_need_update_recommend_app(), appName);
        List<String> recommendedAppNameList = new ArrayList<String>();
        recommendedAppNameList.add(packageName);
        showUpdateDialog(ctx, recommendedAppNameList, message);
        return true;
    }
    

    /**
     * Offers to install the first recommended package for the MIME type, using its label as read
     * from the PackageManager. Because that label exists only for an installed package, an absent
     * package yields false and no dialog.
     */
    private boolean InstallPackage(Context ctx, String mimeType)
    {
        Log.i(LOGTAG, "SecReaderImpl -> InstallPackage start");
        boolean result = true;
        if(null == mimeType)
        {
            Log.i(LOGTAG, "SecReaderImpl -> InstallPackage mimeType is null");
            return false;
        }
        List<String> recommendedAppNameList = new ArrayList<String>();
        
        if (null != recommendedApps && recommendedApps.size() > 0)
        {
            for (RecommendedAppInfo recommendedItem : recommendedApps)
            {
                // TODO 如果app有多个，全部查找，让用户选择一个来进行安装或者升级。
                if (recommendedItem.mimeType.equals(mimeType))
                {
                    recommendedAppNameList.add(recommendedItem.packageName);
                    break;
                }
            }
        }
        
        if (recommendedAppNameList.isEmpty())
        {
            Log.i(LOGTAG, "SecReaderImpl -> InstallPackage recommendedAppNameList is empty");
            return false;
        }
        
        String appname = getAppNameByPackage(ctx, recommendedAppNameList.get(0));
        if (null == appname)
        {
            return false;
        }
        
        showInstallDialog(ctx, recommendedAppNameList, appname);
        Log.i(LOGTAG, "SecReaderImpl -> InstallPackage end");
        return result;
    }
    
    /**
     * Returns the installed app's label, or null when the package is not found.
     */
    private String getAppNameByPackage(Context context, String packageName)
    {
        PackageManager packageManager = context.getPackageManager();
        String appName = null;
        try
        {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            appName = packageManager.getApplicationLabel(applicationInfo).toString();
        }
        catch (NameNotFoundException e)
        {
            return appName;
        }
        return appName;
    }
    

    /**
     * Non-blocking dialog: the install button hands the package list to AppManager, while the
     * later button or a touch outside simply closes it.
     */
    private void showGigaTrustInstallDialog(Context ctx, List<String> packageName)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(SDKStrings.getInstance().get_anyoffice_msg_need_install_gigatrust());
        builder.setPositiveButton(SDKStrings.getInstance().get_anyoffice_msg_install_now(),
            new InstallOnClickListener(packageName, ctx));
        builder.setNegativeButton(SDKStrings.getInstance().get_anyoffice_msg_install_later(),
            new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    return;
                }
            });
        
        Dialog mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }
    
    /**
     * Same layout as the GigaTrust dialog with a caller-supplied message; show() returns at once,
     * so callers carry on before the user answers.
     */
    private void showInstallDialog(Context ctx, List<String> packageName, String message)
    {
        
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message);
        
        builder.setPositiveButton(SDKStrings.getInstance().get_anyoffice_msg_install_now(),
            new InstallOnClickListener(packageName, ctx));
        builder.setNegativeButton(SDKStrings.getInstance().get_anyoffice_msg_install_later(),
            new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    return;
                }
            });
        
        Dialog mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }
    
    /**
     * Only the button wording differs from the install dialog; the positive action is the same
     * AppManager install call for the listed package.
     */
    private void showUpdateDialog(Context ctx, List<String> packageName, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message);
        
        builder.setPositiveButton(SDKStrings.getInstance().get_anyoffice_msg_update_now(),
            new InstallOnClickListener(packageName, ctx));
        builder.setNegativeButton(SDKStrings.getInstance().get_anyoffice_msg_update_later(),
            new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    return;
                }
            });
        
        Dialog mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }
    
    /**
     * Holds the context and package list until the positive button is pressed, then creates a new
     * AppManager for that click and asks it to install the listed packages.
     */
    private class InstallOnClickListener implements DialogInterface.OnClickListener
    {
        List<String> mPackageName;
        
        Context mContext;
        
        InstallOnClickListener(List<String> packageName, Context ctx)
        {
            mPackageName = packageName;
            mContext = ctx;
        }
        
        public void onClick(DialogInterface dialog, int which)
        {
            new AppManager().installPackage(mContext, mPackageName);
        }
    }
}
