/*
 * Drives one list that shows either recommended sellers or seller comments, chosen by currentType.
 * getCount, getItem and getView all switch on that field, and any value other than TYPE_COMMENT
 * falls to the recommend branch. Each row type has its own layout and holder class, stored in the
 * view tag, so a recycled view is reused only when its tag matches the current type. Both lists
 * come from the constructor by reference and are never replaced.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.trinea.android.common.util.TimeUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.entity.SellerComment;
import com.norlerel.dbt.utils.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeSellerListAdapter extends BaseAdapter {
	/**
	 * Either list may be null. getCount then reports zero, so no rows are asked for.
	 */
	private List<SellerComment> commentList;
	private List<Seller> recommendList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Context context;

	public static final int TYPE_RECOMMEND = 1;
	public static final int TYPE_COMMENT = 2;
	/**
	 * Starts in recommend mode. Values other than the two constants behave like TYPE_RECOMMEND.
	 */
	private int currentType = TYPE_RECOMMEND;

	public HomeSellerListAdapter(Context context, List<SellerComment> commentList, List<Seller> recommendList) {
		this.context = context;
		this.commentList = commentList;
		this.recommendList = recommendList;
		// The inflater comes from the application context, while the plain context is kept for
		// string formatting.
		inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		switch (currentType) {
		case TYPE_COMMENT:
			// For example, with commentList null in comment mode, the count is 0 even if
			// recommendList has items.
			return commentList != null ? commentList.size() : 0;
		case TYPE_RECOMMEND:
		default:
			return recommendList != null ? recommendList.size() : 0;
		}
	}

	@Override
	public Object getItem(int position) {
		switch (currentType) {
		case TYPE_COMMENT:
			return commentList.get(position);
		case TYPE_RECOMMEND:
		default:
			return recommendList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions only.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (currentType) {
		case TYPE_COMMENT:
			return commentConverView(position, convertView, parent);
		case TYPE_RECOMMEND:
		default:
			return recommendConverView(position, convertView, parent);
		}
	}

	private View recommendConverView(int position, View convertView, ViewGroup parent) {
		RecommendViewHolder holder;
		// A view built for the other type carries the other holder class in its tag, so after a
		// type switch the instanceof check fails and a new row is inflated rather than binding to
		// the wrong holder.
		if (convertView != null && (convertView.getTag() instanceof RecommendViewHolder)) {
			// 有缓存直接利用
			holder = (RecommendViewHolder) convertView.getTag();
		}
		else {
			// 没缓存从新装载
			convertView = inflater.inflate(R.layout.item_seller, null);
			holder = new RecommendViewHolder();

			holder.item_cover = (ImageView) ViewUtil.findViewById(convertView, R.id.item_cover);
			holder.item_desc = (TextView) ViewUtil.findViewById(convertView, R.id.item_desc);
			holder.item_ding_img = (ImageView) ViewUtil.findViewById(convertView, R.id.item_ding_img);
			holder.item_huo_img = (ImageView) ViewUtil.findViewById(convertView, R.id.item_huo_img);
			holder.item_name = (TextView) ViewUtil.findViewById(convertView, R.id.item_name);
			holder.item_distance = (TextView) ViewUtil.findViewById(convertView, R.id.item_distance);
			holder.item_rating_bar = (RatingBar) ViewUtil.findViewById(convertView, R.id.item_rating_bar);
			holder.item_comment_num = (TextView) ViewUtil.findViewById(convertView, R.id.item_comment_num);
			holder.item_tuan_img = (ImageView) ViewUtil.findViewById(convertView, R.id.item_tuan_img);
			holder.item_v_img = (ImageView) ViewUtil.findViewById(convertView, R.id.item_v_img);
			holder.item_shi_img = (ImageView) ViewUtil.findViewById(convertView, R.id.item_shi_img);
			holder.item_wai_img = (ImageView) ViewUtil.findViewById(convertView, R.id.item_wai_img);
			holder.item_you_img = (ImageView) ViewUtil.findViewById(convertView, R.id.item_you_img);
			holder.item_zheng_img = (ImageView) ViewUtil.findViewById(convertView, R.id.item_zheng_img);

			// 把自定义的一个ViewHolder设置为Tag，实现数据与View的绑定
			convertView.setTag(holder);
		}
		// The same position is read from whichever list matches the current mode, as in getCount.
		Seller seller = recommendList.get(position);
		// 加载图片
		imageLoader.displayImage(seller.getSellerPic(), holder.item_cover);

		holder.item_name.setText(seller.getSellerName());
		// The apprise string is parsed to float; a non-numeric value throws NumberFormatException
		// and null throws NullPointerException.
		holder.item_rating_bar.setRating(Float.parseFloat(seller.getApprise()));
		// The comment count fills the comment_num format string.
		holder.item_comment_num.setText(context.getString(R.string.comment_num, seller.getCommentCount()));
		holder.item_desc.setText(seller.getConciseDesc());
		// The formatted distance string is run through Html.fromHtml, so markup in the resource
		// renders as styling.
		holder.item_distance.setText(Html.fromHtml(context.getString(R.string.distance, seller.getUserDistance())));
		// Each flag icon is set to VISIBLE or GONE on every bind, so a recycled row never keeps
		// the previous seller's icons.
		holder.item_ding_img.setVisibility(seller.isReservations() ? View.VISIBLE : View.GONE);
		holder.item_tuan_img.setVisibility(seller.isBuy() ? View.VISIBLE : View.GONE);
		holder.item_wai_img.setVisibility(seller.isTakeout() ? View.VISIBLE : View.GONE);
		holder.item_you_img.setVisibility(seller.isOffers() ? View.VISIBLE : View.GONE);
		holder.item_shi_img.setVisibility(seller.isSchoolRestaurant() ? View.VISIBLE : View.GONE);

		// These three icons are hidden for every seller, whatever the data.
		holder.item_huo_img.setVisibility(View.GONE);
		holder.item_v_img.setVisibility(View.GONE);
		holder.item_zheng_img.setVisibility(View.GONE);
		return convertView;
	}

	private View commentConverView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if (convertView != null && (convertView.getTag() instanceof CommentViewHolder)) {
			// 有缓存直接利用
			holder = (CommentViewHolder) convertView.getTag();
		}
		else {
			// 没缓存从新装载
			convertView = inflater.inflate(R.layout.item_home_comment, null);
			holder = new CommentViewHolder();

			holder.item_content = (TextView) ViewUtil.findViewById(convertView, R.id.item_content);
			holder.item_rating_bar = (RatingBar) ViewUtil.findViewById(convertView, R.id.item_rating_bar);
			holder.item_date = (TextView) ViewUtil.findViewById(convertView, R.id.item_date);
			holder.item_name = (TextView) ViewUtil.findViewById(convertView, R.id.item_name);

			// 把自定义的一个ViewHolder设置为Tag，实现数据与View的绑定
			convertView.setTag(holder);
		}
		SellerComment comment = commentList.get(position);

		holder.item_name.setText(comment.getUserNiCheng());
		// The status date is turned into milliseconds and formatted by TimeUtils.getTime.
		holder.item_date.setText(TimeUtils.getTime(comment.getStsDate().getTime()));
		// Same parse rule as the seller rating: non-numeric or null apprise text throws.
		holder.item_rating_bar.setRating(Float.parseFloat(comment.getApprise()));
		holder.item_content.setText(comment.getContent());
		return convertView;
	}

	/**
	 * Only stores the mode. The rows change on the next getView pass, for example after
	 * notifyDataSetChanged.
	 */
	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	public int getCurrentType() {
		return currentType;
	}

	/**
	 * Holds the four views of a comment row, so a recycled row skips findViewById.
	 */
	private class CommentViewHolder {
		TextView item_content;
		RatingBar item_rating_bar;
		TextView item_date;
		TextView item_name;
	}

	/**
	 * Caches every view of a seller row, including the flag icons that are toggled on each bind.
	 */
	private class RecommendViewHolder {
		ImageView item_cover;
		TextView item_desc;
		ImageView item_ding_img;
		ImageView item_huo_img;
		TextView item_name;
		TextView item_distance;
		RatingBar item_rating_bar;
		TextView item_comment_num;
		ImageView item_tuan_img;
		ImageView item_v_img;
		ImageView item_shi_img;
		ImageView item_wai_img;
		ImageView item_you_img;
		ImageView item_zheng_img;
	}

}
