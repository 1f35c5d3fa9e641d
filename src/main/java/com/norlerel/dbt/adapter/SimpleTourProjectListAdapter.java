/*
 * Binds each SimpleTourProject into the item_simple_tour_project row: logo, price, name,
 * description and rating. The rating string is parsed with Float.parseFloat, which throws on null
 * or non-numeric text.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RatingBar;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.SimpleTourProject;

public class SimpleTourProjectListAdapter extends CommonAdapter<SimpleTourProject> {

	public SimpleTourProjectListAdapter(Context context) {
		super(context, R.layout.item_simple_tour_project);
	}

	@Override
	public void convert(ViewHolder helper, SimpleTourProject item, int position) {
		helper.setImageByUrl(R.id.item_cover, item.getProjectLogo());
		// The show price is used unless it is exactly the empty string, in which case the project
		// price fills price_small. A null show price is not equal to "" and so is still used.
		if (!TextUtils.equals("", item.getShowPrice()))
			helper.setText(R.id.item_price, Html.fromHtml(context.getString(R.string.price_small, item.getShowPrice())));
		else
			helper.setText(R.id.item_price, Html.fromHtml(context.getString(R.string.price_small, item.getProjectPrice())));
		helper.setText(R.id.item_name, item.getProjectName());
		helper.setText(R.id.item_desc, item.getProjectDesc());
		((RatingBar) helper.getView(R.id.item_rating_bar)).setRating(Float.parseFloat(item.getProjectApprise()));
	}

}
