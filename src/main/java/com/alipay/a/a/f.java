/*
 * Encoding dispatcher: b turns an object into plain values through the first converter that
 * accepts its class and returns non-null, and a turns that plain value into text. g comes last and
 * accepts every class, returning a sorted map of fields, so objects no earlier converter takes
 * become maps. k is not listed, as it implements only i.
 */
package com.alipay.a.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Json 用来处理外部输入的Object到指定Type(JsonType)的转换.<br><br>
 * 仅用作分发不同的输入到相应的{@link j}中.
 */
public final class f {

    private static List<j> a_4 = new ArrayList<j>();
    static {
        a_4.add(new l());
        a_4.add(new d());
        a_4.add(new c());
        a_4.add(new h());
        a_4.add(new b());
        a_4.add(new a());
        a_4.add(new g());
    }

    public static String a(Object instance) {
        String json = null;
        if (instance != null) {
            Object plain = b(instance);
            // Plain values that pass the a.b.a.a check are turned into text by c.c applied to
            // their toString.
            if (com.alipay.a.b.a.a(plain.getClass())) {
                json = org.json.alipay.c.c(plain.toString());
            } else if (Collection.class.isAssignableFrom(plain.getClass())) {
                // The cast to List relies on the collection encoders returning lists, as a and b
                // in this package do.
                @SuppressWarnings("rawtypes")
                List list = (List) plain;
                org.json.alipay.b jsonListObj = new org.json.alipay.b(list);
                json = jsonListObj.toString();
            } else if (Map.class.isAssignableFrom(plain.getClass())) {
                @SuppressWarnings("rawtypes")
                Map map = (Map) plain;
                org.json.alipay.c jsonObj = new org.json.alipay.c(map);
                json = jsonObj.toString();
            } else {
                throw new IllegalArgumentException("Unsupported Class : " + plain.getClass());
            }
        }
        // A null instance gives null.
        return json;
    }

    public static Object b(final Object instance) {
        if (instance != null) {

            for (j encoder : a_4) {
                if (encoder.a(instance.getClass())) {
                    Object plain = encoder.a(instance);
                    if (plain != null) {
                        return plain;
                    }
                }
            }

            throw new IllegalArgumentException("Unsupported Class : " + instance.getClass());
        }
        return null;
    }

}
