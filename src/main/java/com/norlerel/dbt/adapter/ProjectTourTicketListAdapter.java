/*
 * Lists tour tickets with name, price, description, stock and a count that the minus and plus
 * buttons change in place on the entity. Each change is reported to the OnChangeListener with its
 * direction and the ticket's unit price, so a caller can keep a running total.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.view.View;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.ProjectTourTicket;

public class ProjectTourTicketListAdapter extends CommonAdapter<ProjectTourTicket> {

	private OnChangeListener changeListener;

	public ProjectTourTicketListAdapter(Context context) {
		super(context, R.layout.item_project_tour_ticket_list);
	}

	@Override
	public void convert(final ViewHolder h, final ProjectTourTicket obj, int i) {
		h.setText(R.id.tvName, obj.getTicketName());
		h.setText(R.id.tvPrice, context.getString(R.string.symbol_price, obj.getPrice()));
		h.setText(R.id.tvDesc, obj.getTicketDesc());
		h.setText(R.id.tvStock, context.getString(R.string.ticket_stock, obj.getStock()));
		h.setText(R.id.tvCount, String.valueOf(obj.getCount()));

		// One listener serves both buttons; any view other than ivReduce counts as add.
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.ivReduce) {
					// Count stays between 0 and stock: a tap past either bound changes nothing and
					// sends no event. A tap that does change the count needs setOnChangeListener
					// to have been called first.
					if (obj.getCount() > 0) {
						obj.setCount(obj.getCount() - 1);
						changeListener.onChange(false, obj.getPrice());
					}
				} else {
					if (obj.getCount() < obj.getStock()) {
						obj.setCount(obj.getCount() + 1);
						changeListener.onChange(true, obj.getPrice());
					}
				}

				h.setText(R.id.tvCount, String.valueOf(obj.getCount()));
			}
		};

		h.getView(R.id.ivReduce).setOnClickListener(l);
		h.getView(R.id.ivAdd).setOnClickListener(l);
	}

	public void setOnChangeListener(OnChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public interface OnChangeListener {
		void onChange(boolean add, double price);
	}
}
