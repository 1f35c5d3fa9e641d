/*
 * Alipay SDK JSON converter (obfuscated name com.alipay.a.a.h): enums, by constant name.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;

public final class h implements i, j {

	@Override
	public final Object a(Object instance) {
		return ((Enum<?>) instance).name();
	}

	@Override
	public final boolean a(Class<?> clazz) {
		return Enum.class.isAssignableFrom(clazz);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public final Object a(Object plainJSON, Type type) {
		return Enum.valueOf((Class) type, plainJSON.toString());
	}
}
