/*
 * Type helpers of the Alipay SDK's JSON converters (obfuscated name com.alipay.a.b.a).
 */
package com.alipay.a.b;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class a {

	// The class a type stands for: List<String> gives List, T[] an array class.
	public static Class<?> a(Type type) {
		if (type instanceof ParameterizedType) {
			return a(((ParameterizedType) type).getRawType());
		}
		if (type instanceof GenericArrayType) {
			return Array.newInstance(a(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
		}
		return (Class<?>) type;
	}

	// Whether the class is written as a plain JSON value: strings, primitives and their boxes.
	public static boolean a(Class<?> clazz) {
		return clazz.isPrimitive() || clazz == String.class || clazz == Boolean.class || clazz == Character.class
				|| clazz == Integer.class || clazz == Long.class || clazz == Double.class || clazz == Float.class
				|| clazz == Short.class || clazz == Byte.class;
	}
}
