package com.norlerel.dbt;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.stubserver.StubServer;
import com.norlerel.dbt.stubserver.StubState;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Shared test helper: starts the stub server (stubs/server) once per JVM on a free 127.0.0.1 port
 * and points the app at it through the system property dbt.base.url.
 *
 * IMPORTANT: call {@link #start()} BEFORE anything loads MyAction (e.g. in a static block or
 * @BeforeClass, before building an activity): MyAction.BASE_URL is a static final field read
 * once, when the class is loaded; a later property change is not seen.
 */
public final class TestServer {
	private static StubServer server;

	private TestServer() {
	}

	public static synchronized StubServer start() {
		if (server == null) {
			try {
				server = StubServer.start(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("dbt.base.url", server.getBaseUrl());
		}
		return server;
	}

	/** The server's live state (lists by name in state().db, sessions, codes, uploads). */
	public static StubState state() {
		return start().getState();
	}

	/** The last SMS code the server sent to this mobile. */
	public static String lastSmsCode(String mobile) {
		return state().lastSmsCode(mobile);
	}

	/** The last code the server sent to this e-mail address. */
	public static String lastEmailCode(String email) {
		return state().lastEmailCode(email);
	}

	/** A user of the server by account number (loginnum) or mobile, as the server holds it. */
	public static JSONObject user(String loginnumOrMobile) {
		return state().user(loginnumOrMobile);
	}

	/** An object of one of the server's lists (e.g. "tourOrders", "orderCode", "T1001"). */
	public static JSONObject find(String list, String key, Object value) {
		return state().find(list, key, value);
	}

	/**
	 * Logs a seeded user in without the login screen: opens a server session and writes what
	 * LoginActivity writes into UserPF. Needs the application to exist (Robolectric).
	 */
	public static void loginAs(String loginnum) {
		JSONObject u = user(loginnum);
		String userId = u.getString("userId");
		UserPF.saveString("SESSION_KEY", state().newSession(userId));
		UserPF.saveString("USER_ID", userId);
		UserPF.saveString("USER_DUO_BAO_ACCOUNT", u.getString("loginnum"));
		UserPF.saveString("USER_PHONE", u.getString("mobile"));
		UserPF.saveString("USER_NICK_NAME", u.getString("nickname"));
		UserPF.saveFloat("USER_MAX_MONEY", u.getFloatValue("maxNopassMoney"));
		UserPF.saveBoolean("IS_AGENCY", u.getBooleanValue("agency"));
		UserPF.saveBoolean("RESETPWD", false);
		UserPF.saveBoolean("IS_LOGIN", true);
	}

	/**
	 * Runs the main looper until the condition holds (the server's answer has arrived and been
	 * handled), for at most thirty seconds; fails the test otherwise.
	 */
	public static void await(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (true) {
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not reached in 30 s");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Waits until the screen has settled: the server has answered nothing new for 300 ms and the
	 * answers have been handled, as a user who waits for a screen to load before tapping.
	 */
	public static void settle() {
		long[] last = { -1 };
		long[] since = { 0 };
		await(() -> {
			long n = start().answered.get();
			long now = System.currentTimeMillis();
			if (n != last[0]) {
				last[0] = n;
				since[0] = now;
			}
			return now - since[0] >= 300;
		});
	}
}
