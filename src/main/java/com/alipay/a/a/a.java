/*
 * Array converter used in both directions by the dispatchers e and f. Encoding turns each element
 * into its plain form through f.b and collects the results in a list. Decoding builds an array of
 * the requested component type from a value of the json package's b class, converting each entry
 * through e.a. a(Class) accepts any array class.
 */
package com.alipay.a.a;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts between Java arrays and JSON arrays.
 */
public final class a implements i, j {

    @Override
    public final Object a(Object instance) {
        // Reflective Array access covers primitive arrays such as int[] as well as object arrays.
        final int len = Array.getLength(instance);
        List<Object> plain = new ArrayList<Object>();
        for (int i = 0; i < len; i++) {
            plain.add(f.b(Array.get(instance, i)));
        }
        return plain;
    }

    @Override
    public final boolean a(Class<?> clazz) {
        return clazz.isArray();
    }

    @Override
    public final Object a(Object plainJSON, Type type) {
        // The class must match exactly; any other input yields null, so e tries the next
        // converter.
        if (!plainJSON.getClass().equals(org.json.alipay.b.class)) {
            return null;
        }

        org.json.alipay.b jsonArray = (org.json.alipay.b) plainJSON;

        Class<?> componentType;
        // Example: List<String>[] arrives as a GenericArrayType and is rejected; any other type
        // must be a plain Class.
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        } else {
            Class<?> arrayType = (Class<?>) type;
            componentType = arrayType.getComponentType();
        }

        final int size = jsonArray.a();
        Object array = Array.newInstance(componentType, size);
        for (int index = 0; index < size; index++) {
            final Object plain = jsonArray.a(index);
            final Object elem = e.a(plain, componentType);
            // For a primitive component type the value is unwrapped, and a null element there
            // makes Array.set throw IllegalArgumentException.
            Array.set(array, index, elem);
        }

        return array;
    }

}
