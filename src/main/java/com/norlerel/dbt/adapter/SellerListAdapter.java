/*
 * Binds each Seller into the item_seller row, showing the same fields and badges as the seller
 * rows of SellerAdsListAdapter but through the shared ViewHolder lookups. The cover loads through
 * ViewHolder.setImageByUrl, which skips the load when the view already holds that URL.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.Seller;

public class SellerListAdapter extends CommonAdapter<Seller> {

	public SellerListAdapter(Context context) {
		super(context, R.layout.item_seller);
	}

	@Override
	public void convert(ViewHolder helper, Seller item, int position) {
		helper.setImageByUrl(R.id.item_cover, item.getSellerPic());
		helper.setText(R.id.item_name, item.getSellerName());
		((RatingBar) helper.getView(R.id.item_rating_bar)).setRating(Float.parseFloat(item.getApprise()));
		// The comment_num and distance string resources format the count and the distance.
		helper.setText(R.id.item_comment_num, context.getString(R.string.comment_num, item.getCommentCount()));
		helper.setText(R.id.item_desc, item.getConciseDesc());
		helper.setText(R.id.item_distance, context.getString(R.string.distance, item.getUserDistance()));
		// Each service badge shows only when its flag is true; GONE takes the view out of the
		// layout, so it uses no space.
		helper.getView(R.id.item_you_img).setVisibility(item.isOffers() ? View.VISIBLE : View.GONE);
		helper.getView(R.id.item_tuan_img).setVisibility(item.isBuy() ? View.VISIBLE : View.GONE);
		helper.getView(R.id.item_wai_img).setVisibility(item.isTakeout() ? View.VISIBLE : View.GONE);
		helper.getView(R.id.item_ding_img).setVisibility(item.isReservations() ? View.VISIBLE : View.GONE);
		helper.getView(R.id.item_shi_img).setVisibility(item.isSchoolRestaurant() ? View.VISIBLE : View.GONE);
		// These three badges are hidden for every seller, whatever its data.
		helper.getView(R.id.item_huo_img).setVisibility(View.GONE);
		helper.getView(R.id.item_v_img).setVisibility(View.GONE);
		helper.getView(R.id.item_zheng_img).setVisibility(View.GONE);
	}

}
