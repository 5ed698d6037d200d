/*
 * Turns bytes into a single line of Base64 text. NO_WRAP leaves out the line breaks the default
 * flag adds, and 10 bytes become 16 characters.
 */
package com.ixvevik.pictureflower.tools;

import android.util.Base64;

/**
 * Base64 编码
 */
public class Base64Util {

    /**
     * 编码为一行 Base64 文本（无换行），用于图片上传
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
