/*
 * Mutable holder for a file being written in chunks: its name, declared length, byte content and a
 * write position.
 */
package com.huawei.anyoffice.sdk.doc.bean;

/**
 * 分块写入时累积的文件内容
 */
public class WriteFileObj {
    private String fileName;
    /**
     * Kept apart from the length of the content array.
     */
    private int fileLen;
    private byte[] fileContent;
    private int writeIndex;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileLen() {
        return fileLen;
    }

    public void setFileLen(int fileLen) {
        this.fileLen = fileLen;
    }

    public byte[] getFileContent() {
        return fileContent;
    }

    public void setFileContent(byte[] fileContent) {
        this.fileContent = fileContent;
    }

    public int getWriteIndex() {
        return writeIndex;
    }

    public void setWriteIndex(int writeIndex) {
        this.writeIndex = writeIndex;
    }

    /** 重置对象，为下次使用做准备 */
    public void reset() {
        // Clears every field to a new object's defaults, so content from the last file is not
        // kept.
        fileName = null;
        fileLen = 0;
        fileContent = null;
        writeIndex = 0;
    }
}
