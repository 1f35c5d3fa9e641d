/*
 * Binds each SellerComment into the item_home_comment row: commenter name, formatted date, text
 * and star rating. The rating string goes through Float.parseFloat, which throws when it is null
 * or not numeric.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.widget.RatingBar;

import cn.trinea.android.common.util.TimeUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.SellerComment;

public class SellerCommentListAdapter extends CommonAdapter<SellerComment> {

	public SellerCommentListAdapter(Context context) {
		super(context, R.layout.item_home_comment);
	}

	@Override
	public void convert(ViewHolder helper, SellerComment item, int position) {
		helper.setText(R.id.item_name, item.getUserNiCheng());
		// The comment date's millisecond value is formatted by TimeUtils.getTime.
		helper.setText(R.id.item_date, TimeUtils.getTime(item.getStsDate().getTime()));
		helper.setText(R.id.item_content, item.getContent());
		((RatingBar) helper.getView(R.id.item_rating_bar)).setRating(Float.parseFloat(item.getApprise()));
	}

}
