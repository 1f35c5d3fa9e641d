/*
 * Binds menu items into the restaurant row layout: a cover image, HTML price, name, annotation and
 * a rating bar set from the menu's appraisal.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.RatingBar;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.SchoolMenu;

public class SchoolMenuListAdapter extends CommonAdapter<SchoolMenu> {

	public SchoolMenuListAdapter(Context context) {
		super(context, R.layout.item_school_restaurant);
	}

	@Override
	public void convert(final ViewHolder h, final SchoolMenu it, int i) {
		h.setImageByUrl(R.id.item_cover, it.getMenuLogo());
		h.setText(R.id.item_price, Html.fromHtml(context.getString(R.string.price_small, it.getMenuPrice())));
		h.setText(R.id.item_name, it.getMenuName());
		h.setText(R.id.item_desc, it.getMenuAnnotate());

		RatingBar ratingBar = h.getView(R.id.item_rating_bar);
		// The appraisal is cast to float because RatingBar takes a float rating.
		ratingBar.setRating(((float) it.getMenuApprise()));
	}
}
