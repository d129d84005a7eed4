/*
 * Reads the extras of an incoming single sign-on Intent, keeps the user name, password and server
 * address, and returns them through the getters. All parsing happens once in the constructor; the
 * getters only return what it stored. The credentials are URL-decoded as UTF-8 when the UrlEncoded
 * extra says so. If the Intent or its extras are missing, any of the three values is absent, or
 * decoding fails, no field is set and every getter returns null.
 */
package com.huawei.anyoffice.sdk.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SSOIntent extends Intent {

    private static final String TAG = "SSOIntent";

    /**
     * Of these keys the constructor reads only USERNAME, PASSWORD, SVNSERVER and URLENCODED; the
     * others are not read in this class.
     */
    public static final String USERNAME = "user_name";
    public static final String PASSWORD = "password";
    public static final String RETURNCODE = "ReturnCode";
    public static final String SVNPARAMS = "SvnParams";
    public static final String AUTH = "auth";
    public static final String PACKAGENAME = "PackageName";
    public static final String HOMEACTIVITY = "HomeActivity";
    public static final String SOURCE = "source";
    public static final String SVNSERVER = "SvnServer";
    public static final String SVNSERVERBACKUP = "SvnServerBackup";
    public static final String ENCCONTEXT = "EncContext";
    public static final String TERMINALID = "TerminalID";
    public static final String VERSION = "Version";
    public static final String URLENCODED = "UrlEncoded";

    private String username;
    private String password;
    private String svnServer;

    public SSOIntent(Intent intent) {
        String urlEncoded;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                Log.e(TAG, "no sso info of intent!");
            } else {

                // 获取SSO传递参数
                String svnServer = bundle.getString(SSOIntent.SVNSERVER);
                urlEncoded = bundle.getString(SSOIntent.URLENCODED);
                String username = bundle.getString(SSOIntent.USERNAME);
                String password = bundle.getString(SSOIntent.PASSWORD);


                Log.i(TAG, "SSOIntent:" + svnServer);

                // 判断是否非空
                if (username == null || password == null || svnServer == null) {
                    Log.e(TAG, "some sso info of intent is null !");
                } 
                // 参数被URL编码时进行解码
                else {
                    try {
                        // Decoding runs only for the exact string "true"; a missing extra or
                        // "TRUE" leaves the values as given. The server address is never decoded.
                        if ("true".equals(urlEncoded)) {
                            username = URLDecoder.decode(username, "UTF-8");
                            password = URLDecoder.decode(password, "UTF-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        Log.e(TAG, "UnsupportedEncodingException !");
                        return;
                    }
                    this.svnServer = svnServer.split(":")[0];
                    this.username = username;
                    this.password = password;
                }

            }
        }
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getServerAddress() {
        return svnServer;
    }
}
