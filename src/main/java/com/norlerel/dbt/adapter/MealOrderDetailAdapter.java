/*
 * Shows the dish lines of a past canteen order, reusing the confirmation screen's row layout.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.text.Html;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.MealOrderFormDetail;

/**
 * 食堂订餐记录适配器
 */
public class MealOrderDetailAdapter extends CommonAdapter<MealOrderFormDetail.OrderDetails> {

    public MealOrderDetailAdapter(Context context) {
        super(context, R.layout.item_meal_detail_sure_list);
    }

    @Override
    public void convert(ViewHolder helper, MealOrderFormDetail.OrderDetails item, int position) {
        helper.setImageByUrl(R.id.ivCover, item.getCuisineLogo());
        helper.setText(R.id.tvName, item.getCuisineName());
        // The line total is the detail price times the ordered count; for example, 8 and 2 show 16
        // through symbol_price.
        helper.setText(R.id.tvMoney, context.getString(R.string.symbol_price, item.getDetailPrice()
                * item.getCuisineCount()));
        helper.setText(R.id.tvCount, context.getString(R.string.meal_count, item.getCuisineCount()));
        // The meal_price string is parsed as HTML, so the price appears with whatever markup that
        // resource holds.
        helper.setText(R.id.tvPrice, Html.fromHtml(context.getString(R.string.meal_price, "" + item.getDetailPrice())));
    }
}
