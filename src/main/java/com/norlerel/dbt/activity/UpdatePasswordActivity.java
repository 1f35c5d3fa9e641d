/*
 * Changes either the login password or the pay password, chosen by the isPay extra. onSureUpdate
 * validates the three fields in order and requires the new and confirm values to match. It then
 * sends the old and new passwords to the matching MyAction call. One LoginPwdHttpResponseHandler
 * serves both modes: it closes the screen on success and re-enables the button on failure. For the
 * login password the forgot link opens ForgetPasswordActivity; for the pay password the link is
 * hidden and a tip is shown instead.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;

public class UpdatePasswordActivity extends BaseHeaderActivity implements View.OnClickListener,
		TextView.OnEditorActionListener {

	private EditText etOld;// 原密码
	private EditText etNew;// 新密码
	private EditText etAffirm;// 确认密码
	private Button btnSure;// 确认修改按钮
	private TextView tvPasswordForget;// 忘记密码
	private TextView tvPayPasswordTip;
	/**
	 * Defaults to false, so a launch without the extra changes the login password.
	 */
	private boolean isPay;// 是否是支付密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		etOld = (EditText) ViewUtil.findViewById(this, R.id.etOld);
		etNew = (EditText) ViewUtil.findViewById(this, R.id.etNew);
		etAffirm = (EditText) ViewUtil.findViewById(this, R.id.etAffirm);
		btnSure = (Button) ViewUtil.findViewById(this, R.id.btnSure);
		tvPasswordForget = (TextView) ViewUtil.findViewById(this, R.id.tvPasswordForget);
		tvPayPasswordTip = (TextView) ViewUtil.findViewById(this, R.id.tvPayPasswordTip);
	}

	private void initListener() {
		btnSure.setOnClickListener(this);// 确认修改
		tvPasswordForget.setOnClickListener(this);// 忘记密码
		etAffirm.setOnEditorActionListener(this);
	}

	private void initData() {
		isPay = getIntent().getBooleanExtra("isPay", false);
		bindExit();
		if (isPay) {
			setHeaderTitle(R.string.update_pay_pwd);
			tvPasswordForget.setText(R.string.pay_password_forget);
			// Hidden in pay mode, and onClick also ignores the link when isPay is true.
			tvPasswordForget.setVisibility(View.GONE);
			tvPayPasswordTip.setVisibility(View.VISIBLE);
		} else {
			setHeaderTitle(R.string.update_login_pwd);
			tvPasswordForget.setText(R.string.password_forget);
			tvPayPasswordTip.setVisibility(View.GONE);
		}
	}

	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
			// Done on the confirm field submits the form; false keeps the editor's default
			// handling.
			btnSure.performClick();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSure:
			onSureUpdate();
			break;
		case R.id.tvPasswordForget:// 忘记密码
			if (!isPay) {
				Intent intent = new Intent(this, ForgetPasswordActivity.class);
				// Passes the stored phone, empty if none, and an action value of 2 to the reset
				// screen.
				intent.putExtra("phone", UserPF.readString("USER_PHONE", ""));
				intent.putExtra("action", 2);
				startActivity(intent);
			}

			break;
		}

	}

	private void onSureUpdate() {
		// Each ValidateUtil call returns true on failure. The checks run old, new, confirm, then
		// equality, and the first failure stops the submit.
		if (ValidateUtil.valPassword(etOld)) {
			return;
		}
		if (ValidateUtil.valPassword(etNew)) {
			return;
		}
		if (ValidateUtil.valPassword(etAffirm)) {
			return;
		}
		// e.g. new abc123 and confirm abc124 stop here. Only the new password is sent; the confirm
		// value never leaves the screen.
		if (ValidateUtil.valEqualsPwd(etNew, etAffirm)) {
			return;
		}
		String oldPassword = etOld.getText().toString();
		String newPassword = etNew.getText().toString();
		if (isPay) {
			//修改支付密码
			MyAction.updatePayPassowrd(oldPassword, newPassword, responseHandler);
		} else {
			//修改登陆密码
			MyAction.updateLoginPassowrd(oldPassword, newPassword, responseHandler);
		}
	}
	/**
	 * Initialized at construction despite its position, so it exists before any click. One
	 * instance is shared by both password modes.
	 */
	private HttpResponseHandler responseHandler = new LoginPwdHttpResponseHandler();
	private class LoginPwdHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity jsonEntity) {
			showToast(R.string.success_update);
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
			super.onResponeseStart();
			showProgressDialog();
			// Disabled while the request runs. Success does not re-enable it because the screen
			// finishes.
			btnSure.setEnabled(false);
		}
		

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
			dismissProgressDialog();
		}
		
	}
}
