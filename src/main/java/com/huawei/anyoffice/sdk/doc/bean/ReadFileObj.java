/*
 * Mutable holder for one file's loaded content, its name and a read position, all set through
 * setters.
 */
package com.huawei.anyoffice.sdk.doc.bean;

/**
 * 分块读取时缓存的已解密文件内容
 */
public class ReadFileObj {
    private String fileName;
    private byte[] fileContent;
    private int readIndex;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public byte[] getFileContent() {
        return fileContent;
    }

    public void setFileContent(byte[] fileContent) {
        this.fileContent = fileContent;
    }

    public int getReadIndex() {
        return readIndex;
    }

    public void setReadIndex(int readIndex) {
        this.readIndex = readIndex;
    }

    /** 重置对象，下次读取重新加载 */
    public void reset() {
        fileName = null;
        fileContent = null;
        readIndex = 0;
    }
}
