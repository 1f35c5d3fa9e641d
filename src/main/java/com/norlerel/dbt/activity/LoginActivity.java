/*
 * Runs the login screen, either from typed credentials or automatically when the intent carries a
 * phone and password. A login succeeds in two chained requests: the login handler stores session
 * and account flags in UserPF, then requests user info, whose handler stores the profile and
 * either finishes or shows a reset-password dialog. username, password and loadingTip are shared
 * between the click path, the delayed auto-login and the handlers. The login button is disabled
 * when a request starts and re-enabled on each failure path.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerel.dbt.AppManager;
import com.norlerel.dbt.MyApplication;
import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.LoginResponse;
import com.norlerel.dbt.entity.UserInfo;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.dbt.widget.ResetPWDDialog;
import com.norlerel.framework.util.FastJsonUtils;

public class LoginActivity extends BaseHeaderActivity implements View.OnClickListener, TextView.OnEditorActionListener {

	private EditText login_user_name_edittext, login_user_pwd_edittext;
	private TextView login_forget_pwd_textview;
	private Button login_login_btn;
	
	/** 是否切换账号登录 */
	private Boolean changeUser;
	/**
	 * Chosen before a login request and shown by LoginHttpResponseHandler.onResponeseStart;
	 * auto-login switches it, manual login switches it back.
	 */
	private int loadingTip = R.string.loading_tip_login;    //登陆等待提示
	/**
	 * Kept as fields so the delayed auto-login runnable reads them when it runs.
	 */
	private String username, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		login_user_name_edittext = ViewUtil.findViewById(this, R.id.login_user_name_edittext);
		login_user_pwd_edittext = ViewUtil.findViewById(this, R.id.login_user_pwd_edittext);
		login_forget_pwd_textview = ViewUtil.findViewById(this, R.id.login_forget_pwd_textview);
		login_login_btn = ViewUtil.findViewById(this, R.id.login_login_btn);
	}

	private void initListener() {
		login_login_btn.setOnClickListener(this);
		login_forget_pwd_textview.setOnClickListener(this);
		login_user_pwd_edittext.setOnEditorActionListener(this);
	}

	private void initData() {
		changeUser = getIntent().getBooleanExtra("changeUser", false);
		bindExit();
		setHeaderTitle(R.string.login);
		// The header's right text reports clicks to onClick below as header_right_text.
		setRightTextClickable(R.string.register_text, this);
		autoLogin(getIntent());
	}

	/**
	 * 自动登录
	 */
	private void autoLogin(Intent intent) {
		// Only the phone extra is checked; if password is absent it is null and is still sent.
		if (intent.hasExtra("phone")) {
			username = intent.getStringExtra("phone");
			password = intent.getStringExtra("password");
			login_user_name_edittext.setText(username);
			login_user_pwd_edittext.setText(password);
			loadingTip = R.string.loading_tip_login_auto;
			//延迟自动登录
			showProgressDialog();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// If the screen is closed during the delay, the login is skipped.
					if (!isFinishing()) {
						MyAction.login(username, password, responseHandler);
					}
				}
			}, 1000);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//收到新的Intent时尝试自动登录
		autoLogin(intent);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		//点击软键盘完成时执行登录
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			login_login_btn.performClick();
		}
		// Returning false lets the editor run its default handling as well.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_right_text:
			Intent intent = new Intent(this, RegisterActivity.class);
			// Together these reuse an existing RegisterActivity in the task instead of stacking a
			// new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		case R.id.login_forget_pwd_textview:
			//跳转忘记密码页面
			Intent forgetIntent = new Intent(this, ForgetPasswordActivity.class);
			forgetIntent.putExtra("action", 1);
			startActivity(forgetIntent);
			break;

		case R.id.login_login_btn:
			// Login proceeds only when isEmpty and valPassword both return false.
			if (!ValidateUtil.isEmpty(login_user_name_edittext, getString(R.string.username))
					&& !ValidateUtil.valPassword(login_user_pwd_edittext)) {
				if (changeUser) {
					// The previous account's flags are cleared before the request, so if this
					// login fails, IS_LOGIN stays false.
					UserPF.saveBoolean("IS_LOGIN", false);
					UserPF.saveString("USER_ID", "");
					UserPF.saveString("USER_DUO_BAO_ACCOUNT", "");
				}
				loadingTip = R.string.loading_tip_login;
				username =  login_user_name_edittext.getText().toString();
				password = login_user_pwd_edittext.getText().toString();
				MyAction.login(username, password, responseHandler);
			}
			break;
		}
	}

	private HttpResponseHandler responseHandler = new LoginHttpResponseHandler();

	private class LoginHttpResponseHandler extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int resultCode, BaseJsonEntity response) {
			// A null parse result writes nothing to UserPF and ends the flow as a failure would.
			LoginResponse loginResult = FastJsonUtils.parseObject(response.getData(), LoginResponse.class);
			if (loginResult == null) {
				showToast(R.string.fail_parse_data);
				login_login_btn.setEnabled(true);
				dismissProgressDialog();
				return;
			}
			// 保存sessionId,认证令牌
			UserPF.saveString("SESSION_KEY", loginResult.getSessionId());
			UserPF.saveString("USER_ID", loginResult.getUserId());
			UserPF.saveString("USER_DUO_BAO_ACCOUNT", loginResult.getLoginNum());
			UserPF.saveBoolean("IS_AGENCY", loginResult.getIsisAgencyPerson());
			UserPF.saveBoolean("RESETPWD", loginResult.isResetpwd());
			// IS_LOGIN is set before user info is fetched, so the user counts as logged in even if
			// that second request fails.
			UserPF.saveBoolean("IS_LOGIN", true);
			// The button stays disabled while the chained request runs.
			MyAction.getUserInfo(userInfoResponseHandler);
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response) {
			showToast(response.getDescription());
			login_login_btn.setEnabled(true);
			dismissProgressDialog();
		}

		@Override
		public void onResponeseStart() {
			super.onResponeseStart();
			// Every login request, manual or automatic, passes through here, so the keyboard is
			// hidden and the button disabled in both cases.
			hideSoftInput();
			showProgressDialog(loadingTip);
			login_login_btn.setEnabled(false);
		}
	}

	private HttpResponseHandler userInfoResponseHandler = new UserInfoHttpResponseHandler();

	/**
	 * 获取用户信息，保存
	 */
	private class UserInfoHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int resultCode, BaseJsonEntity response) {
			UserInfo userInfo = FastJsonUtils.parseObject(response.getData(), UserInfo.class);
			if (userInfo == null) {
				// The progress dialog is not dismissed here because onResponesefinish does it for
				// every outcome.
				showToast(R.string.fail_parse_data);
				login_login_btn.setEnabled(true);
				return;
			}
			// 保存用户信息
			UserPF.saveString("USER_IMG", userInfo.getIcon());
			UserPF.saveString("USER_PHONE", userInfo.getMobile());
			UserPF.saveString("USER_SEX", userInfo.getSex());
			UserPF.saveString("USER_NICK_NAME", userInfo.getNickname());
			UserPF.saveString("USER_ADDRESS", userInfo.getAddress());
			UserPF.saveString("USER_EMAIL", userInfo.getEmail());
			UserPF.saveString("USER_DUO_BAO_ACCOUNT", userInfo.getLoginnum());
			UserPF.saveString("USER_ALI_ACCOUNT", userInfo.getAliAccount());
			UserPF.saveString("USER_CARD_ID", userInfo.getIDCardNumber());
			UserPF.saveFloat("USER_MAX_MONEY", userInfo.getMaxNopassMoney());
			// Closes any RegisterActivity still open behind this screen.
			AppManager.getAppManager().finishActivity(RegisterActivity.class);
			
			MyApplication.isChangeCollect = true;
			//是否需要重置密码
			if (UserPF.readBoolean("RESETPWD")) {
				ResetPWDDialog goActiveDialog = new ResetPWDDialog(context);
				goActiveDialog.show();
			}else {
				finish();
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response) {
			showToast(response.getDescription());
			login_login_btn.setEnabled(true);
		}

		@Override
		public void onResponeseStart() {
			// Unlike the login handler, this does not call super.onResponeseStart().
			showProgressDialog(R.string.loading_tip_user_info);
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}

	}

}
