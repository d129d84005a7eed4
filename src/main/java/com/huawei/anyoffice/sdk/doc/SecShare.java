/*
 * Sharing calls that each return true without acting on their arguments. registerShareMIMEType
 * looks up the application's package name through SDKContext and then returns true without using
 * it.
 */
package com.huawei.anyoffice.sdk.doc;

import android.content.Context;
import android.content.Intent;

import com.huawei.anyoffice.sdk.SDKContext;
import com.huawei.anyoffice.sdk.exception.NoRecommendedAppException;

public class SecShare {

    public boolean shareDoc(Context context, String docPath) throws NoRecommendedAppException{
        return true;
    }
    public boolean registerShareMIMEType(String mimeType){
        SDKContext sdkcontext = SDKContext.getInstance();
        Context context = sdkcontext.getAppContext();
        String defaultPackageName = context.getPackageName();
        return true;
    }
    public boolean saveSharedDoc(Intent intent, String dstPath){
        return true;
    }
}
