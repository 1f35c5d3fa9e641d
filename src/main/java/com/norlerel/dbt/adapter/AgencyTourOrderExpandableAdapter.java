/*
 * Feeds an expandable list with tour orders grouped by status date. Each AgencyTourEntity is one
 * group whose header shows getStsDate, and its getOrders entries are the child rows. Nothing is
 * cached between calls: group and child views are inflated fresh each time. setData swaps in the
 * caller's list by reference, and clear empties the held list in place and then refreshes.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.AgencyTourEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AgencyTourOrderExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Empty until setData, so the list shows no groups at first. Once set, it is shared with the
	 * caller, and clear() empties the caller's list as well.
	 */
	private List<AgencyTourEntity> tourOrderList = new ArrayList<AgencyTourEntity>();
	private Context context;

	public AgencyTourOrderExpandableAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return tourOrderList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return tourOrderList.get(groupPosition).getStsDate();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions double as ids; they are not stable, in keeping with hasStableIds.
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return tourOrderList.get(groupPosition).getOrders().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return tourOrderList.get(groupPosition).getOrders().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the child index is used, so ids repeat across different groups.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Inflated without a parent and without using convertView, so each header is a new view
		// showing only the date.
		LinearLayout layout = (LinearLayout) LinearLayout.inflate(context, R.layout.item_agency_tour_order, null);
		TextView item_order_date = (TextView) layout.findViewById(R.id.tv_item_order_date);
		item_order_date.setText(tourOrderList.get(groupPosition).getStsDate());
		return layout;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		AgencyTourEntity.Orders order = tourOrderList.get(groupPosition).getOrders().get(childPosition);
		RelativeLayout view = (RelativeLayout) RelativeLayout.inflate(context, R.layout.item_agency_order_list, null);

		ImageView iv_item_untreated = (ImageView) view.findViewById(R.id.iv_item_untreated);
		ImageView item_cover = (ImageView) view.findViewById(R.id.item_cover);

		// The cover image is loaded asynchronously from the project logo URL into item_cover.
		ImageLoader.getInstance().displayImage(order.getProjectLogo(), item_cover);

		TextView item_name = (TextView) view.findViewById(R.id.item_name);
		TextView item_desc = (TextView) view.findViewById(R.id.item_desc);
		RatingBar item_rating_bar = (RatingBar) view.findViewById(R.id.item_rating_bar);
		item_name.setText(order.getProjectName());
		item_desc.setText(order.getOrderSts());
		// The rating arrives as a string: Float.parseFloat throws NumberFormatException for text
		// such as an empty string, and NullPointerException for null, so a bad value stops this
		// row from being built.
		item_rating_bar.setRating(Float.parseFloat(order.getProjectApprise()));

		// The marker is shown only for the literal untreated status text, and is never hidden
		// here. Fresh inflation leaves the layout default in place for every other status.
		if (TextUtils.equals("未处理", order.getAgencyOrderSts())) {
			iv_item_untreated.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Empties the current list and notifies so the list redraws empty.
	 */
	public void clear() {
		tourOrderList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Keeps the given list itself and does not refresh the view.
	 */
	public void setData(List<AgencyTourEntity> tourOrderList) {
		this.tourOrderList = tourOrderList;
	}
}
