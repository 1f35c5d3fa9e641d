/*
 * Fills the shared order-list row with a recharge order's code, type label, amount, creation date
 * and paid status, and hides the row's action area.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.RechargeOrderEntity;

public class RechargeOrderListAdapter extends CommonAdapter<RechargeOrderEntity> {

	public RechargeOrderListAdapter(Context context) {
		super(context, R.layout.item_my_order_list);
	}

	@Override
	public void convert(ViewHolder h, RechargeOrderEntity entity, int i) {
		TextView item_title = h.getView(R.id.item_title);
		item_title.setText(context.getString(R.string.order_code, entity.getOrderid()));
		// setTextSize takes scaled pixels, so this sets 14sp and overrides the shared layout's
		// size for this list.
		item_title.setTextSize(14);

		String typeName="";
		// rtype is a numeric string. Codes 0 to 3 map to fixed labels, and any other number leaves
		// the label empty. A value that is not a number makes parseInt throw
		// NumberFormatException.
		switch (Integer.parseInt(entity.getRtype())){
			case 0:typeName="平台充值";
				break;
			case 1:typeName="IC卡社区充值";
				break;
			case 2:typeName="IC卡就餐充值";
				break;
			case 3:typeName="IC卡水控充值";
				break;
		}

		h.setText(R.id.item_desc, context.getString(R.string.recharge_order_type,typeName));
		h.setText(R.id.item_use_date, context.getString(R.string.order_recharge_amount, entity.getRmount()));
		TextView item_date = h.getView(R.id.item_date);
		item_date.setText(context.getString(R.string.recharge_order_create_date, entity.getCreatetime()));
		item_date.setTextSize(14);

		//隐藏操作框
		h.getView(R.id.item_handle_1).setVisibility(View.GONE);

		if (entity.getIspay()) {
			h.setText(R.id.item_status, R.string.order_recharge_paid);
		} else {
			h.setText(R.id.item_status, R.string.order_recharge_unpaid);
		}
	}
}
