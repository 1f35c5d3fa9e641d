/*
 * Tests resetting a forgotten password through an SMS code, and changing the login and pay
 * passwords, on the real screens against a stub server. codeStep and newPassword drive the forget
 * and new-password screens. openChange and change drive the change screen opened from settings. A
 * test reads the code through TestServer.lastSmsCode and checks the result on the user object
 * returned by newUser. The users start with the login password 123456 and the pay password 654321,
 * as the refusal tests show.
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

/** Reset a forgotten password (from login, from the change screen); change login/pay password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** Asks for the code on the forget screen and goes on to the new-password screen. */
	private static UpdatePwdActivity codeStep(ForgetPasswordActivity forget, String mobile) {
		// The code is read from what the stub server recorded for this mobile, then typed as a
		// user would.
		type(forget, R.id.forget_user_phone_edittext, mobile);
		click(forget, R.id.forgetr_get_code_btn);
		awaitToast(forget, R.string.send_captcha_success);
		type(forget, R.id.forgetr_code_edittext, TestServer.lastSmsCode(mobile));
		click(forget, R.id.forget_next_btn);
		return next(forget, UpdatePwdActivity.class).get();
	}

	private static void newPassword(UpdatePwdActivity pwd, String first, String second) {
		type(pwd, R.id.update_pwd_edittext1, first);
		type(pwd, R.id.update_pwd_edittext2, second);
		click(pwd, R.id.btnSure);
	}

	private static UpdatePasswordActivity openChange(boolean pay) {
		SettingsActivity settings = start(SettingsActivity.class);
		click(settings, pay ? R.id.tvUpdatePayPassword : R.id.tvUpdatePassword);
		return next(settings, UpdatePasswordActivity.class).get();
	}

	private static void change(UpdatePasswordActivity a, String old, String pwd, String affirm) {
		type(a, R.id.etOld, old);
		type(a, R.id.etNew, pwd);
		type(a, R.id.etAffirm, affirm);
		click(a, R.id.btnSure);
	}

	@Test
	public void forgottenPasswordIsResetThenLogsIn() {
		JSONObject u = newUser(true);
		// A controller is kept so that the login screen can receive the reset's return intent
		// later.
		ActivityController<LoginActivity> lc = start(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		click(lc.get(), R.id.login_forget_pwd_textview);
		UpdatePwdActivity pwd = codeStep(next(lc.get(), ForgetPasswordActivity.class).get(), u.getString("mobile"));
		newPassword(pwd, "newpw1", "newpw1");
		awaitToast(pwd, R.string.success_update);
		// The server stores the new password on the user object itself.
		assertEquals("newpw1", u.getString("password"));

		Intent back = shadowOf(pwd).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		// The reset returns to the existing login screen through onNewIntent.
		lc.newIntent(back);
		// Runs main-looper work due within a second so that the login started by the new intent
		// can complete.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		awaitFinish(lc.get());
		// A finished login stores the user id in preferences.
		assertEquals(u.getString("userId"), UserPF.readString("USER_ID", ""));
	}

	@Test
	public void resetRefusals() {
		JSONObject u = newUser(true);
		ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
		String free = freeMobile();
		type(forget, R.id.forget_user_phone_edittext, free);
		click(forget, R.id.forgetr_get_code_btn);
		awaitToast(forget, R.string.phone_is_not_register);
		// No code is recorded for an unregistered number, and the button stays enabled for another
		// try.
		assertNull(TestServer.lastSmsCode(free));
		assertTrue(forget.findViewById(R.id.forgetr_get_code_btn).isEnabled());

		UpdatePwdActivity pwd = codeStep(forget, u.getString("mobile"));
		newPassword(pwd, "newpw1", "newpw2");
		// Mismatched entries are caught on the screen with a field error, before any request is
		// sent.
		assertEquals("两次输入的密码不一致", error(pwd, R.id.update_pwd_edittext2));
		// Replacing the stored code makes the code already typed wrong, so the server refuses the
		// reset and the password stays 123456.
		TestServer.state().smsCodes.put(u.getString("mobile"), "000000");
		newPassword(pwd, "newpw1", "newpw1");
		awaitToast("验证码错误");
		assertEquals("123456", u.getString("password"));
		assertFalse(pwd.isFinishing());
	}

	@Test
	public void forgetLinkOfChangeScreenResetsWithStoredPhone() {
		JSONObject u = newUser(true);
		TestServer.loginAs(u.getString("loginnum"));
		UpdatePasswordActivity change = openChange(false);
		click(change, R.id.tvPasswordForget);
		ForgetPasswordActivity forget = next(change, ForgetPasswordActivity.class).get();
		// When opened from the change screen, the phone field is filled with the stored mobile and
		// locked.
		assertFalse(forget.findViewById(R.id.forget_user_phone_edittext).isEnabled());
		assertEquals(u.getString("mobile"), text(forget, R.id.forget_user_phone_edittext));

		UpdatePwdActivity pwd = codeStep(forget, u.getString("mobile"));
		newPassword(pwd, "newpw3", "newpw3");
		awaitFinish(pwd);
		assertEquals("newpw3", u.getString("password"));
		// The finished reset leads back to the change screen.
		next(pwd, UpdatePasswordActivity.class);
	}

	@Test
	public void changeLoginAndPayPassword() {
		JSONObject u = newUser(true);
		TestServer.loginAs(u.getString("loginnum"));
		UpdatePasswordActivity login = openChange(false);
		assertEquals(login.getString(R.string.update_login_pwd), text(login, R.id.header_title));
		change(login, "123456", "abc789", "abc789");
		awaitToast(login, R.string.success_update);
		awaitFinish(login);
		assertEquals("abc789", u.getString("password"));

		UpdatePasswordActivity pay = openChange(true);
		assertEquals(pay.getString(R.string.update_pay_pwd), text(pay, R.id.header_title));
		// The old pay password is 654321; changing it leaves the login password as it was.
		change(pay, "654321", "112233", "112233");
		awaitFinish(pay);
		assertEquals("112233", u.getString("paypwd"));
		assertEquals("abc789", u.getString("password"));
	}

	@Test
	public void changeRefusals() {
		JSONObject u = newUser(true);
		TestServer.loginAs(u.getString("loginnum"));
		UpdatePasswordActivity a = openChange(true);
		// An empty old password gets a field error.
		change(a, "", "112233", "112233");
		assertEquals("密码不能为空", error(a, R.id.etOld));
		change(a, "654321", "112233", "112234");
		assertEquals("两次输入的密码不一致", error(a, R.id.etAffirm));
		// The login password given as the old pay password is refused by the server, so nothing
		// changes and the screen stays open.
		change(a, "123456", "112233", "112233");
		awaitToast("原密码错误");
		assertEquals("654321", u.getString("paypwd"));
		assertTrue(a.findViewById(R.id.btnSure).isEnabled());
		assertFalse(a.isFinishing());
	}
}
