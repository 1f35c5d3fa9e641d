/*
 * Lets the user add a phone number when none is stored, or replace the stored one, after an SMS
 * code check. Tapping send code first calls checkPhone on the typed number. Only on success does
 * sendSms go out, to the typed number when adding or to the old number when updating, and the
 * countdown then starts. Confirm needs a prior send-code tap and an unchanged number, then calls
 * updateMobile, saves the number under USER_PHONE and closes. The phone field carries the number
 * from the send path to the confirm path.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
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

/** 修改，添加手机号页面 */
public class UpdatePhoneActivity extends BaseHeaderActivity implements View.OnClickListener, TextView.OnEditorActionListener
{

	private EditText etPhone;
	private EditText etPayPassword;
	private EditText etVerifyCode;
	private Button btnSure;
	private Button btnSendCode;
	private TextView tvOld;
	private TextView tvNewText;
	private TextView tvPayPasswordForget;
	private View llOld;

	/**
	 * Bound to btnSendCode in initData, before any request can start it.
	 */
	private CountDownButton downBtn = new CountDownButton();
	private HttpResponseHandler updatePhoneRespnseHandler = new UpdatePhoneHttpResponseHandler();
	private HttpResponseHandler sendSmsHttpResponseHandler = new SendSmsHttpResponseHandler();
	private HttpResponseHandler checkPhoneResponseHandler = new CheckPhoneResponseHandler();

	private String oldPhone;
	/**
	 * Number captured on the last send-code tap that passed validation. It stays null until then,
	 * which onSureUpdate treats as no code requested.
	 */
	private String phone;
	/**
	 * True when no phone is stored. It picks the title, the toasts and which number receives the
	 * SMS.
	 */
	private boolean isAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_phone);
		initView();
		initListener();
		initData();
	}

	private void initView()
	{
		etPhone = (EditText) ViewUtil.findViewById(this, R.id.etPhone);
		etPayPassword = (EditText) ViewUtil.findViewById(this, R.id.etPayPassword);
		etVerifyCode = (EditText) ViewUtil.findViewById(this, R.id.etVerifyCode);
		tvOld = (TextView) ViewUtil.findViewById(this, R.id.tvOld);
		tvNewText = (TextView) ViewUtil.findViewById(this, R.id.tvNewText);
		tvPayPasswordForget = (TextView) ViewUtil.findViewById(this, R.id.tvPayPasswordForget);

		btnSure = (Button) ViewUtil.findViewById(this, R.id.btnSure);
		btnSendCode = (Button) ViewUtil.findViewById(this, R.id.btnSendCode);
		llOld = (View) ViewUtil.findViewById(this, R.id.llOld);
	}

	private void initListener()
	{
		tvPayPasswordForget.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnSendCode.setOnClickListener(this);
		etPayPassword.setOnEditorActionListener(this);
		etVerifyCode.setOnEditorActionListener(this);
	}

	private void initData()
	{
		bindExit();
		downBtn.init(context, btnSendCode);

		oldPhone = UserPF.readString("USER_PHONE", "");
		isAdd = TextUtils.isEmpty(oldPhone);
		if (isAdd) {
			setHeaderTitle(R.string.add_phone);
			llOld.setVisibility(View.GONE);
			tvNewText.setText(R.string.phone_null);
		}else {
			setHeaderTitle(R.string.update_phone);
			tvOld.setText(oldPhone);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Done on the password field jumps to the code field and fires send code, consuming the
		// event. Done on the code field fires confirm but returns false, so the default Done
		// handling still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			switch (v.getId()) {
				case R.id.etPayPassword:
					etVerifyCode.requestFocus();
					btnSendCode.performClick();
					return true;
				case R.id.etVerifyCode:
					btnSure.performClick();
					break;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.btnSure:
				onSureUpdate();
				break;
			case R.id.tvPayPasswordForget:
				showToast(R.string.temporarily_not_to_launch_this_feature);
				break;
			case R.id.btnSendCode:
				// A true result stops here, so no request is made and phone keeps its earlier
				// value.
				if (ValidateUtil.valMobile(etPhone)) {
					return;
				}
				// Stored before checkPhone answers, so even a rejected check leaves phone set.
				// Confirm then only proves that send was tapped with a number that passed
				// valMobile.
				phone = etPhone.getText().toString();
				MyAction.checkPhone(phone, checkPhoneResponseHandler);
				break;
			default:
				break;
		}
	}

	private void onSureUpdate()
	{

		// A true result from any validator stops the submit. The checks run as number, then
		// password, then code, and stop at the first true.
		if (ValidateUtil.valMobile(etPhone) || ValidateUtil.isEmpty(etPayPassword, getString(R.string.password))
				|| ValidateUtil.valCaptcha(etVerifyCode)) {
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			showToast(R.string.please_send_captcha);
			return;
		}

		// The code was sent for phone, so an edited number is refused. Calling cancel and then
		// onFinish stops the running countdown before the user requests a new code.
		if (!TextUtils.equals(etPhone.getText().toString(), phone)) {
			showToast(R.string.please_send_captcha_again);
			downBtn.cancel();
			downBtn.onFinish();
			return;
		}

		String password = etPayPassword.getText().toString();
		String verifyCode = etVerifyCode.getText().toString();

		MyAction.updateMobile(phone, verifyCode, password, updatePhoneRespnseHandler);
	}

	/** 修改手机号 */
	private class UpdatePhoneHttpResponseHandler extends HttpResponseHandler
	{

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity response)
		{
			if (isAdd) {
				showToast(R.string.success_add);
			}else {
				showToast(R.string.success_update);
			}
			UserPF.saveString("USER_PHONE", phone);
			finish();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response)
		{
			// btnSure was disabled in onResponeseStart. Failure is the only path that re-enables
			// it, since success closes the screen.
			showToast(response.getDescription());
			btnSure.setEnabled(true);
		}

		@Override
		public void onResponeseStart()
		{
			super.onResponeseStart();
			hideSoftInput();
			showProgressDialog();
			btnSure.setEnabled(false);
		}

		@Override
		public void onResponesefinish()
		{
			super.onResponesefinish();
			dismissProgressDialog();
		}
	}

	/** 验证码 */
	private class SendSmsHttpResponseHandler extends HttpResponseHandler
	{

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity response)
		{
			if (isAdd) {
				showToast(getString(R.string.send_verify_code_to, phone));
			}else {
				showToast(getString(R.string.send_verify_code_to, oldPhone));
			}
			// Unlike the failure path, success hands btnSendCode to downBtn.start rather than
			// re-enabling it.
			downBtn.start();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response)
		{
			showToast(response.getDescription());
			btnSendCode.setEnabled(true);
		}

		@Override
		public void onResponeseStart()
		{
			showProgressDialog(R.string.loading_tip_send_code);
		}

		@Override
		public void onResponesefinish()
		{
			dismissProgressDialog();
		}

	}

	/** 检查手机号 */
	private class CheckPhoneResponseHandler extends HttpResponseHandler
	{

		/**
		 * Success on the check chains straight into sendSms. The check's progress dialog stays
		 * open and is replaced by the one sendSms shows in its start callback, which its finish
		 * callback dismisses.
		 */
		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity response)
		{
			if (isAdd) {
				MyAction.sendSms(phone, sendSmsHttpResponseHandler);
			}else {
				MyAction.sendSms(oldPhone, sendSmsHttpResponseHandler);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response)
		{
			// No finish callback is overridden here, so failure must dismiss the dialog and
			// re-enable the send button itself.
			showToast(response.getDescription());
			btnSendCode.setEnabled(true);
			dismissProgressDialog();
		}

		@Override
		public void onResponeseStart()
		{
			showProgressDialog(R.string.loading_tip_chech_phone);
			btnSendCode.setEnabled(false);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the countdown so it does not keep running once the screen is destroyed.
		downBtn.cancel();
	}

}
