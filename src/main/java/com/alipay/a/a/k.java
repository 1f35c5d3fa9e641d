/*
 * Decoder for Set targets. From a value of exactly the json package's b class it builds a HashSet,
 * converting each entry with e.a to the set's first type argument, or to Object for a raw Set. A
 * HashSet is returned whatever Set type is requested, and entries equal after conversion collapse
 * into one.
 */
package com.alipay.a.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Converts JSON arrays to Java sets.
 */
@SuppressWarnings("rawtypes")
public final class k implements i {

    @Override
    public final boolean a(final Class<?> clazz) {
        return Set.class.isAssignableFrom(clazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object a(final Object plainJSON, final Type type) {
        if (!plainJSON.getClass().equals(org.json.alipay.b.class)) {
            // Any other input gives null, so e moves on to its next converter.
            return null;
        }

        final org.json.alipay.b jsonArray = (org.json.alipay.b) plainJSON;

        final Collection set = new HashSet();

        final Type et = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;

        final int size = jsonArray.a();
        for (int index = 0; index < size; index++) {
            final Object plain = jsonArray.a(index);
            final Object elem = e.a(plain, et);
            set.add(elem);
        }

        return set;
    }

}
