/*
 * Declares the conversion side of document viewing. It covers turning a file into an HTML page,
 * checking whether a file is already converted, locating the conversion temp directory, building
 * the loading page and its image path, serving files as web resources and reading text files.
 */
package com.huawei.anyoffice.sdk.doc.api;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.huawei.anyoffice.sdk.exception.SDCardUnmountedException;

/**
 * 文件转换及读取使用的接口
 */
public interface FileConvertAPI {
    public String convertFile2HtmlPage(String filePath, String fileName);
    public void updateTempDirWithIsEnc(boolean isEnc) throws SDCardUnmountedException;
    public void setContext(Context context);
    public boolean isFileConverted(String filePath);
    public String getConvertTmpDir();
    public boolean isFileExist(String path);
    public String getLoadingHtmlPage(String convertTmpPath, String loadingImgPath, String fileName, String shortFileDir);
    public String getLoadingImgPath(String fileName);
    public WebResourceResponse createWebResourceResource(String filePath);
    public String getImgLoadHtmlMode(String fileName);
    public String readFromTxtFile(String filePath);
}
