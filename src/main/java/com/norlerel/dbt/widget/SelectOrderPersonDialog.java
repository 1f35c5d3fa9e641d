/*
 * Lets the user pick ticket quantities for a scenic spot and keeps a running total of money and
 * persons. setData fills the list and seeds both totals. Each add or remove that the adapter
 * reports through onChange moves the totals by one ticket and refreshes the two labels. OK hands
 * the totals back to the ordering activity and closes the dialog.
 */
package com.norlerel.dbt.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.activity.ScenicSpotsOrderActivity;
import com.norlerel.dbt.adapter.ProjectTourTicketListAdapter;
import com.norlerel.dbt.entity.ProjectTourTicket;
import com.norlerel.dbt.utils.BigDecimalUtil;
import com.norlerel.dbt.utils.ViewUtil;

import java.util.List;

public class SelectOrderPersonDialog extends Dialog implements View.OnClickListener,
		ProjectTourTicketListAdapter.OnChangeListener {

	private Context context;
	private ListView listView;
	private TextView tvPersonNum, tvCountMoney;
	private double countMoney;
	private int countPerson;
	private ProjectTourTicketListAdapter adapter;

	public SelectOrderPersonDialog(Context context) {
		super(context, R.style.mydialog);
		this.context = context;
		initViews();
		// initViews must run first, because initData attaches the adapter to the listView it
		// finds.
		initData();
	}

	private void initViews() {
		View view = getLayoutInflater().inflate(
				R.layout.dialog_select_order_person, null);
		view.findViewById(R.id.tvOK).setOnClickListener(this);
		tvPersonNum = (TextView) ViewUtil.findViewById(view, R.id.tvPersonNum);
		tvCountMoney = (TextView) ViewUtil.findViewById(view, R.id.tvCountMoney);
		listView = (ListView) ViewUtil.findViewById(view, R.id.listView);

		// Back and outside touches cannot close the dialog, so the user can only leave it with OK,
		// which returns the totals.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// 自定义的UI布局
		setContentView(view);
	}

	private void initData() {
		adapter = new ProjectTourTicketListAdapter(context);
		adapter.setOnChangeListener(this);
		listView.setAdapter(adapter);
	}

	private void setPersonAndMoney() {
		tvCountMoney.setText(Html.fromHtml(context.getString(
				R.string.order_count_money, countMoney)));
		tvPersonNum.setText(Html.fromHtml(context.getString(R.string.order_person_num,
				countPerson)));
	}

	public void setCountMoney() {
		tvCountMoney.setText(Html.fromHtml(context.getString(
				R.string.order_count_money, countMoney)));
	}

	public void setPersonNum() {
		tvPersonNum.setText(Html.fromHtml(context.getString(R.string.order_person_num,
				countPerson)));
	}

	/**
	 * 设置景点的门票的数据
	 * 
	 * @param datas
	 */
	public void setData(List<ProjectTourTicket> datas, double countMoney,
			int countPerson) {
		// Both totals are replaced, not added to, so the caller passes the values that match the
		// tickets already in the list.
		adapter.replace(datas);
		this.countMoney = countMoney;
		this.countPerson = countPerson;
		setPersonAndMoney();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The context must be a ScenicSpotsOrderActivity; it receives the totals as they stand
		// when OK is tapped.
		case R.id.tvOK:
			((ScenicSpotsOrderActivity) context).dialogForResult(countMoney,
					countPerson);
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onChange(boolean isAdd, double price) {
		// For example, totals of 100.0 and 2 with an added ticket priced 30.0 become 130.0 and 3,
		// and a removal of that ticket reverses this.
		if (isAdd) {
			countMoney = BigDecimalUtil.add(countMoney, price);
			countPerson = countPerson + 1;
		} else {
			countMoney = BigDecimalUtil.subtract(countMoney, price);
			countPerson = countPerson - 1;
		}
		setPersonAndMoney();
	}
}
