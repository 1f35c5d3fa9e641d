/*
 * Sets a new login password for the phone and code passed in through the Intent, then routes
 * onward by the action extra. Confirm checks both password fields and that they are equal, then
 * sends resetLoginPassowrd. On success, finishAction opens the next screen.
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
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;

/** 修改登录密码 */
public class UpdatePwdActivity extends BaseHeaderActivity implements View.OnClickListener, TextView.OnEditorActionListener
{

	private EditText update_pwd_edittext1;
	private EditText update_pwd_edittext2;
	private Button btnSure;

	/**
	 * Read from the "action" extra, with 0 as the default. A value of 1 returns to login with the
	 * credentials, 2 returns to UpdatePasswordActivity, and anything else just closes.
	 */
	private int action;
	private String phone;
	/**
	 * Set on confirm and read again by finishAction, so login receives the password that was
	 * actually sent.
	 */
	private String password;
	private String code;

	private HttpResponseHandler responseHandler = new MyHttpResponseHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		initView();
		initListener();
		initData();
	}

	private void initView()
	{
		update_pwd_edittext1 = (EditText) ViewUtil.findViewById(this, R.id.update_pwd_edittext1);
		update_pwd_edittext2 = (EditText) ViewUtil.findViewById(this, R.id.update_pwd_edittext2);
		btnSure = (Button) ViewUtil.findViewById(this, R.id.btnSure);
	}

	private void initListener()
	{
		btnSure.setOnClickListener(this);
		update_pwd_edittext2.setOnEditorActionListener(this);
	}

	private void initData()
	{
		Intent intent = getIntent();
		action = intent.getIntExtra("action", 0);
		phone = intent.getStringExtra("phone");
		code = intent.getStringExtra("code");

		bindExit();
		setHeaderTitle(R.string.update_pwd);
	}

	private void finishAction()
	{
		Intent intent;
		switch (action) {
			case 1:
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("password", password);
				break;
			case 2:
				intent = new Intent(this, UpdatePasswordActivity.class);
				break;
			default:
				finish();
				return;
		}
		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target below this screen.
		// It clears the activities above that instance and delivers the intent to its onNewIntent
		// instead of creating a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Only update_pwd_edittext2 registers this listener, so Done there submits. Returning
		// false lets the default Done handling run too.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			btnSure.performClick();
		}
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.btnSure:
				// A true result from any check stops the submit. Each field is checked first, then
				// the two fields are compared for equality.
				if (ValidateUtil.valPassword(update_pwd_edittext1) || ValidateUtil.valPassword(update_pwd_edittext2)
						|| ValidateUtil.valEqualsPwd(update_pwd_edittext1, update_pwd_edittext2)) {
					return;
				}
				password = update_pwd_edittext1.getText().toString();
				MyAction.resetLoginPassowrd(phone, code, password, responseHandler);
				break;
		}
	}

	/** 重置登录密码 */
	private class MyHttpResponseHandler extends HttpResponseHandler
	{

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity response)
		{
			showToast(R.string.success_update);
			finishAction();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response)
		{
			showToast(response.getDescription());
			// Re-enables the button disabled in onResponeseStart so the user can retry.
			btnSure.setEnabled(true);
		}

		@Override
		public void onResponeseStart()
		{
			hideSoftInput();
			showProgressDialog();
			btnSure.setEnabled(false);
		}

		@Override
		public void onResponesefinish()
		{
			dismissProgressDialog();
		}
	}

}
