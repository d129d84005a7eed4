package com.huawei.anyoffice.sdk.log;

public class Log {

    public final static int VOS_OK = 0;
    public final static int VOS_ERR = 1;

    /**
     * 日志级别--错误
     */
    public final static int LOG_TYPE_ERR = 1;

    /**
     * 日志级别--警告
     */
    public final static int LOG_TYPE_WARNING = 2;

    /**
     * 日志级别--情报
     */
    public final static int LOG_TYPE_INFO = 3;

    /**
     * 日志级别--调试
     */
    public final static int LOG_TYPE_DEBUG = 4;

    /**
     * 初始化日志
     * 
     * @param logPath
     *            日志输出路径
     * @param logLevel
     *            日志输出等级
     * @return 是否成功
     */
    public static boolean init(String logPath, int logLevel) {
        // The result comes straight from native code. The write methods do not check whether init
        // succeeded.
        return Log.nativeInit(logPath, logLevel);
    }

    /**
     * 输出详细日志
     * 
     * @param tag
     *            Tag
     * @param msg
     *            日志内容
     * @return 是否写入成功
     */
    public static int v(String tag, String msg) {
        // There is no verbose level, so verbose messages are written at the INFO level.
        return callNativeToWriteLog(LOG_TYPE_INFO, tag, msg);
    }

    /**
     * 输出调试日志
     * 
     * @param tag
     *            Tag
     * @param msg
     *            日志内容
     * @return 是否写入成功
     */
    public static int d(String tag, String msg) {
        return callNativeToWriteLog(LOG_TYPE_DEBUG, tag, msg);
    }

    /**
     * 输出调试日志
     * 
     * @param tag
     *            Tag
     * @param msg
     *            日志内容
     * @param tr
     *            异常
     * @return 是否写入成功
     */
    public static int d(String tag, String msg, Throwable tr) {
        // The stack trace is appended after a newline. A null msg becomes the text "null" here, so
        // this overload never hits the null-message rejection.
        return callNativeToWriteLog(LOG_TYPE_DEBUG, tag, msg + '\n'
                + android.util.Log.getStackTraceString(tr));
    }

    /**
     * 输出情报日志
     * 
     * @param tag
     *            Tag
     * @param msg
     *            日志内容
     * @return 是否写入成功
     */
    public static int i(String tag, String msg) {
        return callNativeToWriteLog(LOG_TYPE_INFO, tag, msg);
    }

    /**
     * 输出情报日志
     * 
     * @param tag
     *            Tag
     * @param msg
     *            日志内容
     * @param tr
     *            异常
     * @return 是否写入成功
     */
    public static int i(String tag, String msg, Throwable tr) {
        return callNativeToWriteLog(LOG_TYPE_INFO, tag, msg + '\n'
                + android.util.Log.getStackTraceString(tr));
    }

    /**
     * 输出警告日志
     * 
     * @param tag
     *            Tag
     * @param msg
     *            日志内容
     * @return 是否写入成功
     */
    public static int w(String tag, String msg) {
        return callNativeToWriteLog(LOG_TYPE_WARNING, tag, msg);
    }

    /**
     * 输出警告日志
     * 
     * @param tag
     *            Tag
     * @param msg
     *            日志内容
     * @param tr
     *            异常
     * @return 是否写入成功
     */
    public static int w(String tag, String msg, Throwable tr) {
        return callNativeToWriteLog(LOG_TYPE_WARNING, tag, msg + '\n'
                + android.util.Log.getStackTraceString(tr));
    }

    /**
     * 输出错误日志
     * 
     * @param tag
     *            Tag
     * @param msg
     *            日志内容
     * @return 是否写入成功
     */
    public static int e(String tag, String msg) {
        return callNativeToWriteLog(LOG_TYPE_ERR, tag, msg);
    }

    /**
     * 输出错误日志
     * 
     * @param tag
     *            Tag
     * @param msg
     *            日志内容
     * @param tr
     *            异常
     * @return 是否写入成功
     */
    public static int e(String tag, String msg, Throwable tr) {
        return callNativeToWriteLog(LOG_TYPE_ERR, tag, msg + '\n'
                + android.util.Log.getStackTraceString(tr));
    }

    /**
     * logType is passed through unchecked. Values other than LOG_TYPE_ERR..LOG_TYPE_DEBUG go to
     * native code as given.
     */
    public static int writeLog(int logType, String tag, String msg) {
        return callNativeToWriteLog(logType, tag, msg);
    }

    /**
     * Synchronized, so native writes from different threads never interleave. The tag and message
     * are checked here before any native call.
     */
    private static synchronized int callNativeToWriteLog(int logType,
            String tag, String msg) {
        // An empty or null message, or a null tag, is rejected with VOS_ERR and nothing is
        // written. An empty tag is still accepted.
        if (null == tag || null == msg || msg.equals("")) {
            return VOS_ERR;
        }
        int ret;
        try {
            ret = writeLogToFile(logType, tag, msg);
        } catch (UnsatisfiedLinkError e) {
            ret = VOS_ERR;
            android.util.Log.e("ERROR", "__@@log write log catch!");
        }
        return ret;

    }

    private native static boolean nativeInit(String logPath, int logLevel);

    private static native int writeLogToFile(int logType, String tag, String msg);
}
