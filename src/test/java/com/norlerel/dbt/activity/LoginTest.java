/*
 * Exercises the login screen against TestServer. The cases are a login from the my tab followed by
 * the server profile shown after the main screen resumes, a server flag that sends the user
 * through the reset dialog to the change-password screen, local input checks with a wrong-password
 * refusal, and switching user from settings. Users come from Accounts.newUser. Success is judged
 * by what lands in UserPF (session key, address, user id, login flag) and by server-side state
 * such as the stored password.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.Accounts.*;
import static com.norlerel.dbt.activity.ScreenSteps.awaitToast;
import static com.norlerel.dbt.activity.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.widget.ResetPWDDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Log in (from the "my" tab), its password-reset branch and refusals; switch user. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * Types the name, then the password, and presses login; an empty name or a short password is
	 * refused on the client, as refusalsAndInputChecks shows.
	 */
	private static void logIn(LoginActivity login, String name, String password) {
		type(login, R.id.login_user_name_edittext, name);
		type(login, R.id.login_user_pwd_edittext, password);
		click(login, R.id.login_login_btn);
	}

	@Test
	public void logInFromMyTabShowsServerProfile() {
		JSONObject u = newUser(true);
		ActivityController<MainActivity> mc = start(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		MainActivity main = mc.get();
		click(main, R.id.rbMy);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tvLogin).getVisibility());
		click(main, R.id.tvLogin);
		LoginActivity login = next(main, LoginActivity.class).get();

		logIn(login, u.getString("loginnum"), "123456");
		// Login is asynchronous, and the activity finishing marks success.
		awaitFinish(login);
		// The stored session key must equal the one the server issued for this user id.
		assertEquals(TestServer.state().sessions.get(u.getString("userId")), UserPF.readString("SESSION_KEY", ""));
		assertEquals(u.getString("address"), UserPF.readString("USER_ADDRESS", ""));

		// The profile only shows after main is paused and resumed, and the looper is idled so the
		// posted UI updates run before reading.
		mc.pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals(u.getString("nickname"), text(main, R.id.tvNickName));
		assertEquals(u.getString("mobile"), text(main, R.id.tvPhone));
		assertEquals(View.GONE, main.findViewById(R.id.tvLogin).getVisibility());
	}

	@Test
	public void accountFlaggedForResetIsLedToChangePassword() {
		JSONObject u = newUser(true);
		// Setting resetpwd on the server's own user object makes the next login answer with the
		// reset request.
		u.put("resetpwd", true);
		LoginActivity login = start(LoginActivity.class);
		logIn(login, u.getString("mobile"), "123456");
		TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof ResetPWDDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_sure).performClick();
		// Confirming the dialog finishes login and starts the change-password screen.
		assertTrue(login.isFinishing());
		UpdatePasswordActivity change = next(login, UpdatePasswordActivity.class).get();
		type(change, R.id.etOld, "123456");
		type(change, R.id.etNew, "654abc");
		type(change, R.id.etAffirm, "654abc");
		click(change, R.id.btnSure);
		awaitFinish(change);
		// The server's user object is checked directly: the password changed and the flag was
		// cleared.
		assertEquals("654abc", u.getString("password"));
		assertFalse(u.getBooleanValue("resetpwd"));
	}

	@Test
	public void refusalsAndInputChecks() {
		JSONObject u = newUser(true);
		LoginActivity login = start(LoginActivity.class);
		logIn(login, "", "123456");
		assertEquals("用户名不能为空", error(login, R.id.login_user_name_edittext));
		// Three characters fail the 6-16 length check; 1234567 passes it but is the wrong
		// password, so only the server refuses it.
		logIn(login, u.getString("loginnum"), "123");
		assertEquals("密码长度为6-16位", error(login, R.id.login_user_pwd_edittext));

		logIn(login, u.getString("loginnum"), "1234567");
		awaitToast("账号或密码错误");
		assertFalse(UserPF.readBoolean("IS_LOGIN"));
		// After a refusal the button is enabled again and the screen stays open for another try.
		assertTrue(login.findViewById(R.id.login_login_btn).isEnabled());
		assertFalse(login.isFinishing());
	}

	@Test
	public void switchUserShowsTheOtherProfile() {
		JSONObject a = newUser(true);
		JSONObject b = newUser(true);
		TestServer.loginAs(a.getString("loginnum"));
		ActivityController<SettingsActivity> sc = start(SettingsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
		SettingsActivity settings = sc.get();
		TestServer.await(() -> text(settings, R.id.tvNickName).contains(a.getString("nickname")));

		click(settings, R.id.tvChangeUser);
		LoginActivity login = next(settings, LoginActivity.class).get();
		logIn(login, b.getString("loginnum"), "1234567");
		awaitToast("账号或密码错误");
		// IS_LOGIN is already false after b's failed attempt, so switching user logs a out before
		// b's credentials are checked.
		assertFalse("the old user is logged out first", UserPF.readBoolean("IS_LOGIN"));
		logIn(login, b.getString("loginnum"), "123456");
		awaitFinish(login);
		assertEquals(b.getString("userId"), UserPF.readString("USER_ID", ""));

		// Resuming settings makes it load the new user's profile from the server, so the test
		// waits for it.
		sc.pause().resume();
		TestServer.await(() -> text(settings, R.id.tvNickName).contains(b.getString("nickname")));
		assertTrue(text(settings, R.id.tvNorleRel).contains(b.getString("loginnum")));
		assertTrue(text(settings, R.id.tvPhone).contains(b.getString("mobile")));
	}
}
