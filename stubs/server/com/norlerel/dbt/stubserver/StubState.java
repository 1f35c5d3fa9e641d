/*
 * Stand-in for the app's backend: the server's in-memory state, seeded from seed.json (beside this
 * class on the class path). Every list of the seed is a JSON array of objects whose keys are the
 * app's entity properties; keys starting with "_" are the server's own and are never sent.
 * In the seed, "{base}" stands for the server's base URL and "{day+N}"/"{day-N}" for the date
 * (yyyy-MM-dd) N days from today.
 */
package com.norlerel.dbt.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubState {
	public final String baseUrl;
	/** All lists of the seed, by name (users, sellers, tourOrders, ...). */
	public final JSONObject db;
	/** userId -> session key. */
	public final Map<String, String> sessions = new HashMap<String, String>();
	/** mobile -> last SMS code sent; e-mail -> last code sent. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	public final Map<String, String> emailCodes = new HashMap<String, String>();
	/** path -> bytes of uploaded files (avatars). */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private int seq;

	public StubState(String baseUrl) {
		this.baseUrl = baseUrl;
		String text = read("seed.json").replace("{base}", baseUrl);
		Matcher m = Pattern.compile("\\{day([+-]\\d+)\\}").matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, day(Integer.parseInt(m.group(1).replace("+", ""))));
		}
		m.appendTail(sb);
		db = JSON.parseObject(sb.toString(), Feature.OrderedField);
		expandDatePrices();
	}

	/** Seed date prices are ranges of days ({typeId, from, to, price}); keep one row per day. */
	private void expandDatePrices() {
		JSONArray rows = new JSONArray();
		for (JSONObject r : all("datePrices")) {
			for (int d = r.getIntValue("from"); d <= r.getIntValue("to"); d++) {
				JSONObject row = new JSONObject();
				row.put("typeId", r.getIntValue("typeId"));
				row.put("time", day(d));
				row.put("currentPrice", r.getDoubleValue("price"));
				rows.add(row);
			}
		}
		db.put("datePrices", rows);
	}

	private String read(String name) {
		try {
			InputStream in = StubState.class.getResourceAsStream(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The objects of one list (live: changes stay in the state). */
	public List<JSONObject> all(String list) {
		JSONArray a = db.getJSONArray(list);
		if (a == null) {
			a = new JSONArray();
			db.put(list, a);
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < a.size(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	public void add(String list, JSONObject o) {
		all(list);
		db.getJSONArray(list).add(o);
	}

	public void remove(String list, JSONObject o) {
		db.getJSONArray(list).remove(o);
	}

	/** Objects whose key has this value (compared as text). */
	public List<JSONObject> filter(String list, String key, Object value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : all(list)) {
			if (String.valueOf(value).equals(o.getString(key))) {
				out.add(o);
			}
		}
		return out;
	}

	public JSONObject find(String list, String key, Object value) {
		List<JSONObject> l = filter(list, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	public int nextId(String list, String key) {
		int max = 0;
		for (JSONObject o : all(list)) {
			max = Math.max(max, o.getIntValue(key));
		}
		return max + 1;
	}

	/** The user whose account number (loginnum) or mobile this is. */
	public JSONObject user(String loginnumOrMobile) {
		JSONObject u = find("users", "loginnum", loginnumOrMobile);
		return u != null ? u : find("users", "mobile", loginnumOrMobile);
	}

	/** Opens a session for the user; tests may use it to log in without the login screen. */
	public String newSession(String userId) {
		String key = StubServer.md5(userId + System.nanoTime() + random.nextInt());
		sessions.put(userId, key);
		return key;
	}

	/** Records and prints a verification code sent to a mobile (SMS) or an e-mail address. */
	public String sendCode(String target, boolean email) {
		String code = String.format("%06d", random.nextInt(1000000));
		(email ? emailCodes : smsCodes).put(target, code);
		System.out.println("[stub-server] " + (email ? "e-mail" : "SMS") + " code for " + target + ": " + code);
		return code;
	}

	public String lastSmsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	public String lastEmailCode(String email) {
		return emailCodes.get(email);
	}

	/** New order / recharge number: prefix, time and a sequence. */
	public String newCode(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", ++seq % 1000);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The few bytes served as the update package. */
	public byte[] apk() {
		JSONObject v = db.getJSONObject("version");
		return ("PK\u0003\u0004dbt-" + v.getString("latest")).getBytes(StandardCharsets.ISO_8859_1);
	}
}
