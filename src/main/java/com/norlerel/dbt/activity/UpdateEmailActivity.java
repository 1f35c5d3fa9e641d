/*
 * Lets the signed-in user add an email address or replace the stored one, gated by a verification
 * code and the pay password. Sending a code takes two requests: sendCode validates the typed
 * address and calls checkEmail, then CheckEmailResponseHandler calls sendEmail on success, and
 * SendEmailHttpResponseHandler starts the countdown. The address that was checked is kept in the
 * email field. onSureUpdate only submits while the input still equals it, and a successful update
 * writes it to UserPF under USER_EMAIL and closes the screen.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.widget.button.CountDownButton;
import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;

public class UpdateEmailActivity extends BaseHeaderActivity implements View.OnClickListener, TextView.OnEditorActionListener {
	private EditText etEmail;// 新邮箱
	private EditText etPayPassword;// 支付密码
	private EditText etVerifyCode;// 验证码
	private TextView tvOld;// 旧邮箱框
	private TextView tvOldText;// 旧项的名字
	private TextView tvNewText;// 新项的名字
	private Button btnSure;// 确认修改按钮
	private TextView tvPayPasswordForget;// 忘记密码
	/**
	 * Created with the activity, bound to btnSendCode in initData and cancelled in onDestroy, so
	 * the countdown lives exactly as long as the screen.
	 */
	private CountDownButton downBtn = new CountDownButton();// 验证码计数器
	private Button btnSendCode;// 发送验证码按钮

	/**
	 * Read once in initData; empty means add mode. It also decides where the code is sent and
	 * which success message is shown.
	 */
	private String oldEmail;// 旧邮箱
	private View llOld;

	private HttpResponseHandler updateEmailResponseHandler = new UpdateEmailHttpResponseHandler();
	private HttpResponseHandler sendEmailResponseHandler = new SendEmailHttpResponseHandler();
	private HttpResponseHandler checkEmailResponseHandler = new CheckEmailResponseHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the phone-update layout; the new-address input is the view with id etPhone.
		setContentView(R.layout.activity_update_phone);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		etEmail = (EditText) ViewUtil.findViewById(this, R.id.etPhone);
		etPayPassword = (EditText) ViewUtil.findViewById(this, R.id.etPayPassword);
		etVerifyCode = (EditText) ViewUtil.findViewById(this, R.id.etVerifyCode);
		tvOld = (TextView) ViewUtil.findViewById(this, R.id.tvOld);
		tvOldText = (TextView) ViewUtil.findViewById(this, R.id.tvOldText);
		tvNewText = (TextView) ViewUtil.findViewById(this, R.id.tvNewText);
		btnSure = (Button) ViewUtil.findViewById(this, R.id.btnSure);
		tvPayPasswordForget = (TextView) ViewUtil.findViewById(this, R.id.tvPayPasswordForget);
		btnSendCode = (Button) ViewUtil.findViewById(this, R.id.btnSendCode);
		llOld = (View) ViewUtil.findViewById(this, R.id.llOld);
	}

	private void initListener() {
		btnSure.setOnClickListener(this);// 确认修改邮箱按钮
		tvPayPasswordForget.setOnClickListener(this);// 支付密码忘记密码
		btnSendCode.setOnClickListener(this);// 发送验证码
		etPayPassword.setOnEditorActionListener(this);
		etVerifyCode.setOnEditorActionListener(this);
	}

	private void initData() {
		bindExit();
		// An empty stored value switches the screen to add mode and hides the old-address row.
		oldEmail = UserPF.readString("USER_EMAIL", "");
		if (TextUtils.isEmpty(oldEmail)) {
			setHeaderTitle(R.string.add_email);
			btnSure.setText(R.string.sure_add);
			llOld.setVisibility(View.GONE);
			tvNewText.setText(R.string.email_null);
		} else {
			setHeaderTitle(R.string.update_email);
			btnSure.setText(R.string.sure_update);
			tvOld.setText(oldEmail);
			tvOldText.setText(R.string.email_old);
			tvNewText.setText(R.string.email_new);
		}
		etEmail.setHint(R.string.email_edit_hint);
		etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// Ties the countdown to the send button; the countdown is only started after a code has
		// actually been sent.
		downBtn.init(context, btnSendCode);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
			switch (v.getId()) {
			// Done on the pay password moves on to the code field and requests a code at once;
			// returning true consumes the action.
			case R.id.etPayPassword:
				etVerifyCode.requestFocus();
				btnSendCode.performClick();
				return true;
			// Done on the code field submits the form.
			case R.id.etVerifyCode:
				btnSure.performClick();
			}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSure:// 确认修改
			onSureUpdate();
			break;
		case R.id.btnSendCode:// 发送验证码
			sendCode();
			break;
		case R.id.tvPayPasswordForget:// 忘记密码
			showToast(R.string.temporarily_not_to_launch_this_feature);
			break;
		}

	}

	/**
	 * Address a code was last requested for. It is set before checkEmail is sent, so it stays null
	 * until the first send, and onSureUpdate compares the input against it.
	 */
	private String email;

	private void sendCode() {
		// ValidateUtil returns true when the input fails, so a bad address stops here before it is
		// recorded.
		if (ValidateUtil.valEmail(etEmail)) {
			return;
		}
		email = etEmail.getText().toString();
		MyAction.checkEmail(email, checkEmailResponseHandler);

	}

	private void onSureUpdate() {
		// Each check returns true on failure, and || stops at the first failing field.
		if (ValidateUtil.valEmail(etEmail) || ValidateUtil.isEmpty(etPayPassword, getString(R.string.password))
				|| ValidateUtil.valCaptcha(etVerifyCode)) {
			return;
		}

		// No code has been requested on this screen yet.
		if (TextUtils.isEmpty(email)) {
			showToast(R.string.please_get_verify_code);
			return;
		} else {
			if (!TextUtils.equals(etEmail.getText().toString(), email)) {
				showToast(R.string.please_get_verify_code_again);
				downBtn.cancel();
				downBtn.onFinish();
				return;
			}
		}
		String verifyCode = etVerifyCode.getText().toString();
		String password = etPayPassword.getText().toString();

		MyAction.updateEmail(email, verifyCode, password, updateEmailResponseHandler);

	}

	/**
	 * 处理修改邮箱的响应
	 * 
	 */
	private class UpdateEmailHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity jsonEntity) {
			// oldEmail still holds the value read at start, so the message tells an add from a
			// replace.
			if (TextUtils.isEmpty(oldEmail)) {
				showToast(R.string.success_add);
			} else {
				showToast(R.string.success_update);
			}
			// Stores the address the code was requested for, which onSureUpdate has checked equals
			// the input.
			UserPF.saveString("USER_EMAIL", email);
			finish();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity jsonEntity) {
			showToast(jsonEntity.getDescription());
			// Restores the button disabled in onResponeseStart so the user can retry.
			btnSure.setEnabled(true);
		}

		@Override
		public void onResponeseStart() {
			hideSoftInput();
			btnSure.setEnabled(false);
			showProgressDialog();
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}
	}

	/**
	 * 处理发送邮箱验证码的响应
	 * 
	 */
	private class SendEmailHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity jsonEntity) {
			String toEmail = TextUtils.isEmpty(oldEmail) ? email : oldEmail;
			showToast(getString(R.string.send_verify_code_to, toEmail));
			// The countdown starts only after the server accepted the send.
			downBtn.start();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity jsonEntity) {
			showToast(jsonEntity.getDescription());
			// Re-enables the send button that CheckEmailResponseHandler disabled when the chain
			// began.
			btnSendCode.setEnabled(true);
		}

		@Override
		public void onResponeseStart() {
			showProgressDialog(R.string.loading_tip_send_code);
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}
	}

	/**
	 * 处理检查邮箱的响应
	 * 
	 */
	private class CheckEmailResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity jsonEntity) {
			// The send request is made only after the check succeeds, using the same recipient
			// rule as the toast in SendEmailHttpResponseHandler.
			String toEmail = TextUtils.isEmpty(oldEmail) ? email : oldEmail;
			MyAction.sendEmail(toEmail, sendEmailResponseHandler);
		}

		@Override
		public void onResponeseFail(BaseJsonEntity jsonEntity) {
			showToast(jsonEntity.getDescription());
			// Restores the button and closes the dialog opened in onResponeseStart, since this
			// handler defines no finish callback.
			btnSendCode.setEnabled(true);
			dismissProgressDialog();
		}

		@Override
		public void onResponeseStart() {
			showProgressDialog(R.string.loading_tip_chech_email);
			// Disabled for the whole check-and-send chain; only the two failure callbacks
			// re-enable it.
			btnSendCode.setEnabled(false);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown started in SendEmailHttpResponseHandler when the screen is
		// destroyed.
		downBtn.cancel();
	}
}
