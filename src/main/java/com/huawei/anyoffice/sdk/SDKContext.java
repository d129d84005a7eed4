/*
 * Wraps a native SDK. A static block loads the native libraries when the class is first used, and
 * a lazily created singleton initialises, resets and cleans the native environment while tracking
 * whether initialisation succeeded. sdkInitComplete reports true only after an init returns true.
 * uninit clears that flag only when native cleanup returns INIT_OK. The class also keeps the
 * application context and one Observable for other code to read.
 */
package com.huawei.anyoffice.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Observable;

/**
 * anyoffice sdk的初始化设置类
 */
public class SDKContext {

    /** 单例对象 */
    private static SDKContext instance = null;

    /**
     * Holds the application context taken from whatever context init receives, not the passed
     * context itself.
     */
    private Context appContext = null;

    private static final String TAG = "SDK";

    private Observable observable;

    /**
     * sdk是否初始化成功
     */
    private boolean sdkInitCompleted = false;

    /**
     * 获取单例对象
     * 
     * @return SDKContext 返回SDKContext实例
     */
    public static SDKContext getInstance() {
        if (instance == null) {
            instance = new SDKContext();
        }
        return instance;
    }

    /**
     * sdk是否初始化
     */
    public boolean sdkInitComplete() {
        return sdkInitCompleted;
    }

    /**
     * 设置log参数
     * 
     * @param filePath 日志文件路径
     * @param level 日志级别
     * @return 设置成功或失败
     */
    public boolean setLogParam(String filePath, int level) {
        // Delegates to the SDK's own Log class, not android.util.Log, even though the names match.
        return com.huawei.anyoffice.sdk.log.Log.init(filePath, level);
    }

    /**
     * sdk初始化
     * 
     * @param context android应用程序上下文
     * @param workPath sdk的工作目录
     * @return true 初始化成功</br> false 初始化失败
     */
    public boolean init(Context context, String workPath) {

        // Below API 14 the call fails before any state changes, so appContext and the flag keep
        // their earlier values.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Log.e(TAG,
                    "init failed for Android api version is " + Build.VERSION.SDK_INT + ", the lowest is "
                            + Build.VERSION_CODES.ICE_CREAM_SANDWICH + ".");
            return false;
        }

        this.appContext = context.getApplicationContext();

        // Passing null as the user name is the only difference from the three-argument init.
        int ret = nativeInitEnv(null, workPath);

        // Any code other than INIT_OK counts as failure and clears the flag, even if an earlier
        // init had succeeded.
        if (ret != CommonErrorCode.INIT_OK) {
            sdkInitCompleted = false;
            return false;
        }

        sdkInitCompleted = true;

        return true;
    }

    /** 设置观察对象 */

    public void addObserver(Observable observable) {
        // Replaces the single stored Observable rather than adding to a list.
        this.observable = observable;
    }

    /** 获取观察对象 */

    public Observable getObserver() {
        return observable;
    }

    /**
     * sdk初始化
     * 
     * @param context android应用程序上下文
     * @param userName 当前登录用户
     * @param workPath sdk的工作目录
     * @return true 初始化成功</br> false 初始化失败
     */
    public boolean init(Context context, String userName, String workPath) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Log.e(TAG,
                    "init failed for Android api version is " + Build.VERSION.SDK_INT + ", the lowest is "
                            + Build.VERSION_CODES.ICE_CREAM_SANDWICH + ".");
            return false;
        }
        this.appContext = context.getApplicationContext();

        int ret = nativeInitEnv(userName, workPath);

        if (ret != CommonErrorCode.INIT_OK) {
            sdkInitCompleted = false;
            return false;
        }

        sdkInitCompleted = true;

        return true;
    }

    /**
     * SDK 重置
     */
    public boolean reset() {
        // Success means the native code returns INIT_OK. reset leaves sdkInitCompleted unchanged
        // either way.
        int ret = nativeResetEnv();
        if (ret != CommonErrorCode.INIT_OK) {
            return false;
        }

        return true;
    }

    /**
     * sdk参数清理
     */
    public boolean uninit() {
        // If cleanup fails, the flag keeps its current value.
        int ret = nativeCleanEnv();
        if (ret != CommonErrorCode.INIT_OK) {
            return false;
        }
        sdkInitCompleted = false;
        return true;
    }

    /**
     * 获取sdk版本号
     * 
     * @return sdk的版本号
     */
    public String getVersion() {
        return nativeGetVersion();
    }

    /**
     * 获取android应用上下文
     * 
     * @return android应用上下文
     */
    public Context getAppContext() {
        return this.appContext;
    }

    /**
     * 获取操作系统版本</br>
     * 
     * @return osVersion 操作系统版本号
     */
    public static String getOSVersion() {
        // Joins the two with no space, so release "4.4" gives "Android4.4".
        String osVersionNum = android.os.Build.VERSION.RELEASE;

        String osName = "Android";
        return osName + osVersionNum;
    }

    private static native String nativeGetVersion();

    private static native int nativeInitEnv(String userName, String workPath);

    private static native int nativeResetEnv();

    private static native int nativeCleanEnv();

    static {
        // The first two libraries are loaded in separate tries, so a failure in one is only logged
        // and later loads still run.
        try {
            System.loadLibrary("svncrypto");
            System.out.println("loadLibrary  libsvncrypto ok.");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, e.toString());
        }
        try {
            System.loadLibrary("svnssl");
            System.out.println("loadLibrary  libsvnssl ok.");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, e.toString());
        }
        // These two share one try, so anyofficesdk is attempted only if svnapi loads without
        // throwing.
        try {
            System.loadLibrary("svnapi");
            System.out.println("loadLibrary  libsvnapi ok.");
            System.loadLibrary("anyofficesdk");
            System.out.println("loadLibrary  libanyofficesdk ok.");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Gets the current Application by calling ActivityThread.currentApplication through
     * reflection. Any reflection failure is logged and null is returned.
     */
    private Context getContext() {
        Context context = null;

        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThreadClass.getMethod("currentApplication");
            context = (Application) currentApplication.invoke(null);

        } catch (Exception e) {
            Log.e(TAG, "getContext exception:" + e.getMessage());
        }

        return context;
    }

}
