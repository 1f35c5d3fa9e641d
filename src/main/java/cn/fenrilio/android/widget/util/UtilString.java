/*
 * String helpers: trimming zeros after a decimal point, and uppercase hex MD5 digests.
 */
package cn.fenrilio.android.widget.util;

import java.security.MessageDigest;

public enum UtilString {

    INSTANCE;

    /**
     * 去掉小数点后多余的零
     *
     * @param s 数字字符串
     * @return 处理后的字符串
     * @example 3.5000--->3.5
     * 456.00-->456
     */
    public String subZeroAndDot(String s) {
        // The guard leaves integers such as "100" intact, and it also skips strings that start
        // with a dot, such as ".50".
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    public String toMD5(String info) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes by that
            // encoding.
            byte[] strTemp = info.getBytes();
            //使用MD5创建MessageDigest对象
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);

            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Example: byte 0xAB sign-extends to an int, and the shift and mask give index 10
                // ('A'), while the low nibble gives 'B'. Each byte yields two digits, 32 in all.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

}
