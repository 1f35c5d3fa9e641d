/*
 * Shows one sub-account's profile and balance in a header view placed above a pull-to-refresh list
 * of expense-card records, and offers recharge, transfer and unlinking. onCreate runs initViews,
 * initListener and initData in that order, because listeners need the views and the header must be
 * in the list before the adapter is set. Confirming the unlink returns RESULT_OK and closes the
 * screen, which SubAccountListActivity takes as the signal to remove the row it opened. Both
 * refresh callbacks finish at once without loading anything.
 */
package com.norlerel.dbt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.adapter.ExpenseCardQueryListAdapter;
import com.norlerel.dbt.utils.DialogUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

public class SubAccountDetailActivity extends BaseHeaderActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, RadioGroup.OnCheckedChangeListener {
	// header
	private ImageView ivHeadportrait;
	private TextView tvDeleteRelevance;
	private TextView tvNickName;
	private TextView tvSex;
	private TextView tvPhone;
	private TextView tvEmail;
	private TextView tvZhiFuBao;
	private TextView tvNorleRel;
	private TextView tvBalance;
	private Button btnRecharge;
	private Button btnTransher;
	private RadioGroup rgBottom;
	private View headerView;

	private PullToRefreshListView pullToRefreshListView;
	private ExpenseCardQueryListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_sub_account_detail);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		pullToRefreshListView = (PullToRefreshListView) ViewUtil.findViewById(this, R.id.pullToRefreshListView);
		// Inflated with no parent because the ListView takes it as a header in initData, so every
		// header child below is looked up from this view, not from the activity.
		headerView = getLayoutInflater().inflate(R.layout.list_head_sub_account_detail, null);
		ivHeadportrait = (ImageView) ViewUtil.findViewById(headerView, R.id.ivHeadportrait);
		tvDeleteRelevance = (TextView) ViewUtil.findViewById(headerView, R.id.tvDeleteRelevance);
		tvNickName = (TextView) ViewUtil.findViewById(headerView, R.id.tvNickName);
		tvSex = (TextView) ViewUtil.findViewById(headerView, R.id.tvSex);
		tvPhone = (TextView) ViewUtil.findViewById(headerView, R.id.tvPhone);
		tvEmail = (TextView) ViewUtil.findViewById(headerView, R.id.tvEmail);
		tvZhiFuBao = (TextView) ViewUtil.findViewById(headerView, R.id.tvZhiFuBao);
		tvNorleRel = (TextView) ViewUtil.findViewById(headerView, R.id.tvNorleRel);
		tvBalance = (TextView) ViewUtil.findViewById(headerView, R.id.tvBalance);
		btnRecharge = (Button) ViewUtil.findViewById(headerView, R.id.btnRecharge);
		btnTransher = (Button) ViewUtil.findViewById(headerView, R.id.btnTransher);
		rgBottom = (RadioGroup) ViewUtil.findViewById(headerView, R.id.rgBottom);
	}

	private void initListener() {
		// The header's clickable views and the radio group all report back to this activity, where
		// onClick tells them apart by view id.
		tvDeleteRelevance.setOnClickListener(this);
		btnRecharge.setOnClickListener(this);
		btnTransher.setOnClickListener(this);
		rgBottom.setOnCheckedChangeListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
	}

	private void initData() {
		bindExit();
		setHeaderTitle(R.string.sub_account_detail);
		// Allows loading by scrolling to the bottom, which ends in onPullUpToRefresh; that
		// callback then marks the list as having no more data.
		pullToRefreshListView.setScrollLoadEnabled(true);
		adapter = new ExpenseCardQueryListAdapter(this);
		// The header is added before setAdapter because older Android versions throw
		// IllegalStateException when addHeaderView is called after an adapter is set.
		pullToRefreshListView.getRefreshableView().addHeaderView(headerView);
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		
		// test data
		this.ivHeadportrait.setImageResource(R.drawable.default_headportrait_small);
		// Each string resource is a format with HTML markup: the value is substituted first and
		// the result is then parsed by Html.fromHtml, so tags in the resource show as styling.
		this.tvNickName.setText(Html.fromHtml(getString(R.string.sub_account_detail_nickname, "测试用户")));
		this.tvSex.setText(Html.fromHtml(getString(R.string.sub_account_detail_sex, "男")));
		this.tvPhone.setText(Html.fromHtml(getString(R.string.sub_account_detail_phone, "13800000000")));
		this.tvEmail.setText(Html.fromHtml(getString(R.string.sub_account_detail_email, "user@mail.example")));
		this.tvZhiFuBao.setText(Html.fromHtml(getString(R.string.sub_account_detail_zhifubao, "1000000000")));
		this.tvNorleRel.setText(Html.fromHtml(getString(R.string.sub_account_detail_norlerel, "1000000")));
		// An int is passed here, so the sub_account_detail_balance placeholder must accept an
		// integer or String.format throws.
		this.tvBalance.setText(Html.fromHtml(getString(R.string.sub_account_detail_balance, 500)));
	}
	
	private void deleteRelevance() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_tip);
		builder.setMessage(R.string.sure_delete_relevance);
		builder.setNegativeButton(R.string.cancel, null);
		// Only the positive button acts; the negative button's null listener just closes the
		// dialog. setResult is called before finish so the caller's onActivityResult gets
		// RESULT_OK.
		builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setResult(RESULT_OK);
				finish();
			}
		});
		DialogUtil.modify(builder);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvDeleteRelevance:
				deleteRelevance();
				break;
			case R.id.btnRecharge:
				Intent rechargeIntent = new Intent(SubAccountDetailActivity.this, ExpenseCardRechargeActivity.class);
				// The boolean extra is keyed "isAccountRecharge", and ExpenseCardRechargeActivity
				// has to read that same key.
				rechargeIntent.putExtra("isAccountRecharge", true);
				startActivity(rechargeIntent);
				break;
			case R.id.btnTransher:
				Intent transherIntent = new Intent(SubAccountDetailActivity.this, TransferToOtherPeopleActivity.class);
				startActivity(transherIntent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshview) {
		// Completes at once, so a pull-down only closes the indicator and keeps the rows as they
		// are.
		pullToRefreshListView.onPullDownRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshview) {
		pullToRefreshListView.onPullUpRefreshComplete();
		// Marks the end of the list after a pull-up, so scroll loading stops offering more rows.
		pullToRefreshListView.setHasMoreData(false);
	}
}
