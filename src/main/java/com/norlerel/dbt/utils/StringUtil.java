/*
 * Reports whether one string contains another, returning the text "true" or "false" rather than a
 * boolean.
 */
package com.norlerel.dbt.utils;

import android.text.TextUtils;

public class StringUtil {
    public static String isExist(String str, String str2) {
        boolean isFlag = false;

        // A null or empty str yields "false" without searching.
        if (TextUtils.isEmpty(str)) {

            return String.valueOf(isFlag);
        }

        // indexOf returns -1 when str2 is absent; an empty str2 matches at 0, giving "true" for
        // any non-empty str.
        int index = str.indexOf(str2);
        if (index >= 0) {
            isFlag = true;
        } else {
            isFlag = false;
        }
        return String.valueOf(isFlag);
    }
}
