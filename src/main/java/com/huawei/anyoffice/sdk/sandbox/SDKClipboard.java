/*
 * Keeps copied text off the system clipboard while the app is in the background and routes reads
 * and writes through a native store. onPause saves the system text into a field and overwrites the
 * clipboard with blanks. onResume puts the saved text back if only the blank placeholder remains.
 * setText clears the system clipboard and stores text natively, while getText prefers real system
 * text and falls back to the native store.
 */
package com.huawei.anyoffice.sdk.sandbox;

import android.content.Context;
import android.text.ClipboardManager;

import com.huawei.anyoffice.sdk.SDKContext;
import com.huawei.anyoffice.sdk.log.Log;

public class SDKClipboard extends ClipboardManager {

    private String TAG = "SDKClipboard";
    /**
     * Created on the first getInstance call and kept in this static field.
     */
    private static SDKClipboard instance = null;
    
    /**
     * System text saved by onPause for onResume to restore. It is not cleared after restoring.
     */
    private String text;
    
    private SDKClipboard(){
        
    }
    
    public static SDKClipboard getInstance(){
        if(null == instance){
            instance = new SDKClipboard();
        }
        return instance;
    }
    
    /**
     * on pause 清空系统剪贴板
     */
    public void onPause(Context activity) {
        if(null == activity){
            Log.e(TAG, " SVN_API_Clipboard_FrontToBack para is null ");
            return;
        }
        ClipboardManager cm = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        // 如果剪贴板为空，则直接返回
        if (cm.getText() == null) {
            return;
        }

        // 如果不为空，获取复制文本
        text = cm.getText().toString();

        // 设置若干空字符串
        int setEmptyStrNum = 20;
        String[] tempStr = new String[setEmptyStrNum];

        tempStr[0] = " ";
        // Each entry is one space longer than the last, giving lengths 1 to 20. Writing them
        // replaces the clipboard 20 times before a single space is left as the placeholder
        // onResume checks for.
        for (int i = 1; i < setEmptyStrNum; i++) {
            tempStr[i] = tempStr[i - 1] + " ";
        }

        // 用空字符串循环覆盖系统剪贴板
        for (int i = 0; i < setEmptyStrNum; i++) {
            cm.setText(tempStr[i]);
        }
        cm.setText(" ");

        Log.d(TAG, " SVN_API_Clipboard_FrontToBack ");
    }
    
    /**
     * on resume 重新设置系统剪贴板
     */
    public void onResume(Context activity) {

        if (null == activity) {
            Log.e(TAG, " SVN_API_Clipboard_BackToFront para is null ");
            return;
        }
        ClipboardManager cm = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        // Restores only when the clipboard is empty or still holds the one-space placeholder. Any
        // other text is left untouched.
        if (cm.getText() == null || " ".equals(cm.getText())) {
            if (text != null && !text.equals("")) {
                cm.setText(text);
            }
            Log.d(TAG, " SVN_API_Clipboard_BackToFront ");
        } else {
            return;
        }
    }
    
    /**
     * 业务主动获取剪贴板内容，优先从系统获取，系统为空时从SDK获取
     */
    public CharSequence getText() {
        Context appContext = SDKContext.getInstance().getAppContext();
        if (null != appContext) {
            ClipboardManager clip = (ClipboardManager) appContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != clip && clip.getText() != null) {
            	String sysText = clip.getText().toString();
            	// Blank text, including the one-space placeholder, counts as empty, so the native
            	// copy is used.
            	if(null!= sysText && !sysText.equals("") && !sysText.equals(" ")){
            		Log.i(TAG, "gettext from sys");
            		return clip.getText();
            	}
            	
            }
        }
        Log.i(TAG, "gettext from sdk");
        return nativeGetText();
    }
    
    // 覆盖并清空系统剪贴板
    private void clearSysClipboard(){
    	Context appContext = SDKContext.getInstance().getAppContext();
    	if(null == appContext){
    		Log.e(TAG, "clearSysClipboard: SDK not init");
    		return;
    	}
        ClipboardManager cm = (ClipboardManager)appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if(null == cm){
        	Log.e(TAG, "clearSysClipboard: get sys clip service failed");
        	return;
        }
        cm.setText(" ");
        cm.setText("");
        return;
    }
    
    /**
     * 业务主动设置剪贴板内容
     */
    public void setText(CharSequence text) {
    	
    	clearSysClipboard();
        // A null argument throws NullPointerException here, after the system clipboard has already
        // been cleared.
        nativeSetText(text.toString());
    }

    public boolean hasText() {
        return nativeHasText();
    }

    private native void nativeSetText(String value);           //设置剪贴板内容
    private native String nativeGetText();                    //获取剪贴板内容
    private native boolean nativeHasText();                    //判断剪贴板是否有内容
    

   
}
