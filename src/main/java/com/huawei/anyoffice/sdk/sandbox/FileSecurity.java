/*
 * Gives Java access to a native file layer through one file handle and one directory handle held
 * per instance. Files go through fsOpenFile, then fsReadFile or fsWriteFile, then fsCloseFile.
 * Directories go through fsOpenDir, then fsReadDir calls, then fsCloseDir. Opening again first
 * closes the handle already held. Path-based calls such as fsGetFileLength, fsCreateDir, fsRemove
 * and the existence checks need no open handle. The static initEnv and setSteadyKey pass setup
 * values straight to native code.
 */
package com.huawei.anyoffice.sdk.sandbox;

import android.util.Log;

public class FileSecurity {
    
    /**
     * Both 0 and -1 mean no open file. Any other value, negative ones included, is treated as a
     * live native handle.
     */
    private int fileDescriptor = -1;
    /**
     * Unlike the file handle, a directory handle counts as open only when greater than zero.
     */
    private int dirDescriptor = -1;
    
    /**
     * Non-static inner class that nativeReadDir fills in. type stays 0 unless the native side
     * writes it.
     */
    public class DirInfo
    {
        public String DirName = null;
        public int type = 0;
    }

    public String fsGetWorkPath() {
        return nativeGetWorkPath();
    }
    
    public boolean fsOpenFile(String name, String mode) {
        if (name == null || name.isEmpty()) {
            Log.i("svnapi", "Failure to open file: illegal parameter!");
            return false;
        }
        
        // A file still open on this instance is closed first. The handle is stored even when the
        // open fails, so a failed open leaves the instance treated as closed.
        if (fileDescriptor != 0 && (-1) != fileDescriptor) {
            fsCloseFile();
        }
        fileDescriptor = nativeOpenFile(name, mode);
        if (fileDescriptor  == 0 || (-1) == fileDescriptor) {
            Log.i("svnapi", "Failure to open file!");
            return false;
        }
        
        return true;
    }
    
    /**
     * Works by path and needs no open file. A bad name gives -1; other values come from native
     * code.
     */
    public int fsGetFileLength(String name) {
        if (name == null || name.isEmpty()) {
            Log.i("svnapi", "Failure to get file length: illegal parameter!");
            return -1;
        }
        
        return nativeGetFileLength(name);
    }
    
    /**
     * Returns true only when the native read returns a positive count. The count itself is not
     * returned.
     */
    public boolean fsReadFile(byte[] buffer) {
        if (buffer == null || buffer.length == 0) {
            Log.i("svnapi", "Failure to read file: illegal parameter!");
            return false;
        }
        
        if (fileDescriptor  == 0 || (-1) == fileDescriptor) {
            Log.i("svnapi", "Failure to read file: file not open yet!");
            return false;
        }
        
        int ret = nativeReadFile(buffer, fileDescriptor);
        if (ret <= 0) {
            Log.i("svnapi", "Failure to read file!");
            return false;
        }
        
        return true;
    }
    
    /**
     * Needs an open file. Any non-positive native result counts as failure.
     */
    public boolean fsWriteFile(byte[] buffer) {
        
        if (fileDescriptor  == 0 || (-1) == fileDescriptor) {
            Log.i("svnapi", "Failure to write file: illegal parameter!");
            return false;
        }
        
        int ret = nativeWriteFile(buffer, fileDescriptor);
        if (ret <= 0) {
            Log.i("svnapi", "Failure to write file!");
            return false;
        }
        
        return true;
    }
    
    /**
     * Resetting to -1 after the native close makes later read, write and close calls fail the open
     * check instead of reusing the old handle.
     */
    public void fsCloseFile() {
        
        if (fileDescriptor  == 0 || (-1) == fileDescriptor) {
            Log.i("svnapi", "Failure to close file: file not open yet!");
            return;
        }
        
        nativeCloseFile(fileDescriptor);
        fileDescriptor = -1;
    }
    
    public boolean fsOpenDir(String name) {
        if (name == null || name.isEmpty()) {
            Log.i("svnapi", "Failure to open dir: illegal parameter!");
            return false;
        }
        
        // As with files, a held directory is closed first. The new result is stored even on
        // failure, which leaves no open directory.
        if (dirDescriptor > 0) {
            fsCloseDir();
        }
        dirDescriptor = nativeOpenDir(name);
        if (dirDescriptor <= 0) {
            Log.i("svnapi", "Failure to open dir!");
            return false;
        }

        return true;
    }
    
    /**
     * Each call returns a new DirInfo, or null if no directory is open or nativeReadDir reports
     * false.
     */
    public DirInfo fsReadDir() {
        DirInfo dir = null;
        if (dirDescriptor <= 0) {
            Log.i("svnapi", "Failure to read dir: dir not open yet!");
            return dir;
        }
        
        dir = new DirInfo();
        if (!nativeReadDir(dir, dirDescriptor)) {
            Log.i("svnapi", "Failure to read dir!");
            return null;
        }

        return dir;
    }
    
    public void fsCloseDir() {
        if (dirDescriptor <= 0) {
            Log.i("svnapi", "Failure to close dir: dir not open yet!");
            return ;
        }
        
        nativeCloseDir(dirDescriptor);
        dirDescriptor = -1;
    }
    
    public boolean fsCreateDir(String name) {
        if (name == null || name.isEmpty()) {
            Log.i("svnapi", "Failure to create dir: illegal parameter!");
            return false;
        }
        
        if (!nativeCreateDir(name)) {
            Log.i("svnapi", "Failure to create dir!");
            return false;
        }
        
        return true;
    }
    
    public boolean fsRemove(String name) {
        if (name == null || name.isEmpty()) {
            Log.i("svnapi", "Failure to remove file/dir!");
            return false;
        }
        
        if (!nativeRemove(name)){
            Log.i("svnapi", "Failure to remove dir!");
            return false;
        }
        return true;
    }
    
    /**
     * Passed straight to native code, without the null or empty check the other path methods make.
     */
    public boolean isEncFolder(String name) {

        return nativeIsEncFolder(name);
    }
    
    public boolean isExist(String name) {

        return nativeIsExist(name);
    }
    
    public static void initEnv(String name){
        nativeInitEnv(name);
    }
    
    public static void setSteadyKey(String appId, String deviceId){
        nativeSetSteadyKey(appId, deviceId);
    }
    
    private native static void nativeInitEnv(String path);
    private native static void nativeSetSteadyKey(String appId, String deviceId);
    private native String nativeGetWorkPath();
    private native boolean nativeIsExist(String name);
    private native boolean nativeIsEncFolder(String name);
    private native int nativeOpenFile(String name, String mode);
    private native int nativeGetFileLength(String name);
    private native int nativeReadFile(byte[] buffer, int fd);
    private native int nativeWriteFile(byte[] buffer, int fd);
    private native void nativeCloseFile(int fd);
    private native int nativeOpenDir(String name);
    private native boolean nativeReadDir(DirInfo dir, int fd);
    private native void nativeCloseDir(int fd);
    private native boolean nativeCreateDir(String name);
    private native boolean nativeRemove(String name);
    private native boolean nativeRenameDir(String oldName, String newName);
}
