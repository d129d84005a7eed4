/*
 * Helpers for a document viewer: they find a working directory on external storage named after the
 * app's label, fill HTML templates for image and loading pages, write and read files through
 * FileSecurity in fixed-size chunks, serialize the cache map, copy a loading image out of assets,
 * and test path suffixes. Writes flow from writeFileFromBuffer, which slices content into 512 KB
 * pieces, to writeFileByEncrypt. That method gathers the pieces in a static WriteFileObj and
 * writes once, on the last piece. Reads mirror this: fsReadFile gets the length, then
 * readFileToBuffer calls readFileByDecrypt. That method loads the file into a static ReadFileObj
 * and returns 1 MB blocks. Both buffers are shared static state, so a write or read sequence for
 * one file must finish before another file's sequence starts.
 */
package com.huawei.anyoffice.sdk.doc.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.anyoffice.sdk.doc.bean.DocCacheObj;
import com.huawei.anyoffice.sdk.doc.bean.ReadFileObj;
import com.huawei.anyoffice.sdk.doc.bean.WriteFileObj;
import com.huawei.anyoffice.sdk.exception.SDCardUnmountedException;
import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.anyoffice.sdk.sandbox.FileSecurity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Formatter;
import java.util.HashMap;

public class FileConvertUtil {

    /**
     * html 后缀，生成图片目录名，加载图片文件名
     */
    public static final String HTML_EXT = ".html";
    public static final String ICON_DIR = "ICON";
    public static final String LOADING_IMG_FILENAME = "process_dc.gif";

    /**
     * 图片类型 html模板
     */
    public static String imgHtmlMode = "<html><head><meta charset='UTF-8'><meta name='viewport' content='width=device-width'><style type='text/css'>#main{width:100%%;height:100%%;text-align:center;}#main img{max-width:100%%}</style></head><body marginheight='0px' marginwidth='0px'><div id='main'><img src='%s'/></div></body></html>";

    /**
     * 非图片类型 html模板 (加载过渡页，定时刷新页面)
     */
    public static String htmlMode = "<!DOCTYPE HTML><html manifest='' lang='zh-CN'><head><meta charset='UTF-8'><style type='text/css'>html, body {height: 100%%;background-color: #FFFFFF;margin: 0;}.loading {position: absolute;top: 0;left: 0;width: 100%%;height: 100%%;background-image: url(%s);background-repeat: no-repeat;background-position-x: 50%%;background-position-y: 40%%;}</style><script>function webviewopen(url){if(typeof docviewer !='undefined'){docviewer.openUrl(url);}}function freshenPage(){setInterval(function(){webviewopen('%s');},2000);}</script></head><body onload='freshenPage()'><div id='loading'><div class='loading'></div></div></body></html>";


    /**
     * 图片背景加载 html模版
     */
    public static String imgeTypeLoadMode = "<html><head><script type=\"text/javascript\">function showImage() {document.body.style.backgroundImage=\"url('%s')\";}</script></head><body id=\"b\" onload=\"showImage()\" marginheight=\"0px\" marginwidth=\"0px\"style=\"background-color: #000; background-position: center; background-repeat: no-repeat; background-size: 100%%;\" ></body></html>";


    // 写文件用常量
    public static final int DC_MAX_WRITE_LEN = 512 * 1024;
    /**
     * Accumulation state shared by writeFileByEncrypt calls: target name, total length, a
     * full-size buffer and the index of the next 512 KB slot. It persists across calls so the
     * chunks of one file collect before the single real write.
     */
    private static WriteFileObj singleWriteFileObj = new WriteFileObj();

    // 读文件用常量
    public static final int DC_MAX_READ_LEN = 1024 * 1024;
    /**
     * Cache shared by readFileByDecrypt calls: the decrypted content of the current file and the
     * index of the next 1 MB block to hand out. It is reset after the last block or on any
     * failure.
     */
    private static ReadFileObj singleReadFileObj = new ReadFileObj();


    /**
     * 获取安全区工作路径
     */
    public static String fsGetWorkingPath(Context context) throws SDCardUnmountedException {
        Log.i("SecReader", "fsGetWorkingPath start state:" + Environment.getExternalStorageState());
        // Only the mounted state yields a path. Any other state, or an IOException while resolving
        // canonical paths, falls through to the SDCardUnmountedException below, so callers see one
        // exception for both cases.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                String sdCardPath = Environment.getExternalStorageDirectory().getCanonicalPath();
                Log.i("SecReader", "sdcardDirectory :" + sdCardPath);
                PackageManager pm = context.getPackageManager();
                // The directory takes the app's display label as its name, e.g. label "Reader"
                // gives <sdcard>/Reader; it is created if absent.
                String appName = context.getApplicationInfo().loadLabel(pm).toString();
                File dir = new File(sdCardPath + File.separator + appName);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                return dir.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        throw new SDCardUnmountedException();
    }

    /**
     * 格式转换临时目录
     */
    public static String getConvertTmpDirectory(Context context) {
        // Unlike fsGetWorkingPath, this returns null instead of throwing when storage is not
        // mounted or path resolution fails, so callers must check for null.
        String workPath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                String sdCardPath = Environment.getExternalStorageDirectory().getCanonicalPath();
                PackageManager pm = context.getPackageManager();
                String appName = context.getApplicationInfo().loadLabel(pm).toString();
                // Same base as the working path, plus a "tmp" subdirectory that is created on
                // demand.
                File dir = new File(sdCardPath + File.separator + appName + File.separator + "tmp");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                workPath = dir.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return workPath;
    }

    /**
     * 生成htmlModel对应的buffer
     */
    public static byte[] getHtmlBuffer(String htmlModel, String... args) {
        // Each %s in the template is filled in order from args; literal percent signs in the
        // templates are written as %% so Formatter keeps them. The bytes use the platform default
        // charset.
        StringBuffer sb = new StringBuffer();
        Formatter formatter = new Formatter(sb);
        formatter.format(htmlModel, args);
        String tmpStr = sb.toString();
        return tmpStr.getBytes();
    }

    /**
     * 获取文件前缀
     */
    public static String getFileNamePrefix(String filename) {
        // A null or empty name gives null rather than an empty prefix.
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        int pos = -1;
        String prefix = filename;
        // Only the last dot counts: "report.v2.docx" gives "report.v2", a name without a dot comes
        // back unchanged, and ".profile" gives "".
        pos = filename.lastIndexOf(".");
        if (pos != -1) {
            prefix = filename.subSequence(0, pos).toString();
        }
        return prefix;
    }

    /**
     * 向文件写内容
     */
    public static boolean writeFileFromBuffer(String filePath, byte[] content) {
        // content must not be null. An empty array skips the loop and returns true without
        // writing. Example: 1,200,000 bytes gives chunks at 0, 524288 and 1048576 with lengths
        // 524288, 524288 and 151424. The loop stops at softKey 3 because 3 * 524288 = 1572864 is
        // not below 1200000.
        int fileLen = content.length;
        int startIndex = 0;
        int softKey = 0;
        while (fileLen > softKey * DC_MAX_WRITE_LEN) { // 循环写入，直至结束
            startIndex = softKey * DC_MAX_WRITE_LEN;
            int
                    remainLen = fileLen
                    - startIndex;
            int
                    writeByteLen;
            if (remainLen > DC_MAX_WRITE_LEN) {
                writeByteLen = DC_MAX_WRITE_LEN;
            } else {
                writeByteLen = remainLen;
            }
            byte[] tmpByte = new byte[writeByteLen];
            System.arraycopy(content, startIndex, tmpByte, 0, tmpByte.length); // 拷贝本次写入的内容
            // The same total length goes with every chunk so writeFileByEncrypt treats them as one
            // file; a false result stops the remaining chunks.
            boolean tmpbol = writeFileByEncrypt(filePath, tmpByte, fileLen);
            if (!tmpbol) {
                return false;
            }
            softKey++;
        }
        return true;
    }

    /**
     * @param filePath     文件路径
     * @param tmpByte      文件内容（大小不能超过设定的长度）
     * @param totalFileLen 总文件长度
     */
    private static boolean writeFileByEncrypt(String
                                                      filePath, byte[] tmpByte, int totalFileLen) {
        Log.i("SecReader", "FileConvertUtil -> writeFileByEncrypt start fileName:" + filePath);
        // Rejects an empty path, a null or empty chunk and a non-positive total before touching
        // the shared state.
        if (TextUtils.isEmpty(filePath) || null == tmpByte || 0 == tmpByte.length || totalFileLen <= 0) {
            return false;
        }
        Log.i("SecReader", "FileConvertUtil -> writeFileByEncrypt start buffer.length:" + tmpByte.length);
        // A different path (compared ignoring case) or a different total starts a new
        // accumulation: a fresh buffer of totalFileLen bytes and index 0. Otherwise the chunk
        // continues the current sequence.
        if (!filePath.equalsIgnoreCase(singleWriteFileObj.getFileName()) || totalFileLen != singleWriteFileObj.getFileLen()) { // 不是同一个文件则初始化
            singleWriteFileObj.setFileName(filePath);
            singleWriteFileObj.setFileLen(totalFileLen);
            singleWriteFileObj.setFileContent(new byte[totalFileLen]);
            singleWriteFileObj.setWriteIndex(0);
        }
        // A chunk is not the last while the total exceeds (index + 1) * 512 KB. For a total of
        // 1,200,000: index 0 checks 524288 and index 1 checks 1048576, both smaller, so neither is
        // last. Index 2 checks 1572864, which is not smaller, so that chunk is last. Each chunk
        // lands at offset index * 512 KB.
        if (totalFileLen > (singleWriteFileObj.getWriteIndex() + 1)
                * DC_MAX_WRITE_LEN) {// 不是最后一次写
            System.arraycopy(tmpByte, 0, singleWriteFileObj.getFileContent(),
                    singleWriteFileObj.getWriteIndex() * DC_MAX_WRITE_LEN, tmpByte.length); // 拷贝到文件内容缓存
            singleWriteFileObj.setWriteIndex(singleWriteFileObj.getWriteIndex() + 1); // 更新索引
        } else { // 最后一次写
            System.arraycopy(tmpByte, 0, singleWriteFileObj.getFileContent(),
                    singleWriteFileObj.getWriteIndex() * DC_MAX_WRITE_LEN, tmpByte.length); // 拷贝到文件内容缓存
            // The file is opened with "w+" only on the last chunk, and the assembled buffer is
            // written in one call.
            FileSecurity fileSecurity = new FileSecurity();
            boolean tmpbol = fileSecurity.fsOpenFile(filePath, "w+");
            if (!tmpbol) {
                Log.i("SecReader", "FileConvertUtil -> cannot fsOpenFile");
                // Every exit from this branch resets the shared object, so chunks already gathered
                // are dropped on failure and the next call starts clean.
                singleWriteFileObj.reset();
                return false;
            } else {
                tmpbol = fileSecurity.fsWriteFile(singleWriteFileObj.getFileContent());
                if (!tmpbol) { // 写文件
                    fileSecurity.fsCloseFile();
                    Log.i("SecReader", "FileConvertUtil -> cannot fsWriteFile");
                    singleWriteFileObj.reset();
                    return false;
                } else {
                    fileSecurity.fsCloseFile();
                }
                singleWriteFileObj.reset(); // 重置对象，为下次使用做准备
            }
        }
        return true;
    }


    /**
     * 序列化缓存文件目录
     */
    public static String getSerialFileDirectory(Context context) {
        // Returns null when the working path is unavailable. The directory is not created here.
        String workPath = null;
        try {
            workPath = fsGetWorkingPath(context);
        } catch (SDCardUnmountedException e) {
            e.printStackTrace();
            return null;
        }
        // Adds exactly one separator: "/sdcard/Reader" and "/sdcard/Reader/" both give
        // ".../Reader/tmp/dcCache".
        if (workPath.endsWith(File.separator)) {
            workPath += ("tmp/dcCache");
        } else {
            workPath += (File.separator + "tmp/dcCache");
        }
        return workPath;
    }


    /**
     * 判断文件是否存在
     */
    public static boolean isExist(String filePath) {
        FileSecurity fileSecurity = new FileSecurity();
        return fileSecurity.isExist(filePath);
    }

    /**
     * 读取文件内容
     */
    public static byte[] fsReadFile(String filePath) {
        byte[] retData = null; // 返回给上层的buffer
        // Zero or a negative length from FileSecurity, for example for a missing file, gives null
        // without trying to read.
        int fileLen = fsGetFileLength(filePath);
        if (fileLen <= 0) {
            return null;
        } else {
            retData = readFileToBuffer(filePath, fileLen);
        }
        return retData;
    }

    /**
     * Allocates the whole length at once and fills it with successive blocks at offset k * 1 MB.
     * Example: 2,500,000 bytes takes three calls returning 1048576, 1048576 and 402848 bytes. A
     * null block discards the whole result.
     */
    private static byte[] readFileToBuffer(String filePath, int fileLen) {
        byte[] retData;
        int k = 0;
        retData = new byte[fileLen];
        while (fileLen > k * DC_MAX_READ_LEN) {
            byte[] retValue = readFileByDecrypt(filePath, singleReadFileObj);
            if (null == retValue) {
                retData = null;
                break;
            }
            System.arraycopy(retValue, 0, retData, k * DC_MAX_READ_LEN,
                    retValue.length);
            k++;
        }
        return retData;
    }

    /**
     * 分块读取解密后的文件内容，使用静态成员作为缓存
     */
    private static byte[] readFileByDecrypt(String fileName,
                                            ReadFileObj readFileObj) {
        byte[] retValue = null;
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // The file is decrypted into memory only when the name differs (ignoring case) or nothing
        // is cached. Later calls for the same name take the next block from the cached content.
        if (!fileName.equalsIgnoreCase(readFileObj.getFileName())
                || null == readFileObj.getFileContent()) {
            readFileObj.setFileName(fileName);
            FileSecurity fileSecurity = new FileSecurity();
            int fileLen = fileSecurity.fsGetFileLength(fileName);
            // Each failure (no length, open failure, read failure) clears the cache and returns
            // null.
            if (fileLen <= 0) {
                readFileObj.reset();
                return retValue;
            }
            readFileObj.setFileContent(new byte[fileLen]); // 设置文件内容buffer
            boolean tmpbol = fileSecurity.fsOpenFile(fileName, "r");
            if (!tmpbol) {
                readFileObj.reset();
                return retValue;
            }
            tmpbol = fileSecurity.fsReadFile(readFileObj.getFileContent());
            if (!tmpbol) {
                fileSecurity.fsCloseFile();
                readFileObj.reset();
                return retValue;
            }
            fileSecurity.fsCloseFile();
        }
        retValue = readFileBlock(readFileObj);
        return retValue;
    }

    /**
     * 读文件块
     */
    private static byte[] readFileBlock(ReadFileObj readFileObj) {
        byte[] buffer = null;
        // Block n starts at n * 1 MB. An index at or past the end resets the cache and returns
        // null.
        int fileLen = readFileObj.getFileContent().length;
        int startIndex = readFileObj.getReadIndex() * DC_MAX_READ_LEN;
        if (startIndex >= fileLen) {
            readFileObj.reset();
        } else {
            boolean isLastRead = false;
            int len = fileLen - startIndex;
            if (len > DC_MAX_READ_LEN) { // 剩余未读长度大于最大值
                isLastRead = false;
            } else {
                isLastRead = true;
            }
            // Copies min(1 MB, remaining) bytes. The last block resets the cache, so the next call
            // for the same name decrypts the file again from the start.
            int readByteLen = (!isLastRead) ? DC_MAX_READ_LEN : fileLen
                    - startIndex;
            buffer = new byte[readByteLen];
            System.arraycopy(readFileObj.getFileContent(), startIndex, buffer,
                    0, readByteLen);
            readFileObj.setReadIndex(readFileObj.getReadIndex() + 1);
            if (isLastRead) { // 最后一次读取数据
                readFileObj.reset();
            }
        }
        return buffer;
    }


    /**
     * 获取文件长度
     */
    public static int fsGetFileLength(String filePath) {
        FileSecurity fileSecurity = new FileSecurity();
        return fileSecurity.fsGetFileLength(filePath);
    }

    /**
     * 反序列化缓存表
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, DocCacheObj> deserializeCacheMap(byte[] data)
            throws StreamCorruptedException, ClassNotFoundException,
            IOException {
        // The cast checks only that the object is a HashMap; its key and value types are not
        // verified, so a wrong map fails later, when its entries are used.
        return (HashMap<String, DocCacheObj>) bytesToObj(data);
    }

    /**
     * 序列化对象为byte array
     */
    public static byte[] objTobytes(Object obj) throws IOException {
        ObjectOutputStream oos = null;
        ByteArrayOutputStream bos = null;
        // 序列化
        bos = new ByteArrayOutputStream();
        // The stream header is written when the stream is constructed.
        oos = new ObjectOutputStream(bos);
        oos.writeObject(obj);

        if (null != oos) {
            // Closing the object stream flushes its buffered block data into bos; reading bos
            // before this could lose trailing bytes.
            oos.close();
        }
        byte[] data = bos.toByteArray();
        if (null != bos) {
            bos.close();
        }
        return data;
    }

    /**
     * 反序列化
     */
    public static Object bytesToObj(byte[] bytes)
            throws StreamCorruptedException, IOException,
            ClassNotFoundException {
        ObjectInputStream ois = null;
        ByteArrayInputStream bis = null;
        // 生成对象
        bis = new ByteArrayInputStream(bytes);
        // The constructor reads and checks the stream header, so bytes that are not serialization
        // data fail here with StreamCorruptedException.
        ois = new ObjectInputStream(bis);
        Object obj = ois.readObject();
        if (null != ois) {
            ois.close();
        }
        return obj;
    }

    /**转换状态从assets释放加载图片到工作路径的ICON目录下面**/
    public static String getLoadingImgFilePath(Context context,
                                               String workPath, String assetsImgName) {
        // 取得安全区工作路径
        if (TextUtils.isEmpty(workPath)) {
            try {
                workPath = fsGetWorkingPath(context);
            } catch (SDCardUnmountedException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Covers a fallback lookup that still produced no usable path.
        if (TextUtils.isEmpty(workPath)) {
            return null;
        }
        String imgName = LOADING_IMG_FILENAME;
        // The target is always <workPath>/ICON/process_dc.gif, whatever assetsImgName is. The
        // asset is copied under that fixed name, replacing any earlier copy.
        String imgPath = workPath + File.separator + ICON_DIR;
        File parent = new File(imgPath);
        imgPath = imgPath + File.separator + imgName;
        if (!parent.exists()) {
            parent.mkdirs();
        }

        InputStream is;
        FileOutputStream os;
        byte buffer[] = new byte[1024];
        int readLen = 0;
        try {
            // Copies in 1 KB pieces. Any FileNotFoundException or IOException returns null instead
            // of the path.
            os = new FileOutputStream(imgPath);
            is = context.getAssets().open(assetsImgName);
            while ((readLen = is.read(buffer)) != -1) {
                os.write(buffer, 0, readLen);
            }
            os.flush();
            os.close();
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            imgPath = null;
        } catch (IOException e) {
            e.printStackTrace();
            imgPath = null;
        }
        return imgPath;
    }


    /**
     * Substring test, not a suffix test: "a.jpg.txt" counts as an image, while mixed case such as
     * ".Jpg" does not. A null path throws NullPointerException. The same holds for the checks
     * below.
     */
    public static boolean isImageType(String path) {
        boolean type = false;
        if (-1 != path.lastIndexOf(".jpeg") || -1 != path.lastIndexOf(".JPEG") || -1 != path.lastIndexOf(".jpg") || -1 != path.lastIndexOf(".JPG")
                || -1 != path.lastIndexOf(".jpz") || -1 != path.lastIndexOf(".JPZ") || -1 != path.lastIndexOf(".jpe") || -1 != path.lastIndexOf(".JPE")) {
            type = true;
        }
        return type;
    }

    public static boolean isPngType(String path) {
        boolean type = false;
        if (-1 != path.lastIndexOf(".png") || -1 != path.lastIndexOf(".PNG") || -1 != path.lastIndexOf(".pnz") || -1 != path.lastIndexOf(".PNZ")) {
            type = true;
        }
        return type;
    }

    public static boolean isGifType(String path) {
        boolean type = false;
        if (-1 != path.lastIndexOf(".gif") || -1 != path.lastIndexOf(".GIF")) {
            type = true;
        }
        return type;
    }

    public static boolean isBmpType(String path) {
        boolean type = false;
        if (-1 != path.lastIndexOf(".bmp") || -1 != path.lastIndexOf(".BMP")) {
            type = true;
        }
        return type;
    }

    /**
     * ".TIFF" also matches, through its ".TIF" prefix.
     */
    public static boolean isTifType(String path) {
        boolean type = false;
        if (-1 != path.lastIndexOf(".tif") || -1 != path.lastIndexOf(".tiff") || -1 != path.lastIndexOf(".TIF")) {
            type = true;
        }
        return type;
    }

    /**
     * 判断是否是html文件
     */
    public static boolean isHtmlType(String path) {
        boolean type = false;
        // ".htm" on its own already matches any ".html" path.
        if (-1 != path.lastIndexOf(".html") || -1 != path.lastIndexOf(".HTML") || -1 != path.lastIndexOf(".htm") || -1 != path.lastIndexOf(".HTM")) {
            type = true;
        }
        return type;
    }

    /**
     * 获取特殊后缀文件的html（使用固定的背景图片）
     */
    public static String getImgeLoadHtmlMode(String fileUri) {
        // The argument is replaced, so the page always shows the bundled background image whatever
        // fileUri was passed.
        fileUri = "file:///android_asset/drawable/login_bg.png";
        Log.i("SecReader", "FileConvertUtil -> getImgeLoadHtmlMode start fileUri:" + fileUri);
        StringBuffer sb = new StringBuffer();
        Formatter formatter = new Formatter(sb);
        // The single %s becomes the body's background URL, set by showImage when the page loads
        // and scaled to the full width.
        formatter.format(imgeTypeLoadMode, fileUri);
        String retBuffer = sb.toString();
        Log.i("SecReader", "FileConvertUtil -> getImgeLoadHtmlMode end result:" + retBuffer);
        return retBuffer;
    }

}
