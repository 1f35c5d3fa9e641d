/*
 * Interface of the Alipay SDK's JSON converters (obfuscated name com.alipay.a.a.j): Java value to
 * plain JSON value (String, number, boolean, List, Map), tried in turn by f.
 */
package com.alipay.a.a;

public interface j {

	boolean a(Class<?> clazz);

	Object a(Object instance);
}
