/*
 * Converts documents into html pages and serves file bytes to a WebView, working in per-document
 * subdirectories of a temporary conversion directory. Callers use the single proxy returned by
 * asInterface. The proxy is an inner class whose methods all act on one shared manager instance,
 * so the context, directory paths, the cached loading-image path and the conversion cache map
 * persist across calls. setContext should come first, because the lazy directory lookups pass the
 * stored context, which is null until then. The conversion cache is read once from a serialized
 * file on the first getCacheMap call and is not written back here.
 */
package com.huawei.anyoffice.sdk.doc.impl;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.huawei.anyoffice.sdk.doc.api.FileConvertAPI;
import com.huawei.anyoffice.sdk.doc.api.SInterface;
import com.huawei.anyoffice.sdk.doc.bean.DocCacheObj;
import com.huawei.anyoffice.sdk.doc.util.EncodingDetect;
import com.huawei.anyoffice.sdk.doc.util.FileConvertUtil;
import com.huawei.anyoffice.sdk.exception.SDCardUnmountedException;
import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.anyoffice.sdk.sandbox.FileSecurity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/***
* @Description : 文件查看封装接口类
*
***/
public class FileConvertManager {

    /**
     * Appended directly onto the working path by initTempDirectory, so that path needs a trailing
     * separator; for example "/w/" gives "/w/tmp/dc/" and "/w/tmp/dcEnc/".
     */
    public static final String DC_DIR     = "tmp/dc/";
    public static final String DC_DIR_ENC = "tmp/dcEnc/";

    /**
     * Cache of converted documents, keyed by file path
     */
    private HashMap<String, DocCacheObj> cacheMap = null;
    
    /** Store serialized cache object.*/
    private String serialFileDirectory;

    /**Temporary directory for converted files*/
    public String convertTmpDirectory;
    
    /**Activity context*/
    private Context context; 
    
    /** Path for the working directory. */
    private String workPath ;
    
    /** Full path for the encrypt record container path.*/
    private String fullDcEnc;

    /** Full path for the record container path.*/
    private String fullDc;

    /** path for the loading image file path */
    private String imgPath;
    
    /** container for the proxy class FileConvertManager **/
    public static FileConvertManagerProxy sProxy;


    /*
     * Constructor
     */
    public FileConvertManager(){}

    /**
     * Lazily creates one proxy bound to a new manager and returns that same proxy on every later
     * call, so all callers share its state.
     */
    public static FileConvertManagerProxy asInterface()
    {
        if(sProxy == null)
        {
            sProxy = new FileConvertManager().new FileConvertManagerProxy();
        }
        return sProxy;
    }
    
    
    
    private void setMainContext(Context ctx)
    {
        this.context = ctx;
    }
    
    private void setDcCacheDir(String directory)
    {
        this.workPath = directory;
    }
    
    /**
     * Overwrites workPath with the path FileConvertUtil derives from the stored context, then
     * rebuilds both record directory paths from it.
     */
    private void initTempDirectory() throws SDCardUnmountedException
    {
        // Get working directory
        workPath =  FileConvertUtil.fsGetWorkingPath(context);
        // Construct encrypted/non-encrypted temporary directories
        fullDcEnc =  new StringBuilder(String.valueOf(workPath)).append(DC_DIR_ENC).toString();
        fullDc    =  new StringBuilder(String.valueOf(workPath)).append(DC_DIR).toString();
    }

    /**
     * Removes directory for the specified file within tmp dir
     * @param curDocName Name of the document
     * @return Always false
     */
    private boolean removeDir(String curDocName)
    {
        // An empty name does nothing. Otherwise the temp directory is resolved from the context on
        // first use, and the document's subdirectory is deleted only if it exists.
        if(!TextUtils.isEmpty(curDocName))
        {
            if(null == convertTmpDirectory)
            {
                convertTmpDirectory = FileConvertUtil.getConvertTmpDirectory(context);
            }
            if(null != convertTmpDirectory)
            {
                // The trailing separator marks a directory; with convertTmpDirectory "/t" and name
                // prefix "P" the target is "/t/P/".
                String tmpSubDirPath = new StringBuilder(convertTmpDirectory).append(File.separator)
                        .append(FileConvertUtil.getFileNamePrefix(curDocName))
                        .append(File.separator).toString();
                FileSecurity fs = new FileSecurity();
                if(fs.isExist(tmpSubDirPath))
                {
                    fs.fsRemove(tmpSubDirPath);
                }
            }

        }
        return false;
    }

    /**
     * Creates directory for the specified file under convertTmpDirectory
     * @param curDocName Name of the document
     * @return true if creation process is successful
     */
    private boolean createDir(String curDocName )
    {
        Log.i("SecReader", "FileConvertManager -> createDir start");
        Log.i("SecReader", "FileConvertManager -> createDir fileName:"+curDocName);
        boolean bIsCreate = false;
        if(!TextUtils.isEmpty(curDocName))
        {
            if(null == convertTmpDirectory)
            {
                convertTmpDirectory = FileConvertUtil.getConvertTmpDirectory(context);
            }
            Log.i("SecReader", "FileConvertManager -> createDir convertTmpDirectory:"+convertTmpDirectory);
            if(null != convertTmpDirectory)
            {
                // Same subdirectory as in removeDir but without the trailing separator, for
                // example "/t/P". An existing directory counts as success, while an empty name or
                // an unresolved temp directory gives false.
                String tmpSubDirPath = new StringBuilder(convertTmpDirectory).append(File.separator)
                        .append(FileConvertUtil.getFileNamePrefix(curDocName)).toString();
                FileSecurity fs = new FileSecurity();
                if( null!= tmpSubDirPath && !fs.isExist(tmpSubDirPath))
                {
                    bIsCreate =fs.fsCreateDir(tmpSubDirPath);
                }
                else
                    bIsCreate =true;
            }
        }
        return bIsCreate;
    }

    /**
     * Builds the image loading html page and saves it in the document's temporary directory
     * @param fileUri Path used to build the html page
     * @param loadHtmlPage Name of the document
     * @return Path to the saved html page, or null
     */
    public String getLoadHtmlPage(String fileUri, String loadHtmlPage)
    {
        Log.i("SecReader", "FileConvertManager -> getLoadHtmlPage start");
        Log.i("SecReader", "FileConvertManager -> getLoadHtmlPage filePath:"+fileUri+",fileName:"+loadHtmlPage);
        // Builds the page in image mode from fileUri and clears any earlier output for the
        // document. The page is saved only when createDir succeeds; otherwise the result stays
        // null.
        final byte[] bufferData = FileConvertUtil.getHtmlBuffer(FileConvertUtil.imgHtmlMode,fileUri);
        // clear old tmp dir
        removeDir(loadHtmlPage);
        String result = null;
        if (createDir(loadHtmlPage)){
            result  = saveHtmlPage(loadHtmlPage,null,bufferData);
        }
        return result;
    }

    /**
     * Save the html page into a temporary directory
     * @param curDocName Name of the current document being opened
     * @param subName scaled html sub folder name
     * @param bufferArray html page to be saved
     * @return Path to the saved html page
     */
    public synchronized String saveHtmlPage(String curDocName, String subName, byte[] bufferArray)
    {
        // Synchronized on the manager instance that the proxy shares, so concurrent saves through
        // the proxy run one at a time.
        Log.i("SecReader", "FileConvertManager -> saveHtmlPage start");
        String fileHtml = null;
        // checks if fileName is valid or not
        if(!TextUtils.isEmpty(curDocName) && bufferArray != null && bufferArray.length !=0)
        {
            String fileNamePrefix = FileConvertUtil.getFileNamePrefix(curDocName);
            // creates html path if subName is empty
            if(TextUtils.isEmpty(subName))
            {
                fileHtml = new StringBuilder(String.valueOf(convertTmpDirectory)).append(File.separator)
                        .append(fileNamePrefix).append(File.separator)
                        .append(fileNamePrefix).append(".html").toString();
            }
            else
            {
                // creates html path if subName is not empty
                fileHtml = new StringBuilder(String.valueOf(convertTmpDirectory)).append(File.separator)
                        .append(fileNamePrefix).append(File.separator).append(subName)
                        .append(File.separator).append(fileNamePrefix).append(".html").toString();
            }

            // output the converted html page
            if(! FileConvertUtil.writeFileFromBuffer(fileHtml, bufferArray))
                fileHtml = null;

            Log.i("SecReader", "FileConvertManager -> saveHtmlPage htmlPath:"+fileHtml);
        }
        return fileHtml;
    }

    /**Checks whether the file is already converted and unchanged in size
     * @param localPath path of the file in  file system
     * @return true if a cached conversion with the same file size exists*/
    public boolean isConverted(String localPath)
    {
        DocCacheObj cache;
        HashMap<String, DocCacheObj> map = getCacheMap();
        if(map == null)
            return false;

        // A cached entry counts only while its recorded size equals the file's current length. For
        // example, an entry recorded at 1024 bytes for a file that is now 2048 bytes returns
        // false, as does a path with no entry.
        if(map.containsKey(localPath))
        {
            FileSecurity fs = new FileSecurity();
            int size = fs.fsGetFileLength(localPath);
            cache = map.get(localPath);
            if(cache.getFileSize() != size)
            {
                return false;
            }
            else
                return true;
        }
        return false;
    }

    /**
     * Get the convert cache map  
     * @return HashMap containing converted path into cache  
     */
    public HashMap<String, DocCacheObj> getCacheMap()
    {
        // Loaded on the first call only; later calls return the same map even if the serialized
        // file changes.
        if(cacheMap == null)
        {
            cacheMap = initCacheMap();
        }
        return cacheMap;
    }
    
    /**
     * Get the convert cache map
     * @return HashMap containing converted path into cache 
    */
    private HashMap<String, DocCacheObj> initCacheMap()
    {
        if(null == serialFileDirectory)
        {
            serialFileDirectory = FileConvertUtil.getSerialFileDirectory(context);
        }
        
        // A missing directory path or file returns an empty map, and read or deserialize failures
        // below fall through to the same result instead of propagating.
        if(null == serialFileDirectory
                || !FileConvertUtil.isExist(serialFileDirectory))
        {
            return new HashMap<String, DocCacheObj>();
        }
        try 
        {
            byte []serialByte = FileConvertUtil.fsReadFile(serialFileDirectory);
            
            return FileConvertUtil.deserializeCacheMap(serialByte);
        }
        catch (StreamCorruptedException e) 
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e) 
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        } 
        return new HashMap<String, DocCacheObj>();
    }
    
    /**Get temporary conversion dir */
    private String getConvertTmpDirectory()
    {
        // Resolved from the context once and then kept; removeDir and createDir fill the same
        // field the same way.
        if(null == convertTmpDirectory)
        {
            convertTmpDirectory = FileConvertUtil.getConvertTmpDirectory(context);
        }
        return convertTmpDirectory;
    }
    
    /**
     * define proxy class FileConvertManagerProxy
     *
     */
    public class FileConvertManagerProxy implements FileConvertAPI, SInterface<FileConvertManagerProxy>
    {
        /**
         * overwrite asInterface method within SInterface
         */
        @Override
        public FileConvertManagerProxy asInterface() {
            // Returns the proxy itself, so SInterface is satisfied without creating another
            // instance.
            return FileConvertManagerProxy.this;
        }
        
        /**
         * The path becomes the page source, and the name determines both the output directory and
         * the page file name.
         */
        public String convertFile2HtmlPage(String filePath, String fileName) {
            return getLoadHtmlPage(filePath,fileName);
        }
        
        public void updateTempDirWithIsEnc(boolean isEnc) throws SDCardUnmountedException
        {
            // Rebuilds workPath and both record paths from the stored context and passes on
            // SDCardUnmountedException from that lookup.
            initTempDirectory();
        }

        public void setContext(Context ctx)
        {
            setMainContext(ctx);
        }

        public boolean isFileConverted(String localPath)
        {
            return isConverted(localPath);
        }
        
        public String getConvertTmpDir()
        {
            return getConvertTmpDirectory();
        }
        
        public boolean isFileExist(String convertPath)
        {
            return FileConvertUtil.isExist(convertPath);
        }

        public String getLoadingHtmlPage(String fileName, String filePath, String htmlConvertSourceUri, String subName)
        {
            String loadingHtmlPage = null;
            // An empty name returns null without touching disk. Otherwise the page is built in
            // html mode from filePath and the source uri, and the document directory is cleared
            // and recreated before saving, so earlier output under that name is discarded.
            if(!TextUtils.isEmpty(fileName))
            {
                final byte[] bufferData = FileConvertUtil.getHtmlBuffer(FileConvertUtil.htmlMode, filePath,htmlConvertSourceUri);
                removeDir(fileName);
                createDir(fileName);
                loadingHtmlPage  = saveHtmlPage(fileName,subName,bufferData);
            }
            return loadingHtmlPage;
        }
        
        public  String getLoadingImgPath(String imgSourcePath)
        {
            // Computed once from the context and workPath; later calls return the cached path
            // whatever imgSourcePath they pass.
            if(TextUtils.isEmpty(imgPath)){
                imgPath = FileConvertUtil.getLoadingImgFilePath(context, workPath,imgSourcePath);
            }
            return imgPath;
        }
        
        
        public WebResourceResponse createWebResourceResource(String filePath)
        {
            WebResourceResponse webResResponse = null;
            Log.i("SecReader", "FileConvertManager -> createWebResourceResource start filePath:"+filePath);
            FileSecurity fs = new FileSecurity();
            int fileLen = fs.fsGetFileLength(filePath);
            // Reads the whole file into memory through FileSecurity. An empty, unopenable or
            // unreadable file returns null.
            if(fileLen <= 0)
            {
                Log.i("SecReader", "FileConvertManager -> createWebResourceResource fileLen <= 0");
                return webResResponse;
            }
            if(! fs.fsOpenFile(filePath, "r"))
            {
                Log.i("SecReader", "FileConvertManager -> createWebResourceResource can not open file");
                return webResResponse;
            }
            byte[] fileBuffer = new byte[fileLen];
            if(! fs.fsReadFile(fileBuffer))
            {
                Log.i("SecReader", "FileConvertManager -> createWebResourceResource can not read file");
                // Closed here because the open succeeded before the read failed.
                fs.fsCloseFile();
                return webResResponse;
            }
            fs.fsCloseFile();
            
            ByteArrayInputStream fctIn = new ByteArrayInputStream(fileBuffer);
            Log.i("SecReader", "FileConvertManager -> createWebResourceResource fileBuffer.length:"+fileBuffer.length);
            // The first matching extension check sets the image MIME type. Any other file is
            // served as text in its detected charset.
            if (FileConvertUtil.isImageType(filePath))
            {
                webResResponse =    new WebResourceResponse("image/jpeg", "utf-8", fctIn);
            }
            else if (FileConvertUtil.isPngType(filePath))
            {
                webResResponse =    new WebResourceResponse("image/png", "utf-8", fctIn);
            }
            else if (FileConvertUtil.isGifType(filePath))
            {
                webResResponse =    new WebResourceResponse("image/gif", "utf-8", fctIn);
            }
            else if (FileConvertUtil.isBmpType(filePath))
            {
                webResResponse =    new WebResourceResponse("image/bmp", "utf-8", fctIn);
            }
            else if (FileConvertUtil.isTifType(filePath))
            {
                webResResponse =    new WebResourceResponse("image/tif", "utf-8", fctIn);
            }
            else
            {
                String fileCode = EncodingDetect.getEncode(fileBuffer);
                Log.i("SecReader", "FileConvertManager -> createWebResourceResource fileCode:"+fileCode);
                // BIG5 or ASCII detections are served as GBK, so a buffer detected as ASCII goes
                // out labelled GBK. Html files get text/html and all other files get text/plain.
                if (fileCode.equalsIgnoreCase("BIG5") || fileCode.equalsIgnoreCase("ASCII"))
                    fileCode = "GBK";
                String mineType = "text/plain";
                if(FileConvertUtil.isHtmlType(filePath))
                    mineType = "text/html";

                //Create WebResourceResponse object with specified InputStream
                webResResponse =    new WebResourceResponse(mineType, fileCode, fctIn);
            }
            return webResResponse;
        }
        
        public String getImgLoadHtmlMode(String imgSourcePath)
        {
            return FileConvertUtil.getImgeLoadHtmlMode(imgSourcePath);
        }
        
        public String readFromTxtFile(String filePath)
        {
            String fileData = null;
            Log.i("SecReader", "FileConvertManager -> readFromFile start filePath:"+filePath);
            FileSecurity fs = new FileSecurity();
            int fileLen = fs.fsGetFileLength(filePath);
            if(fileLen <= 0)
            {
                Log.i("SecReader", "FileConvertManager -> readFromFile fileLen <= 0");
                return fileData;
            }
            if(! fs.fsOpenFile(filePath, "r"))
            {
                Log.i("SecReader", "FileConvertManager -> readFromFile cannot open file");
                return fileData;
            }
            byte[] fileBuffer = new byte[fileLen];
            if(! fs.fsReadFile(fileBuffer))
            {
                Log.i("SecReader", "FileConvertManager -> readFromFile cannot read file");
                fs.fsCloseFile();
                return fileData;
            }
            fs.fsCloseFile();

            String fileCode = EncodingDetect.getEncode(fileBuffer);
            if (fileCode.equalsIgnoreCase("BIG5") || fileCode.equalsIgnoreCase("ASCII"))
                fileCode = "GBK";
            Log.i("SecReader", "FileConvertManager -> readFromFile fileCode:"+fileCode);
            try
            {
                fileData = new String(fileBuffer,fileCode);
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            return fileData;
        }

    }
}
