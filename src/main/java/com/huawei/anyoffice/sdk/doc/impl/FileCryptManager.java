/*
 * Holds the temporary document-cache paths used for file encryption and hands them out only
 * through one lazily created proxy. A caller first passes a Context through setContext, since
 * updataTempDirWithIsEnc resolves the app working path from that context. It then picks the
 * encrypted or plain cache directory, and the chosen path is stored in workPath. Both cache paths
 * are rebuilt on each update, so a changed context or working path is picked up.
 */
package com.huawei.anyoffice.sdk.doc.impl;

import android.content.Context;

import com.huawei.anyoffice.sdk.doc.api.FileCryptAPI;
import com.huawei.anyoffice.sdk.doc.api.SInterface;
import com.huawei.anyoffice.sdk.doc.util.FileSecurityUtil;
import com.huawei.anyoffice.sdk.exception.SDCardUnmountedException;

public class FileCryptManager {
    /*
     * dc - document cache
     */
    private String fullDc = "";

    /*
     * dcEnc - document cache encryption
     */
    private String fullDcEnc = "";

    private String workPath;

    private static FileCryptManagerProxy sProxy;

    private Context context;

    public static final String DC_DIR = "tmp/dc/";
    public static final String DC_DIR_ENC = "tmp/dcEnc/";

    /**
     * Builds the proxy on the first call and returns the same one on every later call, so all
     * callers share a single manager's context and paths.
     */
    public static FileCryptManagerProxy asInterface() {
        if (sProxy == null) {
            sProxy = (new FileCryptManager()).new FileCryptManagerProxy();
        }
        return sProxy;
    }

    private FileCryptManager() {
    }

    /**
     * 设置文件加密工具类需要的路径
     */
    private void setDcCacheDir(final String fileType) {
        workPath = fileType;
    }

    /**
     * 初始化临时目录地址，依赖于context
     * @throws SDCardUnmountedException
     */
    private void initTempDirectory() throws SDCardUnmountedException {
        // If this throws SDCardUnmountedException, the previous cache paths are left unchanged.
        String appPath = FileSecurityUtil.fsGetWorkingPath(context);
        // The directory constants are appended with no separator added between them and appPath.
        fullDcEnc = appPath + DC_DIR_ENC;
        fullDc = appPath + DC_DIR;
    }

    /**
     * 设置对外提供的接口的内部实现类
     */
    public class FileCryptManagerProxy implements FileCryptAPI, SInterface<FileCryptManagerProxy> {

        @Override
        public FileCryptManagerProxy asInterface() {
            return this;
        }

        /**
         * 隐藏具体实现，仅对外提供设置文件加密时使用到的context
         */
        @Override
        public void setContext(final Context inContext) {
            setCryptContext(inContext);
        }

        /**
         * 更新临时文件目录
         */
        @Override
        public void updataTempDirWithIsEnc(final boolean isEnc) throws SDCardUnmountedException {
            // Needs setContext to have been called first, because initTempDirectory reads context.
            initTempDirectory();
            String tmpPath;
            if (isEnc) {
                tmpPath = fullDcEnc;
            } else {
                tmpPath = fullDc;
            }
            setDcCacheDir(tmpPath);
        }
    }

    /**
     * 内部实现，由对外提供的接口进行调用
     */
    private void setCryptContext(final Context cxt) {
        context = cxt;
    }
}
