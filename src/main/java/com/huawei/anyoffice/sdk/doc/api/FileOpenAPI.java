/*
 * Contract for document-opening operations: registering recommended apps by MIME type, detecting
 * and opening RMS documents, looking up MIME types, reading the user name from an intent, and
 * opening files through the SDK or with an encryption key. SecReader forwards to an object from
 * SecReaderImpl.asInterface whose calls match these signatures.
 */
package com.huawei.anyoffice.sdk.doc.api;

import android.content.Context;
import android.content.Intent;

import com.huawei.anyoffice.sdk.doc.SecReader;
import com.huawei.anyoffice.sdk.exception.NoRMSAppFoundException;
import com.huawei.anyoffice.sdk.exception.NoRecommendedAppException;

import java.util.List;

public interface FileOpenAPI {
    public boolean setRecommendedApp(String packageName, String mimeType);
    public boolean setRecommendedApp(String packageName, String appName, String mimeType);
    public boolean setRecommendedApp(String packageName, String appName, String miniVersionName, String mimeType);
    public boolean isRMSDoc(String filePath);
    /**
     * SecReader passes its dapDic array through as this parameter.
     */
    public boolean isRMSDoc(String filePath,byte[] tokens);
    public boolean openRMSDoc(Context context, String filePath, String packageName) throws NoRMSAppFoundException;
    public String getMIMEType(String fileName);
    public boolean setRecommendedApp(List<SecReader.RecommendedAppInfo> lstRecommendedAppInfo);
    public String getUserName(Intent i);
    public boolean openDocWithSDK(Context context, String filePath, String packageName, String action) throws NoRMSAppFoundException, NoRecommendedAppException;
    public int openFile(Context context, String fileName, String encKey);
}
