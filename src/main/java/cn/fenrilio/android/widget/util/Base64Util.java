/*
 * Encodes a string's bytes, in the platform default charset, as Base64 on one line.
 */
package cn.fenrilio.android.widget.util;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public class Base64Util {

    public static String encryptBASE64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

}
