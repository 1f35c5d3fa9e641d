/*
 * Interface of the Alipay SDK's JSON converters (obfuscated name com.alipay.a.a.i): JSON value to
 * Java type, tried in turn by e.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;

public interface i {

	boolean a(Class<?> clazz);

	Object a(Object plainJSON, Type type);
}
