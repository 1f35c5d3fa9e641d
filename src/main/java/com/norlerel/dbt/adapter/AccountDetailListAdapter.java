/*
 * Binds each AccountDetail to an item_account_detail_list row of this CommonAdapter subclass,
 * showing its reson text, a money amount picked by direction, and the formatted creation time.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.AccountDetail;

public class AccountDetailListAdapter extends CommonAdapter<AccountDetail> {

	public AccountDetailListAdapter(Context context) {
		super(context, R.layout.item_account_detail_list);
	}

	@Override
	public void convert(ViewHolder holder, AccountDetail detail, int position) {
		holder.setText(R.id.tvType, detail.getReson());
		// A positive inaccount value uses the incoming-money format with that amount; zero or
		// negative falls through to the outgoing format with outaccount instead.
		if (detail.getInaccount() > 0) 
			holder.setText(R.id.tvMoney, context.getString(R.string.expense_card_query_list_money_in, detail.getInaccount())); 
		else
			holder.setText(R.id.tvMoney, context.getString(R.string.expense_card_query_list_money_out, detail.getOutaccount()));
		holder.setText(R.id.tvDate, detail.getCreatetimeFormat());
	}

}
