/*
 * Decoding dispatcher: it holds converters in a fixed order and hands a plain value to the first
 * one that accepts the target class and returns non-null. The String entry point trims the text
 * and wraps bracketed or braced content in the json package's b or c type before dispatch. Among
 * the shown converters, k is tried before b, so a Set target is filled by k as a HashSet.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Json 用来处理外部输入的Object到指定Type的转换.<br><br>
 * 仅用作分发不同的输入到相应的{@link i}中.
 */
public final class e {

    static List<i> a_4 = new ArrayList<i>();

    static {
        a_4.add(new l());
        a_4.add(new d());
        a_4.add(new c());
        a_4.add(new h());
        a_4.add(new k());
        a_4.add(new b());
        a_4.add(new a());
        a_4.add(new g());
    }

    @SuppressWarnings({"unchecked", "null"})
    public static final <T> T a(final Object plainJSON, final Type type) {
        T result = null;
        for (i converter : a_4) {
            // Each converter is asked about the result of the a.b.a.a call on type; a null
            // conversion passes control to the next converter.
            if (converter.a(com.alipay.a.b.a.a(type))) {
                Object clazzObj = converter.a(plainJSON, type);
                if (clazzObj != null) {
                    result = (T) clazzObj;
                    break;
                }
            }
        }
        // Stays null when no converter produced a value.
        return result;
    }

    public static final Object a(String content, final Type type) {
        if (content == null || content.length() == 0) {
            return null;
        }
        content = content.trim();
        // Example: "  [1, 2] " trims to "[1, 2]" and is passed to the b constructor; text in
        // neither form is dispatched as the String itself.
        if (content.startsWith("[") && content.endsWith("]")) {
            return a(new org.json.alipay.b(content), type);
        }
        if (content.startsWith("{") && content.endsWith("}")) {
            return a(new org.json.alipay.c(content), type);
        }
        return a((Object) content, type);
    }

}
