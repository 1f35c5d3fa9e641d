/*
 * Feeds one list with two row kinds: an item that is a Seller gets the seller row layout, and any
 * other item is treated as an AdvertisementEntity.SellerAdvs and gets an image row.
 * getItemViewType sorts each position by the item's runtime class. getViewTypeCount tells the list
 * there are two kinds, so a recycled row handed back to getView matches the kind being built.
 * getView inflates or reuses the row, keeps its child views in a holder stored as the row's tag,
 * then binds the item's data.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.AdvertisementEntity;
import com.norlerel.dbt.entity.Seller;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SellerAdsListAdapter extends CommonAdapter<Object> {

	/**
	 * Set at the start of each getView call from getItemViewType, and only used to choose the
	 * branch within that same call.
	 */
	private int currentType;

	/**
	 * Must equal the number of distinct values getItemViewType returns, here 0 and 1, so the list
	 * keeps a separate recycle pool for each kind.
	 */
	private final int TYPE_COUNT = 2;

	private final int ADVERTISEMENT_TYPE = 0;
	private final int SELLER_TYPE = 1;

	public SellerAdsListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Any item that is not a Seller, including null, counts as an advertisement row.
		if (getItem(position) instanceof Seller) {
			return SELLER_TYPE;
		} else {
			return ADVERTISEMENT_TYPE;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = getItem(position);
		currentType = getItemViewType(position);
		AdsViewHolder adsViewHolder = null;
		SellerViewHolder sellerViewHolder = null;
		// 0 is ADVERTISEMENT_TYPE. Exactly one of the two holders ends up non-null, and that
		// decides which binding block below runs.
		if (currentType == 0) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_advertisement_image, null);
				adsViewHolder = new AdsViewHolder();
				adsViewHolder.originalImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_original_image);
				adsViewHolder.interval = (TextView) convertView.findViewById(R.id.tv_interval);
				convertView.setTag(adsViewHolder);
			} else {
				// A recycled row of this kind carries the AdsViewHolder set as its tag when it was
				// first inflated.
				adsViewHolder = (AdsViewHolder) convertView.getTag();
			}
		} else {
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_seller, null);
				sellerViewHolder = new SellerViewHolder();
				sellerViewHolder.item_you_img = (ImageView) convertView.findViewById(R.id.item_you_img);
				sellerViewHolder.item_tuan_img = (ImageView) convertView.findViewById(R.id.item_tuan_img);
				sellerViewHolder.item_wai_img = (ImageView) convertView.findViewById(R.id.item_wai_img);
				sellerViewHolder.item_ding_img = (ImageView) convertView.findViewById(R.id.item_ding_img);
				sellerViewHolder.item_shi_img = (ImageView) convertView.findViewById(R.id.item_shi_img);
				sellerViewHolder.item_huo_img = (ImageView) convertView.findViewById(R.id.item_huo_img);
				sellerViewHolder.item_v_img = (ImageView) convertView.findViewById(R.id.item_v_img);
				sellerViewHolder.item_zheng_img = (ImageView) convertView.findViewById(R.id.item_zheng_img);
				sellerViewHolder.item_cover = (ImageView) convertView.findViewById(R.id.item_cover);
				sellerViewHolder.item_rating_bar = (RatingBar) convertView.findViewById(R.id.item_rating_bar);
				sellerViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				sellerViewHolder.item_comment_num = (TextView) convertView.findViewById(R.id.item_comment_num);
				sellerViewHolder.item_desc = (TextView) convertView.findViewById(R.id.item_desc);
				sellerViewHolder.item_distance = (TextView) convertView.findViewById(R.id.item_distance);
				convertView.setTag(sellerViewHolder);
			} else {
				// A recycled seller row carries the SellerViewHolder set as its tag at inflation.
				sellerViewHolder = (SellerViewHolder) convertView.getTag();
			}
		}
		if (adsViewHolder != null) {
			// Only the row at position 1 shows the interval view; rows at 0, 2 and onward hide it,
			// and the recycled row is reset each time.
			if (position == 1) {
				adsViewHolder.interval.setVisibility(View.VISIBLE);
			} else {
				adsViewHolder.interval.setVisibility(View.GONE);
			}
			// The cast throws ClassCastException if an item is neither a Seller nor a SellerAdvs.
			Uri uri = Uri.parse(((AdvertisementEntity.SellerAdvs) object).getOriginalImage());
			// Passing the old controller lets Fresco reuse it for the recycled view; animated
			// images start playing on their own once loaded.
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true)
					.setOldController(adsViewHolder.originalImage.getController()).build();
			adsViewHolder.originalImage.setController(controller);
		}
		if (sellerViewHolder != null) {
			Seller seller = (Seller) object;
			sellerViewHolder.item_you_img.setVisibility(seller.isOffers() ? View.VISIBLE : View.GONE);
			sellerViewHolder.item_tuan_img.setVisibility(seller.isBuy() ? View.VISIBLE : View.GONE);
			sellerViewHolder.item_wai_img.setVisibility(seller.isTakeout() ? View.VISIBLE : View.GONE);
			sellerViewHolder.item_ding_img.setVisibility(seller.isReservations() ? View.VISIBLE : View.GONE);
			sellerViewHolder.item_shi_img.setVisibility(seller.isSchoolRestaurant() ? View.VISIBLE : View.GONE);
			// These three badges are hidden on every seller row, whatever the seller's data.
			sellerViewHolder.item_huo_img.setVisibility(View.GONE);
			sellerViewHolder.item_v_img.setVisibility(View.GONE);
			sellerViewHolder.item_zheng_img.setVisibility(View.GONE);
			// Reloads the cover only when its URL differs from the one last set on this ImageView.
			setImageByUrl(sellerViewHolder.item_cover, seller.getSellerPic());
			// Float.parseFloat throws if the rating string is null or not numeric.
			sellerViewHolder.item_rating_bar.setRating(Float.parseFloat(seller.getApprise()));
			setText(sellerViewHolder.item_name, seller.getSellerName());
			// The count and the distance are formatted into the comment_num and distance string
			// resources.
			setText(sellerViewHolder.item_comment_num, context.getString(R.string.comment_num, seller.getCommentCount()));
			setText(sellerViewHolder.item_desc, seller.getConciseDesc());
			setText(sellerViewHolder.item_distance, context.getString(R.string.distance, seller.getUserDistance()));
		}
		return convertView;
	}

	/**
	 * Has no body; rows of this adapter are bound in getView.
	 */
	@Override
	public void convert(ViewHolder helper, Object item, int position) {
	}

	/**
	 * Keeps the last requested URL as the ImageView's tag. A recycled row asked to show the same
	 * URL skips the request, and a new URL replaces the tag before ImageLoader starts loading.
	 */
	private void setImageByUrl(ImageView imageView, String url) {
		String ivTag = (String) imageView.getTag();
		if (ivTag == null || !ivTag.equals(url)) {
			imageView.setTag(url);
			ImageLoader.getInstance().displayImage(url, imageView);
		}
	}

	public void setText(TextView tv, CharSequence text) {
		tv.setText(text);
	}

	/**
	 * Child views of an image row, looked up once per inflated row and reused through the row's
	 * tag.
	 */
	private class AdsViewHolder {
		SimpleDraweeView originalImage;
		TextView interval;
	}

	/**
	 * Child views of a seller row, found once when the row is inflated.
	 */
	private class SellerViewHolder {
		ImageView item_you_img;
		ImageView item_tuan_img;
		ImageView item_wai_img;
		ImageView item_ding_img;
		ImageView item_shi_img;
		ImageView item_huo_img;
		ImageView item_v_img;
		ImageView item_zheng_img;
		ImageView item_cover;
		RatingBar item_rating_bar;
		TextView item_name;
		TextView item_comment_num;
		TextView item_desc;
		TextView item_distance;
	}
}
