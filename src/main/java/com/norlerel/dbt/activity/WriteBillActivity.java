/*
 * Shows an invoice form with a fixed amount, today's date, company name, contact and an optional
 * postal address. Ticking the post checkbox reveals the address block and makes that field
 * required. Confirm only validates the fields and sends nothing.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;

import java.util.Calendar;

public class WriteBillActivity extends BaseHeaderActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{

	private TextView tvMoney;
	private TextView tvDate;
	private EditText etCompanyName;
	private EditText etContact;
	private EditText etPostAddress;
	private CheckBox cbPost;
	private View llPostAddress;
	private Button btnSure;

	/**
	 * Mirrors cbPost. onClick reads it to decide whether the address is required.
	 */
	private boolean isPost;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_write_bill);

		initViews();

		initData();

		initListener();

	}

	private void initViews()
	{
		tvMoney = (TextView) ViewUtil.findViewById(this, R.id.tvMoney);
		tvDate = (TextView) ViewUtil.findViewById(this, R.id.tvDate);
		etCompanyName = (EditText) ViewUtil.findViewById(this, R.id.etCompanyName);
		etContact = (EditText) ViewUtil.findViewById(this, R.id.etContact);
		etPostAddress = (EditText) ViewUtil.findViewById(this, R.id.etPostAddress);
		cbPost = (CheckBox) ViewUtil.findViewById(this, R.id.cbPost);
		llPostAddress = (View) ViewUtil.findViewById(this, R.id.llPostAddress);
		btnSure = (Button) ViewUtil.findViewById(this, R.id.btnSure);
	}

	private void initData()
	{
		bindExit();
		setHeaderTitle(R.string.write_bill);

		// The value 250 fills the format argument of the string resource, and Html.fromHtml
		// renders any markup in the result.
		tvMoney.setText(Html.fromHtml(getString(R.string.write_bill_money, 250)));
		// The resource supplies the date pattern, which is applied to the current time, so the
		// shown date is always today.
		tvDate.setText(DateFormat.format(getString(R.string.write_bill_order_date), Calendar.getInstance().getTime()));
	}

	private void initListener()
	{
		cbPost.setOnCheckedChangeListener(this);
		btnSure.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// GONE hides the address block and frees its space. Unticking also drops the address
		// check, even if text was typed.
		isPost = isChecked;
		if (isChecked) {
			llPostAddress.setVisibility(View.VISIBLE);
		}else {
			llPostAddress.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v)
	{
		// 只校验输入，暂不提交
		if (ValidateUtil.isEmpty(etCompanyName, getString(R.string.write_bill_company_name))
				|| ValidateUtil.isEmpty(etContact, getString(R.string.contanct_person))
				|| (isPost && ValidateUtil.isEmpty(etPostAddress, getString(R.string.write_bill_post_address)))) {
			return;
		}
	}
}
