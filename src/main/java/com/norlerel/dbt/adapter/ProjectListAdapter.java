/*
 * Renders each pay type of a project as a row with its current price, a struck-through original
 * price, name, description and a reserve button. The button's label and background follow the
 * entity's two flags.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.ProjectPayType;

public class ProjectListAdapter extends CommonAdapter<ProjectPayType> {

	public ProjectListAdapter(Context context) {
		super(context, R.layout.item_scenic_spots_detail_list);
	}

	@Override
	public void convert(ViewHolder h, ProjectPayType entity, int i) {

		// The formatted price is parsed as HTML, so markup in the string resource is rendered.
		h.setText(R.id.item_price, Html.fromHtml(context.getString(R.string.price_value, entity.getCurrentPrice())));// 门票价格
		// setFlags replaces the paint flags rather than adding to them, which is why
		// strike-through and anti-aliasing are set together.
		h.setText(R.id.item_original_price, context.getString(R.string.original_price_value, entity.getSourcePrice()))// 门市价格
				.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		h.setText(R.id.item_title, entity.getTypeName());// 类型名称
		h.setText(R.id.item_desc, entity.getTypeDesc());// 类型描述

		h.getView(R.id.item_back_price).setVisibility(View.GONE);// 返现金额

		// isTypeFlag为true：现场付，xianchangfuFlag为true时按钮为黄色，否则为灰色；isTypeFlag为false：预定，按钮为黄色
		if (entity.isTypeFlag()) {
			h.setText(R.id.item_reserve, R.string.cash_payment)
			// 现场付状态下，按钮颜色不一样
					.setBackgroundResource(entity.isXianchangfuFlag() ? R.drawable.corners_yellow_btn
							: R.drawable.corners_gray_btn);
		} else {
			h.setText(R.id.item_reserve, R.string.oreder).setBackgroundResource(R.drawable.corners_yellow_btn);
		}
	}
}
