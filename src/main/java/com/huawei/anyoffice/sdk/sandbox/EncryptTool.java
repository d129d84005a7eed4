/*
 * Wraps native encryption of strings and adds Base64 and hex-digest helpers. Encrypt sizes a
 * buffer with nativeGetEncryptLen and fills it with nativeEncrypt, getEncText turns the result
 * into Base64, and encryption chains the two. Going back, getEncData decodes Base64, Decrypt runs
 * nativeDecrypt, and decryption chains them. Most failures are logged and give null, empty or
 * unchanged results, though decoding and decryption fall back to the raw input bytes.
 */
package com.huawei.anyoffice.sdk.sandbox;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptTool {
    
    private static final boolean Encryptswitch = true;
    private static final String LOGTAG = "ENCTOOL";
    
    /**
     * Returns null for null or empty text, when the native length query gives zero or less, or
     * when nativeEncrypt reports failure. The buffer size comes from the text's byte count in the
     * platform default charset, which the native side maps to a ciphertext size.
     */
    public static byte[] Encrypt(String text) {
        
        byte[] encData = null;
        if (text == null || text.isEmpty()) {
            Log.e("Security", "Failure to encrypt text: illegal parameter!");
            return encData;
        }

        int encDataLen = (int) nativeGetEncryptLen(text.getBytes().length);

        if (encDataLen <= 0) {
            Log.e("Security", "Failure to get enc data len!");
            return null;
        }

        encData = new byte[encDataLen];

        if (!nativeEncrypt(text, encData)) {
            Log.e("Security", "Failure to enc text!");
            return null;
        }
        Log.i("Security", "enc end!");

        return encData;
    }

    /**
     * Base64.DEFAULT inserts line breaks and a trailing newline, and getEncData decodes with the
     * same flag. Null or empty input gives an empty string, not null.
     */
    public static String getEncText(byte[] encData) {

        if (encData == null || encData.length == 0) {
            Log.e("Security", "Failure to getEncText: illegal parameter");
            return "";
        }
        return Base64.encodeToString(encData, Base64.DEFAULT);
    }
    /**
     * Null input gives null. If decoding throws, the string's own bytes are returned, so text that
     * is not Base64 reaches Decrypt unchanged.
     */
    public static byte[] getEncData(String encText) {
        
        byte[] data = null;
        try {
            data = (encText == null ? null : Base64.decode(encText, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("Security", "Failure to decode encrypted data: " + e.toString());
            data = encText.getBytes();
        }
        return data;
    }
    
    /**
     * If nativeDecrypt returns null, the input bytes themselves become the returned string. Both
     * conversions use the platform default charset.
     */
    public static String Decrypt(byte[] encData) {
        
        String decText = null;
        
        if (encData == null || encData.length == 0) {
            Log.e("Security", "Failure to decrypt text: illegal parameters");
            return decText;
        }

        Log.i("Security", "Decrypt");
        byte[] decData = nativeDecrypt(encData);

        if (decData == null) {
            decText = new String(encData);
            Log.e("Security", "Failure to dec data!");
        } else {
            decText = new String(decData);
        }

        return decText;
    }

    public static String encryption(String str){
        Log.i("Security", "encryption string");
        byte[] encData = EncryptTool.Encrypt(str);
        if (encData == null) {
            Log.e("Security", "Failure to encrypt text!");
            return null;
        }
        
        return EncryptTool.getEncText(encData);
        
    }
    
    /**
     * When decoding yields nothing (null or empty str), str itself is returned. Otherwise
     * Decrypt's result is returned.
     */
    public static String decryption(String str){
        Log.i("Security", "decryption string");
        byte[] encData = EncryptTool.getEncData(str);
        if (encData == null || encData.length == 0) {
            Log.e("Security", "Failure to decrypt text!");
            return str;
        }
        
        return EncryptTool.Decrypt(encData);
        
    }
    
    /**
     * 对输入的字符串进行MD5计算
     */
    public static String digestMD5(String srcStr) {
        String resultstr = null;
        // Null input is only logged and yields null. A missing MD5 provider also yields null.
        if (srcStr == null) {
            Log.e(LOGTAG, "Caculate MD5-digest NULL-Parameter Error");
        } else {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(srcStr.getBytes());
                byte[] resArray = md5.digest();
                StringBuffer strbuf = new StringBuffer("");
                for (int i = 0; i < resArray.length; i++) {
                    // Adding 256 maps a signed byte to 0..255, and values below 16 get a leading
                    // zero so each byte is two hex digits. For example, -2 becomes 254 and "fe",
                    // and 10 becomes "0a", so 16 digest bytes give 32 characters.
                    int resByte = resArray[i];
                    if (resByte < 0) {
                        resByte += 256;
                    }
                    if (16 > resByte) {
                        strbuf.append("0");
                    }
                    strbuf.append(Integer.toHexString(resByte));
                }
                resultstr = strbuf.toString();
            } catch (NoSuchAlgorithmException e) {
                Log.e(LOGTAG, "No MD5 AlgorithmException Error");
                e.printStackTrace();
            }
        }
        return resultstr;
    }

    public static String digestSHA256(String originalStr) {
        // Null input throws NullPointerException here. A missing SHA-256 provider is rethrown
        // unchecked rather than returning null as digestMD5 does.
        byte[] bytes = originalStr.getBytes();

        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-256");
            algorithm.reset();
            algorithm.update(bytes);
            byte[] resultbytes = algorithm.digest();

            StringBuffer sBuf = new StringBuffer();

            for (int i = 0, len = resultbytes.length; i < len; i++) {
                // Masking with 0xFF gives the same 0..255 value as digestMD5's +256 step (for
                // example, -1 becomes "ff"). With padding, the 32 digest bytes give 64 hex
                // characters.
                int value = 0x000000FF & resultbytes[i];
                if (value < 0x10) {
                    sBuf.append(0);
                }

                sBuf.append(Integer.toHexString(value));
            }

            return sBuf.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e("Security", "toSHA256(): " + e);
            throw new RuntimeException(e);
        }
    }
    
    private native static byte[] nativeDecrypt(byte[] encData);
    private native static boolean nativeEncrypt(String text, byte[] encData);

    private native static long nativeGetEncryptLen(long text);

}
