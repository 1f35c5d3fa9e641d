/*
 * Checks form fields one at a time. Each check returns true on failure after putting an error on
 * the field and focusing it, and false when the input passes. Most checks first reject empty,
 * trimmed input with a "cannot be empty" message, then test a format.
 */
package com.norlerel.dbt.utils;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * 输入校验：校验不通过时在输入框上显示错误并返回true
 */
public class ValidateUtil {

	private static final int PASSWORD_MIN = 6;
	private static final int PASSWORD_MAX = 16;

	/**
	 * 显示错误信息，error为null时清除错误
	 */
	public static void showError(EditText editText, String error) {
		// setError with null removes any error icon already on the field.
		editText.setError(error);
		// Focus moves only on a real error, so clearing an error leaves focus where it is.
		if (error != null) {
			editText.requestFocus();
		}
	}

	private static String text(EditText editText) {
		// Leading and trailing spaces are dropped, so input that is only spaces counts as empty.
		return editText.getText().toString().trim();
	}

	/**
	 * 为空时提示“name不能为空”
	 */
	public static boolean isEmpty(EditText editText, String name) {
		if (TextUtils.isEmpty(text(editText))) {
			showError(editText, name + "不能为空");
			return true;
		}
		return false;
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean valMobile(EditText editText) {
		if (isEmpty(editText, "手机号")) {
			return true;
		}
		// Needs a leading 1 followed by exactly ten digits; ten or twelve digits in total fail.
		if (!text(editText).matches("1\\d{10}")) {
			showError(editText, "请输入正确的手机号");
			return true;
		}
		return false;
	}

	/**
	 * 密码：6-16位
	 */
	public static boolean valPassword(EditText editText) {
		if (isEmpty(editText, "密码")) {
			return true;
		}
		// Length is measured on the raw text, not the trimmed one, so spaces around the password
		// count toward the 6 to 16 limit.
		int length = editText.getText().length();
		if (length < PASSWORD_MIN || length > PASSWORD_MAX) {
			showError(editText, "密码长度为" + PASSWORD_MIN + "-" + PASSWORD_MAX + "位");
			return true;
		}
		return false;
	}

	/**
	 * 两次输入的密码须一致
	 */
	public static boolean valEqualsPwd(EditText password, EditText affirm) {
		// Compares the two texts character by character without trimming and without an empty
		// check.
		if (!TextUtils.equals(password.getText(), affirm.getText())) {
			showError(affirm, "两次输入的密码不一致");
			return true;
		}
		return false;
	}

	/**
	 * 验证码：4-6位数字
	 */
	public static boolean valCaptcha(EditText editText) {
		if (isEmpty(editText, "验证码")) {
			return true;
		}
		// Accepts 4, 5 or 6 digits only; letters or 7 digits fail.
		if (!text(editText).matches("\\d{4,6}")) {
			showError(editText, "请输入正确的验证码");
			return true;
		}
		return false;
	}

	/**
	 * Rejects empty input, then needs a local part, an @ and a domain with at least one dot.
	 */
	public static boolean valEmail(EditText editText) {
		if (isEmpty(editText, "邮箱")) {
			return true;
		}
		// The domain needs at least one dot, so a host with no dot fails, and underscores are
		// allowed because \w includes them.
		if (!text(editText).matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			showError(editText, "请输入正确的邮箱地址");
			return true;
		}
		return false;
	}

	/**
	 * 身份证号：15位数字，或17位数字加一位数字/X
	 */
	public static boolean valIDCard(EditText editText) {
		if (isEmpty(editText, "身份证号")) {
			return true;
		}
		// Either exactly 15 digits, or 17 digits followed by one digit or X in either case; only
		// the length and character pattern are checked.
		if (!text(editText).matches("\\d{15}|\\d{17}[\\dXx]")) {
			showError(editText, "请输入正确的身份证号");
			return true;
		}
		return false;
	}
}
