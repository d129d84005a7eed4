/*
 * Offers document-opening operations through one lazily created proxy that all callers share. The
 * private constructor takes the shared crypt and convert proxies from the other managers. Most
 * proxy methods pass straight through, either to static FileOpenUtil helpers or to the convert
 * proxy. openFile keeps the application context and sets up the UIController singleton as the
 * UICallback. It then gives the context to the converter and builds an Intent for SDKDocViewer
 * with a file URI. The callback starts that Intent, so the viewer opens only through it.
 * isUseCache is a public static flag, so its value applies to every caller.
 */
package com.huawei.anyoffice.sdk.doc.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.huawei.anyoffice.sdk.doc.api.FileConvertAPI;
import com.huawei.anyoffice.sdk.doc.api.FileCryptAPI;
import com.huawei.anyoffice.sdk.doc.api.FileOperAPI;
import com.huawei.anyoffice.sdk.doc.api.SInterface;
import com.huawei.anyoffice.sdk.doc.ui.SDKDocViewer;
import com.huawei.anyoffice.sdk.doc.util.FileOpenUtil;
import com.huawei.anyoffice.sdk.exception.FileOpenFailedException;
import com.huawei.anyoffice.sdk.exception.SDCardUnmountedException;

import java.io.File;

/**
 * 文件操作实现类
 *
 */
public class FileOperManager {
    /**
     * Created on the first asInterface call and returned on every call after that.
     */
    private static FileOperManagerProxy sInterface;

    /*
     * 是否使用缓存
     */
    public static boolean isUseCache = false;

    /*
     * 上下文
     */
    private Context context;

    /*
     * 文件转换类代理对象
     */
    private FileConvertAPI fileConvertManagerProxy;

    /*
     * 文件加密类代理对象
     */
    private FileCryptAPI fileCryptManagerProxy;

    /**
     * Receives activity-start requests; openFile replaces any earlier value with the UIController
     * instance.
     */
    private UICallback mUICallback;

    public static FileOperManagerProxy asInterface() {
        if (sInterface == null) {
            sInterface = (new FileOperManager()).new FileOperManagerProxy();
        }
        return sInterface;
    }

    private FileOperManager() {
        // Uses the other managers' shared proxies, so context and temp-dir settings made here
        // affect every user of those singletons.
        fileCryptManagerProxy = FileCryptManager.asInterface();
        fileConvertManagerProxy = FileConvertManager.asInterface();
    }

    private boolean isFileConvertUseCache() {
        return isUseCache;
    }

    private void setContext(final Context cxt) {
        context = cxt;
    }

    /**
     * Does nothing when no callback is set, and the Intent is then dropped.
     */
    private void performActivityStart(Intent intent) {
        if (mUICallback != null) {
            mUICallback.onActivityStart(intent);
        }
    }

    public void setUICallback(final UICallback callback) {
        mUICallback = callback;
    }

    public UICallback getUICallback() {
        return mUICallback;
    }

    public interface UICallback {
        void onActivityStart(Intent intent);

        void onActivityFinish();
    }

    /**
     * 设置对外提供的接口的内部实现类
     *
     */
    public class FileOperManagerProxy implements FileOperAPI, SInterface<FileOperManagerProxy> {

        @Override
        public FileOperManagerProxy asInterface() {
            return this;
        }

        @Override
        public void openFile(Context context, String filePath) {
            // Keeps the application context here, while UIController and the converter get the
            // caller's context as passed.
            setContext(context.getApplicationContext());
            UIController instance = UIController.getInstance();
            instance.init(context);
            setUICallback(instance);
            fileConvertManagerProxy.setContext(context);
            Intent intent = new Intent(context, SDKDocViewer.class);
            intent.setData(Uri.parse("file://" + filePath));

            // The activity starts only through the callback, which the line just above always sets
            // to UIController.
            performActivityStart(intent);
        }

        /**
         * 更新临时目录
         */
        @Override
        public void updateTmpDirectory(final boolean isEnc) throws SDCardUnmountedException {
            // Only the convert proxy's temp directory is switched; the crypt proxy is not called
            // here.
            fileConvertManagerProxy.updateTempDirWithIsEnc(isEnc);
        }

        /**
         * 获取文件名
         */
        @Override
        public String getFileName(String filePath) {
            return FileOpenUtil.getFileName(filePath);
        }

        /**
         * 获取文件类型
         */
        @Override
        public String getFileType(String filePath) throws FileOpenFailedException {
            return FileOpenUtil.getFileType(filePath);
        }

        /**
         * 是否支持用安智取文件类型
         */
        @Override
        public boolean canOpenWithSDK(String fileType) {
            return FileOpenUtil.canOpenWithSDK(fileType);
        }

        /**
         * 获取文件允许的大小限制
         */
        @Override
        public SizeLimit getAllowSize(String filePath, String fileType, long fileSize) {
            return FileOpenUtil.getAllowSize(filePath, fileType, fileSize);
        }

        /**
         * 是否超过大小限制
         */
        @Override
        public boolean isOverSize(SizeLimit singleLimit) {
            return FileOpenUtil.isOverSize(singleLimit);
        }

        /**
         * 是否为空文件
         */
        @Override
        public boolean isEmptySize(SizeLimit singleLimit) {
            return FileOpenUtil.isEmptySize(singleLimit);
        }

        /**
         * 获取文件的大小
         */
        @Override
        public int getFileLength(String filePath) {
            return FileOpenUtil.getFileLength(filePath);
        }

        /**
         * 将图片文件转换为HTML页面
         */
        @Override
        public String convertImgFile2HtmlPage(String filePath, String fileName) {
            return fileConvertManagerProxy.convertFile2HtmlPage(filePath,
                    fileName);
        }

        /**
         * 文件是否前端显示图片形式
         */
        @Override
        public boolean isSimpleImgType(String fileType) {
            return FileOpenUtil.isSimpleImgType(fileType);
        }

        @Override
        public boolean isUseCache() {
            // Returns the static isUseCache flag, not a setting of this instance.
            return isFileConvertUseCache();
        }

        @Override
        public boolean isFileConverted(String filePritPwd) {
            // The check is left entirely to the convert proxy.
            return fileConvertManagerProxy.isFileConverted(filePritPwd);
        }

        @Override
        public String getFirstShowPage(String fileName, String tmpFullDir) {
            // A null or empty fileName returns null before any path work is done.
            String docUrl = null;
            if (TextUtils.isEmpty(fileName)) {
                return docUrl;
            }

            // Reduces the argument to a bare name, whose prefix serves as both folder and page
            // name: if the prefix is "report", the URL is dir/report/report.html.
            fileName = getFileName(fileName);
            String filePri = FileOpenUtil.getFileNamePrefix(fileName);

            // The URL is always rooted at the converter's temp directory; tmpFullDir is only
            // checked for emptiness.
            String dir = fileConvertManagerProxy.getConvertTmpDir();

            if (TextUtils.isEmpty(tmpFullDir)) {
                docUrl = dir + File.separator
                        + filePri + File.separator + filePri + ".html";
            } else {
                docUrl = dir + File.separator
                        + filePri + File.separator
                        + filePri + ".html";
            }

            return docUrl;
        }

        @Override
        public boolean isFileExist(String path) {
            return fileConvertManagerProxy.isFileExist(path);
        }

        @Override
        public String getLoadingHtmlPage(String convertTmpPath, String loadingImgPath, String fileName, String shortFileDir) {
            return fileConvertManagerProxy.getLoadingHtmlPage(convertTmpPath, loadingImgPath, fileName, shortFileDir);
        }

        @Override
        public String getLoadingImgPath(String fileName) {
            return fileConvertManagerProxy.getLoadingImgPath(fileName);
        }


        @Override
        public WebResourceResponse createWebResourceResource(String filePath) {
            return fileConvertManagerProxy.createWebResourceResource(filePath);
        }

        @Override
        public String getImgLoadHtmlMode(String fileName) {
            return fileConvertManagerProxy.getImgLoadHtmlMode(fileName);
        }

        @Override
        public String readFromTxtFile(String filePath) {
            return fileConvertManagerProxy.readFromTxtFile(filePath);
        }
    }
}
