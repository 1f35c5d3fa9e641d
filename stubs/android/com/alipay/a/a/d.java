/*
 * Alipay SDK JSON converter (obfuscated name com.alipay.a.a.d): dates, as milliseconds since 1970.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.Date;

public final class d implements i, j {

	@Override
	public final Object a(Object instance) {
		return ((Date) instance).getTime();
	}

	@Override
	public final boolean a(Class<?> clazz) {
		return Date.class.isAssignableFrom(clazz);
	}

	@Override
	public final Object a(Object plainJSON, Type type) {
		return new Date(Long.parseLong(plainJSON.toString()));
	}
}
