/*
 * Alipay SDK JSON converter (obfuscated name com.alipay.a.a.c): maps and JSON objects. Keys are
 * written as strings; a Map<K, V> target gets its values converted to V.
 */
package com.alipay.a.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class c implements i, j {

	@Override
	public final Object a(Object instance) {
		Map<String, Object> plain = new TreeMap<String, Object>();
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) instance).entrySet()) {
			plain.put(String.valueOf(entry.getKey()), f.b(entry.getValue()));
		}
		return plain;
	}

	@Override
	public final boolean a(Class<?> clazz) {
		return Map.class.isAssignableFrom(clazz);
	}

	@Override
	public final Object a(Object plainJSON, Type type) {
		if (!plainJSON.getClass().equals(org.json.alipay.c.class)) {
			return null;
		}
		org.json.alipay.c jsonObj = (org.json.alipay.c) plainJSON;
		Type vt = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = jsonObj.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, e.a(jsonObj.a(key), vt));
		}
		return map;
	}
}
