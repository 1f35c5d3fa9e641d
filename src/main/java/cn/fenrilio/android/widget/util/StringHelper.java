/*
 * Builds a string of pinyin initials for Chinese characters using pinyin4j and keeps every other
 * character as it is.
 */
package cn.fenrilio.android.widget.util;

import net.sourceforge.pinyin4j.PinyinHelper;

public class StringHelper {

    /**
     * 取每个汉字拼音的首字母（大写），其他字符原样保留
     *
     * @example "张三abc" ---> "ZSabc"
     */
    public static String getPinYinHeadChar(String str) {
        StringBuilder convert = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char word = str.charAt(i);
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null && pinyinArray.length > 0) {
                // A character with several readings uses only the first; pinyin4j gives readings
                // such as zhang1, whose first letter becomes Z.
                convert.append(Character.toUpperCase(pinyinArray[0].charAt(0)));
            } else {
                convert.append(word);
            }
        }
        return convert.toString();
    }

}
