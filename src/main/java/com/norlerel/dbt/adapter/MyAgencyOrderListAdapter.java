/*
 * Lists purchase orders of two kinds. "tourOrder" rows show project logo, name and rating.
 * "hotelOrder" rows show room logo, seller name and room rating. Both kinds show the order status
 * and show an extra marker only while the order is untreated.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.AgencyOrder;

/**
 * 我的代购订单列表
 */
public class MyAgencyOrderListAdapter extends CommonAdapter<AgencyOrder> {

	public MyAgencyOrderListAdapter(Context context) {
		super(context, R.layout.item_agency_order_list);
	}

	@Override
	public void convert(ViewHolder holder, AgencyOrder itam, int position) {
		// Only these two type strings are handled. A row of any other type leaves its views as
		// they were when the view was handed in.
		if (TextUtils.equals("tourOrder", itam.getOrderType())) {
			ImageView iv_item_untreated = (ImageView) holder.getView(R.id.iv_item_untreated);
			// The untreated marker is shown for untreated orders and hidden otherwise.
			if (TextUtils.equals("未处理", itam.getAgencyOrderSts())) {
				iv_item_untreated.setVisibility(View.VISIBLE);
			} else {
				iv_item_untreated.setVisibility(View.GONE);
			}
			holder.setImageByUrl(R.id.item_cover, itam.getProjectLogo()); // 图片
			holder.setText(R.id.item_name, itam.getProjectName()); // 名称
			holder.setText(R.id.item_desc, itam.getOrderSts()); // 订单状态
			RatingBar rating_bar = (RatingBar) holder.getView(R.id.item_rating_bar);
			// Float.parseFloat throws when the score string is null or not numeric, and the
			// exception is not caught here.
			rating_bar.setRating(Float.parseFloat(itam.getProjectApprise())); // 评论分数
		} else if (TextUtils.equals("hotelOrder", itam.getOrderType())) {
			ImageView iv_item_untreated = (ImageView) holder.getView(R.id.iv_item_untreated);
			if (TextUtils.equals("未处理", itam.getAgencyOrderSts())) {
				iv_item_untreated.setVisibility(View.VISIBLE);
			} else {
				iv_item_untreated.setVisibility(View.GONE);
			}
			holder.setImageByUrl(R.id.item_cover, itam.getRoomLogo()); // 图片
			holder.setText(R.id.item_name, itam.getSellerName()); // 名称
			holder.setText(R.id.item_desc, itam.getOrderSts()); // 订单状态
			RatingBar rating_bar = (RatingBar) holder.getView(R.id.item_rating_bar);
			// Uses the room rating field instead of the project one.
			rating_bar.setRating(Float.parseFloat(itam.getRoomApprise())); // 评论分数
		}
	}
}
