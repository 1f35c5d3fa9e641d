/*
 * Alipay SDK JSON converter (obfuscated name com.alipay.a.a.l): strings, primitives and their
 * boxes, both ways.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;
import java.math.BigDecimal;

public final class l implements i, j {

	@Override
	public final Object a(Object instance) {
		return instance;
	}

	@Override
	public final boolean a(Class<?> clazz) {
		return com.alipay.a.b.a.a(clazz);
	}

	@Override
	public final Object a(Object plainJSON, Type type) {
		String s = plainJSON.toString();
		if (type == String.class) return s;
		if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(s);
		if (type == char.class || type == Character.class) return s.charAt(0);
		BigDecimal n = new BigDecimal(s);
		if (type == int.class || type == Integer.class) return n.intValue();
		if (type == long.class || type == Long.class) return n.longValue();
		if (type == double.class || type == Double.class) return n.doubleValue();
		if (type == float.class || type == Float.class) return n.floatValue();
		if (type == short.class || type == Short.class) return n.shortValue();
		return n.byteValue();
	}
}
