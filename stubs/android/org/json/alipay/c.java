/*
 * The Alipay SDK's JSON object (obfuscated name org.json.alipay.c), over org.json. Nested objects
 * and arrays are handed out as c and b, which the converters of com.alipay.a.a test for.
 */
package org.json.alipay;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class c {

	final JSONObject o;

	public c(String json) {
		try {
			o = new JSONObject(json);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public c(Map<?, ?> map) {
		o = new JSONObject(map);
	}

	c(JSONObject o) {
		this.o = o;
	}

	public boolean b(String key) {
		return o.has(key);
	}

	public Object a(String key) {
		return w(o.opt(key));
	}

	public Iterator<String> keys() {
		return o.keys();
	}

	public static String c(String s) {
		return JSONObject.quote(s);
	}

	@Override
	public String toString() {
		return o.toString();
	}

	static Object w(Object v) {
		return v instanceof JSONObject ? new c((JSONObject) v) : v instanceof JSONArray ? new b((JSONArray) v) : v;
	}
}
