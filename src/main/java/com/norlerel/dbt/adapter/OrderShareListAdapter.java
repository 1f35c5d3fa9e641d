/*
 * Binds share entries to rows that show ticket details from HtmlUtil and a person count, with one
 * icon button per row. The icon shows a delete or a call image, depending on the flag given at
 * construction. The row index is stored as the icon's tag, so the shared click listener can find
 * the entry.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.OrderShareEntity;
import com.norlerel.dbt.utils.HtmlUtil;

public class OrderShareListAdapter extends CommonAdapter<OrderShareEntity> {

	private View.OnClickListener onClickListener;
	private boolean isDelete;

	public OrderShareListAdapter(Context context, View.OnClickListener onClickListener, boolean isDelete) {
		super(context, R.layout.item_order_share);
		this.onClickListener = onClickListener;
		this.isDelete = isDelete;
	}

	@Override
	public void convert(ViewHolder h, OrderShareEntity entity, int i) {
		h.setText(R.id.tvName, HtmlUtil.getShareTicketDetail(context, entity));
		h.setText(R.id.tvCount, context.getString(R.string.order_share_count_person, entity.getCount()));
		ImageView ivDel = h.getView(R.id.ivDel);
		ivDel.setTag(i);

		if (onClickListener != null) {
			ivDel.setOnClickListener(onClickListener);
		}

		if(isDelete){
			ivDel.setImageResource(R.drawable.icon_delete);
		} else {
			ivDel.setImageResource(R.drawable.icon_call);
		}
	}
}
