/*
 * Shows each dish as a read-only row with its logo, name, monthly sales, remaining volume and
 * HTML-formatted price.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.SchoolMealDetail;

public class SchoolMealDetailAdapter extends CommonAdapter<SchoolMealDetail> {

	public SchoolMealDetailAdapter(Context context) {
		super(context, R.layout.item_meal_detail_list);
	}

	@Override
	public void convert(ViewHolder h, SchoolMealDetail it, int i) {
		h.setImageByUrl(R.id.ivCover, it.getCuisineLogo());
		h.setText(R.id.tvName, it.getCuisineName());
		h.setText(R.id.tvSales, context.getString(R.string.meal_sales, it.getMonthVolume()));
		h.setText(R.id.tvSurplus, context.getString(R.string.meal_surplus, it.getCurrentVolume()));
		// The price is turned into a string before formatting, so the resource receives text
		// rather than a number.
		h.setText(R.id.tvPrice, Html.fromHtml(context.getString(R.string.meal_price, "" + it.getCuisinePrice())));

		View ivAdd = h.getView(R.id.ivAdd);
		View ivReduce = h.getView(R.id.ivReduce);

		// The layout has add and reduce buttons, but this list hides both, so quantities cannot be
		// changed here.
		ivAdd.setVisibility(View.GONE);
		ivReduce.setVisibility(View.GONE);
	}
}
