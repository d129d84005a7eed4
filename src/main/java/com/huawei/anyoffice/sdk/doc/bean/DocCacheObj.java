/*
 * Serializable cache entry holding one file size, read through its getter.
 */
package com.huawei.anyoffice.sdk.doc.bean;

import java.io.Serializable;

/**
 * 转换缓存的一项：转换时的文件大小
 */
public class DocCacheObj implements Serializable {
    private static final long serialVersionUID = 1L;
    private int fileSize;

    public int getFileSize() {
        return fileSize;
    }
}
