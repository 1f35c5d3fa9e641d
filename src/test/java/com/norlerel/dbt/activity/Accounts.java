package com.norlerel.dbt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the account tests: a fresh server user, screens, fields. */
final class Accounts {
	private Accounts() {
	}

	/** Adds a user of its own to the server (login password 123456, pay password 654321). */
	static JSONObject newUser(boolean withContacts) {
		JSONObject u = ScreenSteps.addUser("password", "123456", "paypwd", "654321", "sex", "1", "icon", "",
				"aliAccount", "", "IDCardNumber", "", "account", 0, "resetpwd", false);
		int id = u.getIntValue("userId");
		u.put("mobile", withContacts ? u.getString("mobile") : "");
		u.put("email", withContacts ? "u" + id + "@mail.example" : "");
		u.put("address", withContacts ? "杭州市文一路" + id + "号" : "");
		return u;
	}

	private static int mobiles;

	/** A mobile number no user has (users of newUser have 137…, the seed's 138/139…). */
	static String freeMobile() {
		return String.format("136%08d", ++mobiles);
	}

	static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).get();
	}

	/** The screen the given one started last, built with the intent it gave. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks the view (earlier toasts are forgotten). */
	static void click(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The error a ValidateUtil check put on the field. */
	static String error(Activity a, int id) {
		CharSequence e = ((TextView) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	static void awaitFinish(final Activity a) {
		TestServer.await(a::isFinishing);
	}
}
