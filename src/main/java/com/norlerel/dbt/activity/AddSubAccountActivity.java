/*
 * Form for a nickname and a sub-account name. Both fields must be non-empty, and then the screen
 * returns RESULT_OK to its caller and closes.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norlerel.dbt.R;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;

public class AddSubAccountActivity extends BaseHeaderActivity {
	
	private EditText etNickname, etSubAccount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_sub_account);
		initView();
		initData();
	}
	
	private void initView() {
		etNickname = (EditText) ViewUtil.findViewById(this, R.id.etNickname);
		etSubAccount = (EditText) ViewUtil.findViewById(this, R.id.etSubAccount);
	}

	private void initData() {
		bindExit();
		setHeaderTitle(R.string.add_sub_account);
	}
	
	/**
	 * Public and taking a View, the signature Android requires for a click handler named in a
	 * layout. The nickname is checked first, so it is reported before the sub-account.
	 */
	public void onSureAdd(View view) {
		if(ValidateUtil.isEmpty(etNickname, getString(R.string.nickname))) {
			return;
		}
		if(ValidateUtil.isEmpty(etSubAccount, getString(R.string.sub_account))) {
			return;
		}
		setResult(RESULT_OK);
		finish();
	}
	
}
