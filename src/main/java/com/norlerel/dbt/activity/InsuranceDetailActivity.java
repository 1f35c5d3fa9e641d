/*
 * Asks the user whether to add insurance and returns the answer: both buttons set RESULT_OK and
 * finish, and the choice travels only as the boolean extra "insuranceChoose", false for cancel and
 * true for affirm.
 */
package com.norlerel.dbt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.norlerel.dbt.R;
import com.norlerel.dbt.utils.ViewUtil;

public class InsuranceDetailActivity extends BaseHeaderActivity implements
		OnClickListener {

	private Button mCancel,mAffirm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_detail);
		initViews();
		initLinstener();
		initData();
	}
	
	private void initViews() {
		mCancel = ViewUtil.findViewById(this, R.id.btn_cancel);
		mAffirm = ViewUtil.findViewById(this, R.id.btn_affirm);
	
	}

	private void initLinstener() {
		mCancel.setOnClickListener(this);
		mAffirm.setOnClickListener(this);
	}
	
	private void initData() {
		bindExit();
		setHeaderTitle(R.string.hotel_order_insurance_name);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_cancel:
			// Cancel still reports RESULT_OK, so a caller must read the extra rather than the
			// result code to tell a refusal from an acceptance.
			intent.putExtra("insuranceChoose", false);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_affirm:
			intent.putExtra("insuranceChoose", true);
			setResult(Activity.RESULT_OK, intent);
			finish();
		default:
			break;
		}
	}
	
}
