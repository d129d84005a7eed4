/*
 * Singleton that receives FileOperManager UI callbacks and starts each requested activity with the
 * context stored by init. init must run before onActivityStart, which uses that stored context;
 * onActivityFinish does nothing.
 */
package com.huawei.anyoffice.sdk.doc.impl;

import android.content.Context;
import android.content.Intent;

import com.huawei.anyoffice.sdk.doc.api.FileOperAPI;

public class UIController implements FileOperManager.UICallback {
    
    private static UIController sInstance;
    
    private Context context;

    
    private FileOperAPI fileOperManagerProxy;
    
    public static UIController getInstance() {
        if (sInstance == null) {
            sInstance = new UIController();
        }
        return sInstance;
    }
    
    
    /**
     * Also caches the FileOperManager proxy that getFileOperManagerProxy returns; before init,
     * both fields are null.
     */
    public void init(Context ctx){
        context = ctx;
        fileOperManagerProxy = FileOperManager.asInterface();
    }
    
    
    public FileOperAPI getFileOperManagerProxy(){
        return fileOperManagerProxy;
    }
    @Override
    public void onActivityFinish() {
    }

    @Override
    public void onActivityStart(Intent intent) {
        performActivityStart(intent);
    }

    private void performActivityStart(final Intent intent) {
        context.startActivity(intent);
    }


}
