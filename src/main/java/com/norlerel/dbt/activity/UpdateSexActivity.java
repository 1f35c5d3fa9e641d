/*
 * Lets the user change the stored gender. The value in USER_SEX preselects a radio button. Confirm
 * maps the checked button to "1" or "0" and sends it with the stored nickname through
 * updateUserInfo, saving it locally only after success.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;

/** 修改性别 */
public class UpdateSexActivity extends BaseHeaderActivity implements View.OnClickListener
{
	private RadioGroup rgSex;
	private Button btnSure;

	private String sex;

	private HttpResponseHandler sexResponseHandler = new SexHttpResponseHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_sex);
		initView();
		initListener();
		initData();
	}

	private void initView()
	{
		rgSex = (RadioGroup) ViewUtil.findViewById(this, R.id.rgSex);
		btnSure = (Button) ViewUtil.findViewById(this, R.id.btnSure);
	}

	private void initListener()
	{
		btnSure.setOnClickListener(this);
	}

	private void initData()
	{
		bindExit();
		setHeaderTitle(R.string.update_sex);
		// With nothing stored, the default "1" checks male. Any value other than "1" checks
		// female.
		sex = UserPF.readString("USER_SEX", "1");
		if (TextUtils.equals(sex, "1")) {
			rgSex.check(R.id.rbMale);
		}else {
			rgSex.check(R.id.rbFemale);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Only btnSure registers this listener, but the guard keeps other views from submitting.
		if (v != btnSure) {
			return;
		}
		// "1" 为男，"0" 为女
		switch (rgSex.getCheckedRadioButtonId()) {
			case R.id.rbMale:
				sex = "1";
				break;
			case R.id.rbFemale:
				sex = "0";
				break;
			// getCheckedRadioButtonId gives -1 when no button is checked, so a hint is shown and
			// nothing is sent.
			default:
				showToast(R.string.update_sex_hint);
				return;
		}
		// The call takes both nickname and sex, so the stored nickname, or "" when none is stored,
		// is sent unchanged.
		MyAction.updateUserInfo(UserPF.readString("USER_NICK_NAME", ""), sex, sexResponseHandler);
	}

	/** 修改性别 */
	private class SexHttpResponseHandler extends HttpResponseHandler
	{

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity response)
		{
			showToast(R.string.success_update);
			// Saved only after the server accepted it, so a failed request leaves the old value in
			// place.
			UserPF.saveString("USER_SEX", sex);
			finish();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response)
		{
			showToast(response.getDescription());
			btnSure.setEnabled(true);
		}

		@Override
		public void onResponeseStart()
		{
			super.onResponeseStart();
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

}
