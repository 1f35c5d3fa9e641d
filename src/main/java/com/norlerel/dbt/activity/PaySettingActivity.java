/*
 * Lets the user set the largest amount that can be paid from balance without a password. The
 * amount is picked from preset radio buttons or typed in, and the pay password is required to
 * confirm. The amount is sent to the server with MyAction.updateMaxMoney. It is written to
 * "USER_MAX_MONEY" only after the server accepts it, and OrderPaymentActivity reads that key to
 * decide whether to ask for a password.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;

/**
 * 支付设置的界面，包括设置最大支付金额免输入密码
 */
public class PaySettingActivity extends BaseHeaderActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener, TextView.OnEditorActionListener {

	/** 免密码支付最大金额输入框 */
	private EditText etMoney;
	/** 支付密码输入框 */
	private EditText etPayPassword;
	/** radio组 */
	private RadioGroup radioGroup;
	/** 确认按钮 */
	private Button btnSure;
	/** 用户设置的最大金额 */
	private float money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_setting);

		initView();
		initListener();
		initData();
	}

	/** 初始化界面 */
	private void initView() {
		etMoney = ViewUtil.findViewById(this, R.id.etMoney);
		etPayPassword = ViewUtil.findViewById(this, R.id.etPayPassword);
		radioGroup = ViewUtil.findViewById(this, R.id.radioGroup);
		btnSure = ViewUtil.findViewById(this, R.id.btnSure);
	}

	/** 初始化监听器 */
	private void initListener() {
		radioGroup.setOnCheckedChangeListener(this);
		btnSure.setOnClickListener(this);
		// 点击键盘完成键触发确认按钮
		etPayPassword.setOnEditorActionListener(this);
	}

	/** 初始化数据 */
	private void initData() {
		bindExit();
		setHeaderTitle(R.string.settings_pay_setting);
		// 设置用户之前保存过的最大支付金额
		money = UserPF.readFloat("USER_MAX_MONEY", 0);
		if (money > 0) {
			setMoney();
		}
	}

	/** 给最大金额输入框设置金额 */
	private void setMoney() {
		etMoney.setText(String.valueOf(money));
		// 光标设置在输入框末尾
		etMoney.setSelection(etMoney.getText().toString().length());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A preset choice overwrites both money and the text box. An unknown id keeps money but
		// still rewrites the box with its current value.
		switch (checkedId) {
		case R.id.rbMoney50:
			money = 50;
			break;
		case R.id.rbMoney100:
			money = 100;
			break;
		case R.id.rbMoney200:
			money = 200;
			break;
		case R.id.rbMoney500:
			money = 500;
			break;
		case R.id.rbMoney1000:
			money = 1000;
			break;
		case R.id.rbMoney2000:
			money = 2000;
			break;
		default:
			break;
		}
		setMoney();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// 点击键盘完成（EditorInfo.IME_ACTION_DONE）触发确认按钮
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			btnSure.performClick();
		}
		// Returning false lets the keyboard's default handling of the action continue after the
		// click.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSure:
			if (ValidateUtil.isEmpty(etMoney, getString(R.string.money))
					|| ValidateUtil.isEmpty(etPayPassword, getString(R.string.pay_password))) {
				return;
			}
			try {
				// Text that is not a number, such as ".", is caught and shown with the same
				// message as a non-positive amount.
				money = Float.parseFloat(etMoney.getText().toString());
			} catch (NumberFormatException e) {
				showToast(R.string.request_password_must_be_greater_than_zero);
				return;
			}
			// Zero and negative limits are rejected. For example, "0" parses but stops here.
			if (money <= 0) {
				showToast(R.string.request_password_must_be_greater_than_zero);
				return;
			}
			String payPassword = etPayPassword.getText().toString();
			// The parsed value stays in the money field, and the success handler saves it locally
			// after the server confirms.
			MyAction.updateMaxMoney(money, payPassword, new MyResponseHandler());
			break;
		default:
			break;
		}
	}

	/**
	 * 服务器请求返回结果
	 */
	private class MyResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity baseJsonEntity) {
			showToast(R.string.success_update);
			// Saved only after success, so a rejected update leaves the old local limit in place.
			UserPF.saveFloat("USER_MAX_MONEY", money);
			finish();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			// Re-enables the button disabled in onResponeseStart so the user can correct and
			// resend.
			btnSure.setEnabled(true);
			showToast(baseJsonEntity.getDescription());
		}

		@Override
		public void onResponeseStart() {
			showProgressDialog();
			btnSure.setEnabled(false);
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}
	}
}
