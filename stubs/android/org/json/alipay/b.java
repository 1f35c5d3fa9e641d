/*
 * The Alipay SDK's JSON array (obfuscated name org.json.alipay.b), over org.json.
 */
package org.json.alipay;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class b {

	final JSONArray o;

	public b(String json) {
		try {
			o = new JSONArray(json);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public b(List<?> list) {
		o = new JSONArray(list);
	}

	b(JSONArray o) {
		this.o = o;
	}

	public int a() {
		return o.length();
	}

	public Object a(int index) {
		return c.w(o.opt(index));
	}

	@Override
	public String toString() {
		return o.toString();
	}
}
