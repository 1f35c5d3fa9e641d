/*
 * One screen edits a single text profile value, chosen by intent extras: the address, the nickname
 * or the Alipay account. initData picks the mode, title, hint and starting text from UserPF.
 * onClick sends the typed text with the matching MyAction call, and NicknameHttpResponseHandler
 * writes the same value back under the matching UserPF key before closing. All three places test
 * isAddress first and then isNickname, so they always agree on the mode.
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

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;

public class UpdateNicknameActivity extends BaseHeaderActivity implements View.OnClickListener,
		TextView.OnEditorActionListener {
	private TextView tvName;// 名称
	private EditText etNickname;// 昵称修改框
	private Button btnSure;// 确定修改按钮
	/**
	 * Defaults to true when the extra is missing, so a plain launch edits the nickname.
	 */
	private boolean isNickname;// 是否修改的昵称
	/**
	 * Only null-ness matters: any string, even an empty one, selects address mode, which takes
	 * precedence over isNickname.
	 */
	private String isAddress;// 是否是修改地址

	private HttpResponseHandler responseHandler = new NicknameHttpResponseHandler();

	/**
	 * Text captured at click time; the success handler saves this value rather than reading the
	 * field again.
	 */
	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_nickname);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		tvName = (TextView) ViewUtil.findViewById(this, R.id.tvName);
		etNickname = (EditText) ViewUtil.findViewById(this, R.id.etNickname);
		btnSure = (Button) ViewUtil.findViewById(this, R.id.btnSure);

	}

	private void initListener() {
		btnSure.setOnClickListener(this);// 确定修改
		etNickname.setOnEditorActionListener(this);

	}

	private void initData() {
		bindExit();
		isNickname = getIntent().getBooleanExtra("isNickname", true);
		isAddress = getIntent().getStringExtra("isAddress");
		if (isAddress != null) {
			setHeaderTitle(R.string.update_address);
			tvName.setText(R.string.address);
			etNickname.setHint(R.string.address_edit_hint);
			etNickname.setText(UserPF.readString("USER_ADDRESS", ""));
		} else if (isNickname) {
			setHeaderTitle(R.string.update_nickname);
			tvName.setText(R.string.nickname);
			etNickname.setHint(R.string.nickname_edit_hint);
			etNickname.setText(UserPF.readString("USER_NICK_NAME", ""));
		} else {
			setHeaderTitle(R.string.update_alipay);
			tvName.setText(R.string.alipay);
			etNickname.setText(UserPF.readString("USER_ALI_ACCOUNT", ""));
			etNickname.setHint(R.string.alipay_edit_hint);
			// The account field uses an email-address keyboard.
			etNickname.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		// Puts the cursor after the prefilled text.
		etNickname.setSelection(etNickname.length());
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
			// Any Done submits, since etNickname is the only editor with this listener.
			btnSure.performClick();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// btnSure is the only view given this click listener, so no id check is made.
		nickname = etNickname.getText().toString();
		// Address and nickname are sent as typed, even when empty; only the Alipay branch rejects
		// empty input.
		if (isAddress != null) {
			//修改地址
			MyAction.updateAddress(nickname, responseHandler);
		} else if (isNickname) {
			// 修改昵称
			MyAction.updateUserInfo(nickname,//昵称
					UserPF.readString("USER_SEX", "1"), //性别
					responseHandler);

		} else {
			// 修改支付宝账号
			//支付宝账号不可为空
			if (TextUtils.isEmpty(nickname)) {
				showToast(R.string.alipay_edit_hint);
				return;
			}
			MyAction.updateAliAccount(nickname, responseHandler);

		}
	}

	private class NicknameHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity jsonEntity) {
			// Saves under the key that matches the mode used in onClick, so UserPF holds the value
			// the server accepted.
			showToast(R.string.success_update);
			if (isAddress != null) {
				UserPF.saveString("USER_ADDRESS", nickname);
			
			} else if (isNickname) {
				UserPF.saveString("USER_NICK_NAME", nickname);
				
			} else {
				UserPF.saveString("USER_ALI_ACCOUNT", nickname);
			}
			finish();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity jsonEntity) {
			showToast(jsonEntity.getDescription());
			btnSure.setEnabled(true);
		}

		@Override
		public void onResponeseStart() {
			super.onResponeseStart();
			hideSoftInput();
			showProgressDialog();
			// Disabled while the request runs. Only failure re-enables it, since success finishes
			// the screen.
			btnSure.setEnabled(false);
		}
		

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
			dismissProgressDialog();
		}
		
	}

}
