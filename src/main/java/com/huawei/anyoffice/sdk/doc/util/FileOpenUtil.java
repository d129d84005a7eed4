/*
 * Decides how a file can be opened from its path. It derives the name and lowercased extension,
 * checks the extension against text, image and RMS lists, applies byte limits by type, maps
 * extensions to MIME types and hands RMS documents to an outside app by intent. getFileType
 * underlies the extension checks, and extension turns its failure into an empty string.
 */
package com.huawei.anyoffice.sdk.doc.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.huawei.anyoffice.sdk.doc.SecReader;
import com.huawei.anyoffice.sdk.doc.api.FileOperAPI;
import com.huawei.anyoffice.sdk.exception.FileOpenFailedException;
import com.huawei.anyoffice.sdk.sandbox.FileSecurity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 文件打开的判断：文件名和类型、查看器能打开的类型、大小限制、MIME类型、RMS文档
 */
public class FileOpenUtil {

    /** 由推荐应用打开的MIME类型 */
    public static final String[] SDK_MIME_MAPTABLE = { SecReader.SDK_MIMETYPE_DOCUMENT,
            SecReader.SDK_MIMETYPE_COMPRESSED, SecReader.SDK_MIMETYPE_MULTIMEDIA, SecReader.SDK_MIMETYPE_IMAGE };

    /**
     * Entries are lowercase, matching what getFileType returns.
     */
    private static final List<String> TEXT_TYPES = Arrays.asList("txt", "log", "xml", "json", "csv", "htm", "html");
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");
    private static final List<String> RMS_TYPES = Arrays.asList("pfile", "ptxt", "pxml", "pjpg", "pjpeg", "ppng",
            "pgif", "pbmp", "ppdf");
    /**
     * Each row lists space-separated extensions and their MIME type; rows are scanned in order and
     * the first match wins.
     */
    private static final String[][] MIME_TABLE = {
            { "txt log csv", "text/plain" }, { "htm html", "text/html" }, { "xml", "text/xml" },
            { "json", "application/json" }, { "jpg jpeg", "image/jpeg" }, { "png", "image/png" },
            { "gif", "image/gif" }, { "bmp", "image/bmp" },
            { "doc docx xls xlsx ppt pptx pdf wps et dps", SecReader.SDK_MIMETYPE_DOCUMENT },
            { "zip rar 7z tar gz", SecReader.SDK_MIMETYPE_COMPRESSED },
            { "mp3 mp4 wav avi 3gp amr wmv mov", SecReader.SDK_MIMETYPE_MULTIMEDIA },
            { "tif tiff psd", SecReader.SDK_MIMETYPE_IMAGE } };
    /** 文本、网页最大2M，图片最大5M */
    private static final long TEXT_LIMIT = 2 * 1024 * 1024;
    /**
     * 5 * 1024 * 1024 is 5242880 bytes, and the text limit works out to 2097152.
     */
    private static final long IMAGE_LIMIT = 5 * 1024 * 1024;
    /** 打开RMS文档的应用 */
    private static final String RMS_APP_PACKAGE = "com.gigatrust.GTAndroidClient";

    public static String getFileName(String filePath) {
        // A path with no slash gives lastIndexOf -1, so the whole string is the name.
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    public static String getFileNamePrefix(String fileName) {
        return FileConvertUtil.getFileNamePrefix(fileName);
    }

    /** 小写的扩展名；没有扩展名时无法打开 */
    public static String getFileType(String filePath) throws FileOpenFailedException {
        String name = getFileName(filePath);
        int dot = name.lastIndexOf('.');
        // Rejects names like readme (no dot) and report. (dot last), while /sdcard/Doc.PDF gives
        // pdf; only the name is searched, so a dot in a folder name does not count.
        if (dot < 0 || dot == name.length() - 1) {
            throw new FileOpenFailedException();
        }
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * Same as getFileType but returns an empty string instead of throwing, and an empty string
     * matches no list.
     */
    private static String extension(String fileName) {
        try {
            return getFileType(fileName);
        } catch (FileOpenFailedException e) {
            return "";
        }
    }

    /**
     * Expects a lowercased type as getFileType gives, so JPG would not match.
     */
    public static boolean canOpenWithSDK(String fileType) {
        return TEXT_TYPES.contains(fileType) || IMAGE_TYPES.contains(fileType);
    }

    public static boolean isSimpleImgType(String fileType) {
        return IMAGE_TYPES.contains(fileType);
    }

    /** 安全区中的明文长度，不存在时为-1 */
    public static int getFileLength(String filePath) {
        return new FileSecurity().fsGetFileLength(filePath);
    }

    /** The size is measured in the secure store when the caller passes none. */
    public static FileOperAPI.SizeLimit getAllowSize(String filePath, String fileType, long fileSize) {
        // Zero or a negative size means unknown, so the length is read from the secure store
        // instead.
        long size = fileSize > 0 ? fileSize : getFileLength(filePath);
        // Images get the 5 MB limit and every other type gets the 2 MB text limit.
        return new FileOperAPI.SizeLimit(size, isSimpleImgType(fileType) ? IMAGE_LIMIT : TEXT_LIMIT);
    }

    public static boolean isOverSize(FileOperAPI.SizeLimit singleLimit) {
        // Strictly greater, so a file of exactly the limit is allowed.
        return singleLimit.fileSize > singleLimit.allowSize;
    }

    public static boolean isEmptySize(FileOperAPI.SizeLimit singleLimit) {
        // Zero or less covers both an empty file and a negative size.
        return singleLimit.fileSize <= 0;
    }

    /** Never null: an unknown type is the wildcard type. */
    public static String getMIMEType(String fileName) {
        String type = extension(fileName);
        for (String[] row : MIME_TABLE) {
            // An empty type skips every row; photo.JPG becomes jpg and maps to image/jpeg.
            if (type.length() > 0 && Arrays.asList(row[0].split(" ")).contains(type)) {
                return row[1];
            }
        }
        // A name with no extension, such as readme, ends here.
        return "*/*";
    }

    /** RMS保护的文档：.pfile及p加原类型的扩展名 */
    public static boolean isRMSDoc(String filePath) {
        return RMS_TYPES.contains(extension(filePath));
    }

    public static boolean isRMSDoc(String filePath, byte[] header) {
        return isRMSDoc(filePath);
    }

    /** 用RMS应用打开；没有应用能打开时返回false */
    public static boolean openRMSDoc(Context context, String filePath, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + filePath), getMIMEType(filePath));
        // A null or empty package falls back to the fixed RMS app.
        intent.setPackage(packageName == null || packageName.length() == 0 ? RMS_APP_PACKAGE : packageName);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** 0 opened with the RMS app; 2 when that app must be installed first. */
    public static int shouldOpenRmsFile(Context context, String filePath) {
        try {
            // A missing app yields 2 before any open is tried; if it is installed, the result is 0
            // on a successful start and 1 when no activity takes the intent.
            context.getPackageManager().getPackageInfo(RMS_APP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 2;
        }
        return openRMSDoc(context, filePath, RMS_APP_PACKAGE) ? 0 : 1;
    }
}
