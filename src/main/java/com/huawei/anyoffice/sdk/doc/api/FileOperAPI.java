/*
 * Declares the file operations a document viewer needs, from opening and naming a file through
 * type, size and conversion checks to loading pages. FileOpenUtil has static methods with the same
 * names and parameters for the type and size checks.
 */
package com.huawei.anyoffice.sdk.doc.api;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.huawei.anyoffice.sdk.exception.FileOpenFailedException;
import com.huawei.anyoffice.sdk.exception.SDCardUnmountedException;

/**
 * 文档查看器使用的文件操作接口
 */
public interface FileOperAPI {
    public void openFile(Context context, String filePath);
    public void updateTmpDirectory(boolean isEnc) throws SDCardUnmountedException;
    public String getFileName(String filePath);
    public String getFileType(String filePath) throws FileOpenFailedException;
    public boolean canOpenWithSDK(String fileType);
    /**
     * In FileOpenUtil the matching method measures the file when fileSize is not positive and
     * picks the limit by file type.
     */
    public SizeLimit getAllowSize(String filePath, String fileType, long fileSize);
    public boolean isOverSize(SizeLimit singleLimit);
    public boolean isEmptySize(SizeLimit singleLimit);
    public int getFileLength(String filePath);
    public String convertImgFile2HtmlPage(String filePath, String fileName);
    public boolean isSimpleImgType(String fileType);
    public boolean isUseCache();
    public boolean isFileConverted(String filePath);
    public String getFirstShowPage(String fileName, String tmpFullDir);
    public boolean isFileExist(String path);
    public String getLoadingHtmlPage(String convertTmpPath, String loadingImgPath, String fileName, String shortFileDir);
    public String getLoadingImgPath(String fileName);
    public WebResourceResponse createWebResourceResource(String filePath);
    public String getImgLoadHtmlMode(String fileName);
    public String readFromTxtFile(String filePath);

    /**
     * 文件大小及其类型允许的大小
     */
    public class SizeLimit {
        /**
         * Both are byte counts where FileOpenUtil builds them, and a size of zero or less counts
         * as empty there.
         */
        public long fileSize;
        public long allowSize;

        public SizeLimit(long fileSize, long allowSize) {
            this.fileSize = fileSize;
            this.allowSize = allowSize;
        }
    }
}
