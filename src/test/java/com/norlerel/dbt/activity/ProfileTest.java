/*
 * Tests the profile shown on the settings screen and each edit screen opened from it, checking
 * both the stub server's user object and the value shown after returning. settings logs in a fresh
 * user and opens settings; open clicks a row and takes the screen it started; back waits for the
 * edit screen to close and re-reads a settings row. open and back use the controller that settings
 * stores, so settings must run first in each test. The avatar test also recreates its screen from
 * saved state mid-crop.
 */
package com.norlerel.dbt.activity;

import static com.norlerel.dbt.activity.Accounts.*;
import static com.norlerel.dbt.activity.ScreenSteps.awaitToast;
import static com.norlerel.dbt.activity.ScreenSteps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;
import com.norlerel.dbt.UserPF;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The profile, its edits: each opened from the settings screen, stored by the server, shown on return. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/**
	 * The user under test; fields are set anew for every test by settings or directly.
	 */
	private JSONObject u;
	/**
	 * Kept so that back can pause and resume settings to refresh its rows.
	 */
	private ActivityController<SettingsActivity> sc;

	/** Logs a fresh user in and opens the settings screen with the server's profile. */
	private SettingsActivity settings(boolean withContacts) {
		u = newUser(withContacts);
		TestServer.loginAs(u.getString("loginnum"));
		sc = start(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
		// Waits until the asynchronously loaded profile has reached the screen.
		TestServer.await(() -> text(sc.get(), R.id.tvNickName).contains(u.getString("nickname")));
		return sc.get();
	}

	/** Clicks a settings row and opens the screen it starts. */
	private <T extends Activity> T open(int row, Class<T> cls) {
		click(sc.get(), row);
		return next(sc.get(), cls).get();
	}

	/** Back on the settings screen after the edit screen closed. */
	private String back(Activity edit, int row) {
		awaitFinish(edit);
		// The pause and resume make settings reload, so the row reflects the server's stored
		// value.
		sc.pause().resume();
		return text(sc.get(), row);
	}

	@Test
	public void profileFromMyTabShowsServerValues() {
		u = newUser(true);
		u.put("aliAccount", "ali" + u.getString("userId") + "@mail.example");
		u.put("IDCardNumber", "330106199001011234");
		u.put("sex", "0");
		TestServer.loginAs(u.getString("loginnum"));
		// Zeroing the stored limit lets the final assertion show that the profile load wrote the
		// server's 50.
		UserPF.saveFloat("USER_MAX_MONEY", 0);
		MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
		click(main, R.id.rbMy);
		click(main, R.id.rlTop);
		SettingsActivity s = next(main, SettingsActivity.class).get();
		TestServer.await(() -> text(s, R.id.tvEmail).contains(u.getString("email")));
		// The sex value "0" is shown as 女.
		assertEquals("性别：女", text(s, R.id.tvSex));
		assertEquals("地址：" + u.getString("address"), text(s, R.id.tvAddress));
		assertEquals("都宝号：" + u.getString("loginnum"), text(s, R.id.tvNorleRel));
		assertEquals("支付宝：" + u.getString("aliAccount"), text(s, R.id.tvZhiFuBao));
		assertEquals("身份证：330106199001011234", text(s, R.id.tvIdentityCard));
		assertEquals(50f, UserPF.readFloat("USER_MAX_MONEY", 0), 0);
	}

	@Test
	public void avatarFromAlbumIsCroppedAndUploaded() throws Exception {
		settings(true);
		UpdateHeadportraitActivity head = open(R.id.rlUpdateHeadportrait, UpdateHeadportraitActivity.class);
		click(head, R.id.btnSure);
		awaitToast(head, R.string.please_select_picture);

		// A 40×40 JPEG in a temp file stands for the picked album image.
		File picked = File.createTempFile("album", ".jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		click(head, R.id.tvAlbum);
		ShadowActivity sh = shadowOf(head);
		ShadowActivity.IntentForResult album = sh.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		// Answering the album pick starts a crop of the picked URI.
		sh.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult crop = sh.getNextStartedActivityForResult();
		assertEquals(Uri.fromFile(picked), crop.intent.getData());
		File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Fills the crop's output file as the crop screen would.
		Files.copy(picked.toPath(), cropped.toPath());
		// the process dies while the crop app is in front: the screen comes back from its saved state
		Bundle saved = new Bundle();
		ReflectionHelpers.callInstanceMethod(head, "onSaveInstanceState", ClassParameter.from(Bundle.class, saved));
		// The recreated screen must recover the crop output path from the saved bundle.
		head = Robolectric.buildActivity(UpdateHeadportraitActivity.class, head.getIntent()).setup(saved).get();
		// Delivers the crop result with null data, so the screen has to read the image from the
		// output file alone.
		ReflectionHelpers.callInstanceMethod(head, "onActivityResult", ClassParameter.from(int.class, crop.requestCode),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
		// A width of 40 shows that the image was decoded from the cropped file.
		assertEquals(40, ((BitmapDrawable) ((ImageView) head.findViewById(R.id.ivHeadportrait)).getDrawable()).getBitmap().getWidth());

		click(head, R.id.btnSure);
		awaitToast(head, R.string.success_update);
		awaitFinish(head);
		String icon = u.getString("icon");
		assertEquals(icon, UserPF.readString("USER_IMG", ""));
		assertArrayEquals(Files.readAllBytes(picked.toPath()),
				TestServer.state().files.get(icon.substring(TestServer.state().baseUrl.length() - 1)));
	}

	@Test
	public void nicknameAddressAndAlipay() {
		settings(true);
		UpdateNicknameActivity nick = open(R.id.tvNickName, UpdateNicknameActivity.class);
		assertEquals(u.getString("nickname"), text(nick, R.id.etNickname));
		type(nick, R.id.etNickname, "新昵称");
		click(nick, R.id.btnSure);
		assertEquals("昵称：新昵称", back(nick, R.id.tvNickName));
		assertEquals("新昵称", u.getString("nickname"));
		// Editing the nickname leaves sex at "1".
		assertEquals("1", u.getString("sex"));

		UpdateNicknameActivity address = open(R.id.tvAddress, UpdateNicknameActivity.class);
		assertEquals(address.getString(R.string.update_address), text(address, R.id.header_title));
		type(address, R.id.etNickname, "杭州市滨江区江南大道9号");
		click(address, R.id.btnSure);
		assertEquals("地址：杭州市滨江区江南大道9号", back(address, R.id.tvAddress));
		assertEquals("杭州市滨江区江南大道9号", u.getString("address"));

		UpdateNicknameActivity ali = open(R.id.tvZhiFuBao, UpdateNicknameActivity.class);
		assertEquals(ali.getString(R.string.update_alipay), text(ali, R.id.header_title));
		// An empty Alipay account shows a hint and the screen stays open.
		click(ali, R.id.btnSure);
		awaitToast(ali, R.string.alipay_edit_hint);
		assertFalse(ali.isFinishing());
		type(ali, R.id.etNickname, "pay@mail.example");
		click(ali, R.id.btnSure);
		assertEquals("支付宝：pay@mail.example", back(ali, R.id.tvZhiFuBao));
		assertEquals("pay@mail.example", u.getString("aliAccount"));
	}

	@Test
	public void sexIsChanged() {
		settings(true);
		UpdateSexActivity sex = open(R.id.tvSex, UpdateSexActivity.class);
		click(sex, R.id.rbFemale);
		click(sex, R.id.btnSure);
		assertEquals("性别：女", back(sex, R.id.tvSex));
		assertEquals("0", u.getString("sex"));
		// Changing sex leaves the default nickname alone.
		assertEquals("新用户" + u.getString("userId"), u.getString("nickname"));
	}

	/** Fills the phone/e-mail screen, asks for the code and waits for it to be sent to `to`. */
	private static void requestCode(Activity a, String value, String to) {
		type(a, R.id.etPhone, value);
		type(a, R.id.etPayPassword, "654321");
		click(a, R.id.btnSendCode);
		awaitToast(a.getString(R.string.send_verify_code_to, to));
	}

	@Test
	public void phoneIsChangedWithCodeSentToOldNumber() {
		settings(true);
		String old = u.getString("mobile");
		String mobile = freeMobile();
		UpdatePhoneActivity phone = open(R.id.tvPhone, UpdatePhoneActivity.class);
		assertEquals(old, text(phone, R.id.tvOld));
		requestCode(phone, mobile, old);
		// The code goes to the old number, not the new one.
		assertNull(TestServer.lastSmsCode(mobile));
		type(phone, R.id.etVerifyCode, TestServer.lastSmsCode(old));
		click(phone, R.id.btnSure);
		awaitToast(phone, R.string.success_update);
		assertEquals("手机号：" + mobile, back(phone, R.id.tvPhone));
		assertEquals(mobile, u.getString("mobile"));
	}

	@Test
	public void phoneIsAddedAndItsRefusals() {
		settings(false);
		UpdatePhoneActivity phone = open(R.id.tvPhone, UpdatePhoneActivity.class);
		assertEquals(phone.getString(R.string.add_phone), text(phone, R.id.header_title));
		String mobile = freeMobile();
		type(phone, R.id.etPhone, mobile);
		// Submitting with a typed code before any code was sent is refused once the password is
		// present.
		type(phone, R.id.etVerifyCode, "123456");
		click(phone, R.id.btnSure);
		assertEquals("密码不能为空", error(phone, R.id.etPayPassword));
		type(phone, R.id.etPayPassword, "654321");
		click(phone, R.id.btnSure);
		awaitToast(phone, R.string.please_send_captcha);

		requestCode(phone, mobile, mobile);
		type(phone, R.id.etVerifyCode, TestServer.lastSmsCode(mobile));
		type(phone, R.id.etPayPassword, "123456");
		click(phone, R.id.btnSure);
		awaitToast("支付密码错误");
		// A wrong pay password leaves a user without contacts with an empty mobile.
		assertEquals("", u.getString("mobile"));
		type(phone, R.id.etPayPassword, "654321");
		click(phone, R.id.btnSure);
		awaitToast(phone, R.string.success_add);
		assertEquals("手机号：" + mobile, back(phone, R.id.tvPhone));
		assertEquals(mobile, u.getString("mobile"));
	}

	@Test
	public void emailIsChangedWithCodeSentToOldAddress() {
		settings(true);
		String old = u.getString("email");
		UpdateEmailActivity email = open(R.id.tvEmail, UpdateEmailActivity.class);
		assertEquals(old, text(email, R.id.tvOld));
		requestCode(email, "new" + old, old);
		type(email, R.id.etVerifyCode, TestServer.lastEmailCode(old));
		click(email, R.id.btnSure);
		awaitToast(email, R.string.success_update);
		assertEquals("邮箱：new" + old, back(email, R.id.tvEmail));
		assertEquals("new" + old, u.getString("email"));
	}

	@Test
	public void emailIsAddedAndItsChecks() {
		settings(false);
		UpdateEmailActivity email = open(R.id.tvEmail, UpdateEmailActivity.class);
		assertEquals(email.getString(R.string.add_email), text(email, R.id.header_title));
		String address = "add" + u.getString("userId") + "@mail.example";
		type(email, R.id.etPhone, "add.mail.example");
		click(email, R.id.btnSendCode);
		// An address without '@' is refused with a field error, and no code is sent.
		assertEquals("请输入正确的邮箱地址", error(email, R.id.etPhone));

		requestCode(email, address, address);
		// Editing the address after the code was sent makes the screen ask for a new code.
		type(email, R.id.etPhone, "x" + address);
		type(email, R.id.etVerifyCode, TestServer.lastEmailCode(address));
		click(email, R.id.btnSure);
		awaitToast(email, R.string.please_get_verify_code_again);
		type(email, R.id.etPhone, address);
		click(email, R.id.btnSure);
		awaitToast(email, R.string.success_add);
		assertEquals("邮箱：" + address, back(email, R.id.tvEmail));
		assertEquals(address, u.getString("email"));
	}

	@Test
	public void idCardIsBound() {
		settings(true);
		IdentityCardBindActivity card = open(R.id.tvIdentityCard, IdentityCardBindActivity.class);
		// Ten digits are refused; 18 characters ending in X are accepted.
		type(card, R.id.etIdentityCard, "3301061990");
		click(card, R.id.btnSure);
		assertEquals("请输入正确的身份证号", error(card, R.id.etIdentityCard));
		type(card, R.id.etIdentityCard, "33010619900101123X");
		click(card, R.id.btnSure);
		assertEquals("身份证：33010619900101123X", back(card, R.id.tvIdentityCard));
		assertEquals("33010619900101123X", u.getString("IDCardNumber"));
	}

	@Test
	public void passwordFreeLimitIsSet() {
		settings(true);
		PaySettingActivity pay = open(R.id.tvPaySetting, PaySettingActivity.class);
		// The field shows the server's limit of 50; the 200 option fills the field.
		assertEquals("50.0", text(pay, R.id.etMoney));
		click(pay, R.id.rbMoney200);
		assertEquals("200.0", text(pay, R.id.etMoney));
		click(pay, R.id.btnSure);
		assertEquals("支付密码不能为空", error(pay, R.id.etPayPassword));
		type(pay, R.id.etPayPassword, "123456");
		click(pay, R.id.btnSure);
		// 123456 is the login password, so the pay password check fails.
		awaitToast("支付密码错误");
		type(pay, R.id.etMoney, "0");
		// With an amount of 0 the zero check answers, and the limit stays 50.
		click(pay, R.id.btnSure);
		awaitToast(pay, R.string.request_password_must_be_greater_than_zero);
		assertEquals(50, u.getIntValue("maxNopassMoney"));

		type(pay, R.id.etMoney, "200");
		type(pay, R.id.etPayPassword, "654321");
		click(pay, R.id.btnSure);
		awaitToast(pay, R.string.success_update);
		awaitFinish(pay);
		assertEquals(200f, u.getFloatValue("maxNopassMoney"), 0);
		// The new limit is also stored locally.
		assertEquals(200f, UserPF.readFloat("USER_MAX_MONEY", 0), 0);
	}
}
