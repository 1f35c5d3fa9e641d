/*
 * Shows the dishes chosen for a canteen order on the confirmation screen, with unit price, count
 * and line total.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.text.Html;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.SchoolMealDetail;

/**
 * 食堂订餐确认界面的适配器
 */
public class MealDetailSureListAdapter extends CommonAdapter<SchoolMealDetail> {

	public MealDetailSureListAdapter(Context context) {
		super(context, R.layout.item_meal_detail_sure_list);
	}

	@Override
	public void convert(ViewHolder helper, SchoolMealDetail item, int position) {
		helper.setImageByUrl(R.id.ivCover, item.getCuisineLogo());
		helper.setText(R.id.tvName, item.getCuisineName());
		// The line total is unit price times count; for example, price 6 and count 3 is formatted
		// as 18 through symbol_price.
		helper.setText(R.id.tvMoney, context.getString(R.string.symbol_price, item.getCuisinePrice() * item.getCount()));
		helper.setText(R.id.tvCount, context.getString(R.string.meal_count, item.getCount()));
		// The price is joined into the meal_price string, which is then parsed as HTML for the
		// markup it carries.
		helper.setText(R.id.tvPrice,
				Html.fromHtml(context.getString(R.string.meal_price, "" + item.getCuisinePrice())));
	}
}
