/*
 * Guesses a text charset from raw bytes by trying rules in a fixed order and returning the first
 * one that fits.
 */
package com.huawei.anyoffice.sdk.doc.util;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * 文本编码检测：UTF-16(带BOM)、纯ASCII、UTF-8，其余按GBK，GBK也不合法时按BIG5
 */
public class EncodingDetect {

    public static String getEncode(byte[] data) {
        // A byte-order mark in either byte order means UTF-16.
        if (data.length >= 2 && ((data[0] == (byte) 0xFE && data[1] == (byte) 0xFF)
                || (data[0] == (byte) 0xFF && data[1] == (byte) 0xFE))) {
            return "UTF-16";
        }
        boolean ascii = true;
        for (byte b : data) {
            if (b < 0) {
                ascii = false;
                break;
            }
        }
        // An array with no byte at or above 0x80, including an empty array, is ASCII.
        if (ascii) {
            return "ASCII";
        }
        if (decodes(data, "UTF-8")) {
            return "UTF-8";
        }
        return decodes(data, "GBK") ? "GBK" : "BIG5";
    }

    private static boolean decodes(byte[] data, String charset) {
        try {
            // REPORT makes the decoder throw on bad or unmappable input instead of substituting,
            // so success means every byte decoded.
            Charset.forName(charset).newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }
}
