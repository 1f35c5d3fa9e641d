/*
 * Binds restaurants into the restaurant row layout: logo, name, description and a rating bar.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.widget.RatingBar;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.SchoolRestaurant;

public class SchoolRestaurantAdapter extends CommonAdapter<SchoolRestaurant> {

	public SchoolRestaurantAdapter(Context context) {
		super(context, R.layout.item_school_restaurant);
	}

	@Override
	public void convert(final ViewHolder h, final SchoolRestaurant it, int i) {
		h.setImageByUrl(R.id.item_cover, it.getRestaurantLogo());
		h.setText(R.id.item_name, it.getRestaurantName());
		h.setText(R.id.item_desc, it.getRestaurantDesc());

		RatingBar ratingBar = h.getView(R.id.item_rating_bar);
		// The appraisal arrives as text. A value that is not a number makes parseFloat throw
		// NumberFormatException, and null throws NullPointerException.
		ratingBar.setRating(Float.parseFloat(it.getRestaurantApprise()));
	}
}
