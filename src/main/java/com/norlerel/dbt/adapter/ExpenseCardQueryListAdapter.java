/*
 * Binds each ExpenseCardQueryDetail to an item_expense_card_query_list row, formatting the balance
 * through the balance_value string and setting the money and time values directly.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.ExpenseCardQueryDetail;

public class ExpenseCardQueryListAdapter extends CommonAdapter<ExpenseCardQueryDetail> {

	public ExpenseCardQueryListAdapter(Context context) {
		super(context, R.layout.item_expense_card_query_list);
	}

	@Override
	public void convert(ViewHolder holder, ExpenseCardQueryDetail detail, int position) {
		holder.setText(R.id.tvBalance, context.getString(R.string.balance_value, detail.getBalance()));
		// Unlike balance, money goes into the row as it is, with no string resource wrapped around
		// it.
		holder.setText(R.id.tvMoney, detail.getMoney());
		holder.setText(R.id.tvDate, detail.getTime());
	}

}
