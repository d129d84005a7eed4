/*
 * Declares the encryption side: receiving a Context and updating the temp directory for the
 * encryption flag.
 */
package com.huawei.anyoffice.sdk.doc.api;

import android.content.Context;

import com.huawei.anyoffice.sdk.exception.SDCardUnmountedException;

/**
 * 文件加密使用的接口
 */
public interface FileCryptAPI {
    public void setContext(Context context);
    public void updataTempDirWithIsEnc(boolean isEnc) throws SDCardUnmountedException;
}
