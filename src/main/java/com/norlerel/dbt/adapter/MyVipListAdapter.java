/*
 * Shows a list of sellers, each row with a cover image, name and short description, plus stick and
 * delete buttons. Both buttons share one outside click listener and carry their row index as a
 * tag, so that listener can call stick or remove with it. Callers fill the list through replace.
 * Each method that changes the list then calls notifyDataSetChanged, so the view redraws in the
 * new order.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.utils.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.roamer.slidelistview.SlideBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyVipListAdapter extends SlideBaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Backing list for getCount, getItem and the mutators. An index stored as a button tag is
	 * valid only until the next change to this list.
	 */
	private List<Seller> list = new ArrayList<Seller>();

	private View.OnClickListener onClickListener;

	public MyVipListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Seller getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getFrontViewId(int position) {
		return R.layout.item_my_vip;
	}

	@Override
	public int getLeftBackViewId(int position) {
		return 0;
	}

	@Override
	public int getRightBackViewId(int position) {
		return R.layout.item_my_vip_slide_right;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a holder tag is rebuilt, so the cast in the else branch only
		// ever sees views set up here.
		if (convertView == null || convertView.getTag() == null) {
			convertView = createConvertView(position);
			holder = new ViewHolder();

			holder.item_cover = ViewUtil.findViewById(convertView, R.id.item_cover);
			holder.item_name = ViewUtil.findViewById(convertView, R.id.item_name);
			holder.item_desc = ViewUtil.findViewById(convertView, R.id.item_desc);
			holder.tvStick = ViewUtil.findViewById(convertView, R.id.tvStick);
			holder.tvDelete = ViewUtil.findViewById(convertView, R.id.tvDelete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Seller entity = getItem(position);
		imageLoader.displayImage(entity.getSellerPic(), holder.item_cover);
		holder.item_name.setText(entity.getSellerName());
		holder.item_desc.setText(entity.getConciseDesc());

		// The first row is already on top, so its stick button is hidden. Other rows must show it
		// again, because a recycled view may come from row 0.
		if (position == 0) {
			holder.tvStick.setVisibility(View.GONE);
		} else {
			holder.tvStick.setOnClickListener(onClickListener);
			holder.tvStick.setTag(position);
			holder.tvStick.setVisibility(View.VISIBLE);
		}
		holder.tvDelete.setOnClickListener(onClickListener);
		holder.tvDelete.setTag(position);

		return convertView;
	}

	public void replace(List<Seller> list) {
		this.list.clear();
		this.list.addAll(list);

		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * Moves the item to index 0 and shifts the items before it down one place. For example, [A, B,
	 * C] with position 2 becomes [C, A, B].
	 */
	public void stick(int position) {
		Seller entity = list.remove(position);
		list.add(0, entity);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		list.remove(position);
		notifyDataSetChanged();
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	private class ViewHolder {
		ImageView item_cover;
		TextView item_name;
		TextView item_desc;
		TextView tvStick;
		TextView tvDelete;
	}
}
