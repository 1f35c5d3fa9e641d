/*
 * Drives registration against the test server, starting from the login screen each time. One test
 * follows the whole path: code request, countdown, registration, the return to the login screen
 * with the number filled in, and the automatic login that stores the user's id and phone. The
 * other test checks each refusal: a code typed before any request, a malformed number, a
 * registered number, a number changed after sending, and a wrong code. Results that arrive
 * asynchronously are waited for through toasts rather than read at once.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.Accounts.*;
import static com.norlerel.dbt.activity.ScreenSteps.awaitToast;
import static com.norlerel.dbt.activity.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.UserPF;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Register with the SMS code, reached from the login screen, then the automatic login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Starts the server once for the class; each test takes a number from freeMobile so that
	 * registrations don't collide.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * Taps the login header's right text and builds the register screen that tap started, keeping
	 * the login controller alive for the return.
	 */
	private static RegisterActivity openRegister(ActivityController<LoginActivity> lc) {
		click(lc.get(), R.id.header_right_text);
		return next(lc.get(), RegisterActivity.class).get();
	}

	/**
	 * Types the number before tapping get-code, since the tap reads the phone field.
	 */
	private static void requestCode(RegisterActivity reg, String mobile) {
		type(reg, R.id.register_user_phone_edittext, mobile);
		click(reg, R.id.register_get_code_btn);
	}

	@Test
	public void registerWithSmsCodeThenLogsInAutomatically() {
		ActivityController<LoginActivity> lc = start(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		RegisterActivity reg = openRegister(lc);
		String mobile = freeMobile();
		type(reg, R.id.register_user_pwd_edittext, "abc123");
		requestCode(reg, mobile);
		// The send answer comes back asynchronously, so the test waits for its toast instead of
		// checking right after the click.
		awaitToast(reg, R.string.send_captcha_success);
		assertFalse("countdown runs", reg.findViewById(R.id.register_get_code_btn).isEnabled());

		// Uses the code the server recorded as sent to this number, which is the only code it
		// accepts.
		type(reg, R.id.register_code_edittext, TestServer.lastSmsCode(mobile));
		click(reg, R.id.register_register_btn);
		awaitToast(reg, R.string.success_register);
		// The server's user record shows the password was stored as typed.
		JSONObject u = TestServer.user(mobile);
		assertEquals("abc123", u.getString("password"));
		assertTrue(reg.isFinishing());

		// Registration finishes and starts the login screen again; newIntent hands that intent to
		// the running login instance rather than building a new one.
		Intent back = shadowOf(reg).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		lc.newIntent(back);
		assertEquals(mobile, text(lc.get(), R.id.login_user_name_edittext));
		// Advances the main looper's clock by one second so that the automatic login posted after
		// the return can run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		awaitFinish(lc.get());
		assertEquals(u.getString("userId"), UserPF.readString("USER_ID", ""));
		assertEquals(mobile, UserPF.readString("USER_PHONE", ""));
	}

	@Test
	public void codeRulesAndRefusals() {
		RegisterActivity reg = openRegister(start(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)));
		String mobile = freeMobile();
		type(reg, R.id.register_user_phone_edittext, mobile);
		type(reg, R.id.register_user_pwd_edittext, "abc123");
		// A code typed before any request is refused with a toast, and no request is made.
		type(reg, R.id.register_code_edittext, "123456");
		click(reg, R.id.register_register_btn);
		awaitToast(reg, R.string.please_send_captcha);

		// A seven-digit number is refused on the field itself, and no toast is shown.
		requestCode(reg, "1380000");
		assertEquals("请输入正确的手机号", error(reg, R.id.register_user_phone_edittext));
		// An already registered number is refused by the server, so the countdown never starts and
		// the button stays enabled.
		requestCode(reg, newUser(true).getString("mobile"));
		awaitToast("该手机号已注册");
		assertTrue(reg.findViewById(R.id.register_get_code_btn).isEnabled());

		requestCode(reg, mobile);
		awaitToast(reg, R.string.send_captcha_success);
		// Changing the number after the code was sent invalidates that code and re-enables the
		// get-code button.
		type(reg, R.id.register_user_phone_edittext, freeMobile());
		click(reg, R.id.register_register_btn);
		awaitToast(reg, R.string.please_send_captcha_again);
		assertTrue("a new code may be asked for", reg.findViewById(R.id.register_get_code_btn).isEnabled());

		type(reg, R.id.register_user_phone_edittext, mobile);
		String code = TestServer.lastSmsCode(mobile);
		// Picks a code that can't match the real one: if the sent code is 111111 it types 222222,
		// otherwise 111111.
		type(reg, R.id.register_code_edittext, code.equals("111111") ? "222222" : "111111");
		click(reg, R.id.register_register_btn);
		awaitToast("验证码错误");
		// No user exists for the number, and the register button is enabled again so the user can
		// retry.
		assertNull(TestServer.user(mobile));
		assertTrue(reg.findViewById(R.id.register_register_btn).isEnabled());
	}
}
