/*
 * A form for moving money from the current account to another account. initData reads the account
 * name and balance from UserPF. onSure then checks, in order, that the three fields are filled,
 * that the amount is above zero and that it does not exceed the balance, and it stops at the first
 * check that fails. Pressing Done on the password field goes through the same button click, and
 * the forgot-password link only shows a toast.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;

public class TransferToOtherPeopleActivity extends BaseHeaderActivity implements View.OnClickListener, TextView.OnEditorActionListener {
	private TextView tvAccount;
	private TextView tvBalance;
	private EditText etTransferAccount;
	private EditText etTransferMoney;
	private EditText etPayPassword;
	private Button btnSure;
	private TextView tvForgetPayPassword;
	private String accountName;
	/**
	 * Parsed once in initData and not refreshed while the screen is open, so the limit check uses
	 * the value read at creation.
	 */
	private double balance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_transfer_to_other_people);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		tvAccount = (TextView) ViewUtil.findViewById(this, R.id.tvAccount);
		tvBalance = (TextView) ViewUtil.findViewById(this, R.id.tvBalance);
		etTransferAccount = (EditText) ViewUtil.findViewById(this, R.id.etTransferAccount);
		etTransferMoney = (EditText) ViewUtil.findViewById(this, R.id.etTransferMoney);
		etPayPassword = (EditText) ViewUtil.findViewById(this, R.id.etPayPassword);
		btnSure = (Button) ViewUtil.findViewById(this, R.id.btnSure);
		tvForgetPayPassword = (TextView) ViewUtil.findViewById(this, R.id.tvForgetPayPassword);
	}
	
	private void initListener() {
		btnSure.setOnClickListener(this);
		tvForgetPayPassword.setOnClickListener(this);
		
		etPayPassword.setOnEditorActionListener(this);
		ViewUtil.setPricePoint(etTransferMoney);
	}

	private void initData() {
		bindExit();
		setHeaderTitle(R.string.account_transfer);
		accountName = UserPF.readString("USER_DUO_BAO_ACCOUNT", "");
		// The "0" default makes a missing key parse as 0.0; a stored value that is not numeric
		// makes Double.parseDouble throw NumberFormatException here.
		balance = Double.parseDouble(UserPF.readString("USER_ACCOUNT_BALANCE", "0"));
		tvAccount.setText(getString(R.string.transfer_to_other_people, accountName));
		// A double is passed, so the expense_card_balance placeholder must accept a floating-point
		// value.
		tvBalance.setText(Html.fromHtml(getString(R.string.expense_card_balance, balance)));
	}
	
	private void onSure() {
		// Each ValidateUtil.isEmpty call returns true to stop onSure, and the label string names
		// the field being checked.
		if (ValidateUtil.isEmpty(this.etTransferAccount, getString(R.string.account))) {
			return;
		}
		if (ValidateUtil.isEmpty(this.etTransferMoney, getString(R.string.transfer_money))) {
			return;
		}
		if (ValidateUtil.isEmpty(this.etPayPassword, getString(R.string.pay_password))) {
			return;
		}
		// The field passed the empty check, but Double.parseDouble still throws
		// NumberFormatException on text it cannot parse.
		double transferMoney = Double.parseDouble(this.etTransferMoney.getText().toString());
		// Zero and negative amounts are rejected, so an amount of 0 gets the
		// must-be-greater-than-zero toast.
		if (transferMoney <= 0) {
			showToast(R.string.transfer_money_must_be_greater_than_zero);
			return;
		}
		// Strictly greater is rejected, so with a balance of 500 an amount of 500 passes and
		// 500.01 gets the not-sufficient-funds toast.
		if (transferMoney > this.balance) {
			showToast(R.string.not_sufficient_funds);
			return;
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSure:
				onSure();
				break;
			case R.id.tvForgetPayPassword:
				showToast(R.string.temporarily_not_to_launch_this_feature);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// performClick goes through onClick, so the Done key runs the same onSure checks as
			// tapping the button.
			btnSure.performClick();
		}
		// Returning false leaves the event unconsumed, so the input method still does its own Done
		// handling.
		return false;
	}
}
