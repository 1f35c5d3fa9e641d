/*
 * Lists canteen dishes with add and reduce buttons, keeps each dish's count in its entity and
 * reports every change to the onCountChangeListener. On each bind it copies counts from the host
 * ReserveMealActivity's selection list into the matching dish, so the rows reflect the current
 * selection. The context must therefore be a ReserveMealActivity whose getSelectMealList returns a
 * LinkedList or null. Tapping the cover opens a MealDetailDialog for that dish.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.activity.ReserveMealActivity;
import com.norlerel.dbt.entity.SchoolMealDetail;
import com.norlerel.dbt.widget.MealDetailDialog;

import java.util.LinkedList;

/**
 * 食堂订餐选餐列表的适配器
 */
public class MealDetailListAdapter extends CommonAdapter<SchoolMealDetail> implements View.OnClickListener {

	private onCountChangeListener countChangeListener;
	private ReserveMealActivity mReserveMealActivity;
	private LinkedList<SchoolMealDetail> selectMealList;
	private MealDetailDialog dialog;

	public MealDetailListAdapter(Context context, onCountChangeListener countChangeListener) {
		super(context, R.layout.item_meal_detail_list);
		this.countChangeListener = countChangeListener;
		this.mReserveMealActivity = ((ReserveMealActivity) context);
		this.dialog = new MealDetailDialog(context);
	}

	@Override
	public void convert(ViewHolder helper, SchoolMealDetail item, int position) {
		selectMealList = (LinkedList<SchoolMealDetail>) mReserveMealActivity.getSelectMealList();
		if (selectMealList != null) {
			for (SchoolMealDetail schoolMealDetail : selectMealList) {
				// Dishes are matched by cuisine id. A dish that is absent from the selection keeps
				// its current count.
				if (schoolMealDetail.getCuisineId() == item.getCuisineId())
					item.setCount(schoolMealDetail.getCount());
			}
		}
		helper.setImageByUrl(R.id.ivCover, item.getCuisineLogo());
		helper.setText(R.id.tvName, item.getCuisineName());
		helper.setText(R.id.tvSales, context.getString(R.string.meal_sales, item.getMonthVolume()));
		helper.setText(R.id.tvSurplus, context.getString(R.string.meal_surplus, item.getCurrentVolume()));
		helper.setText(R.id.tvPrice,
				Html.fromHtml(context.getString(R.string.meal_price, "" + item.getCuisinePrice())));
		TextView tvCount = (TextView) helper.getView(R.id.tvCount);
		View ivCover = helper.getView(R.id.ivCover);
		ivCover.setOnClickListener(this);
		ivCover.setTag(ivCover.getId(), position);
		View ivAdd = helper.getView(R.id.ivAdd);
		// The plain tag tells onClick which button was tapped, true to add and false to reduce.
		// The keyed tag holds the row position.
		ivAdd.setTag(true);
		ivAdd.setTag(ivAdd.getId(), position);
		ivAdd.setOnClickListener(this);
		View ivReduce = helper.getView(R.id.ivReduce);
		ivReduce.setTag(false);
		ivReduce.setTag(ivReduce.getId(), position);
		ivReduce.setOnClickListener(this);

		// The count and the reduce button are shown only when the count is above zero. Example: at
		// count 1 a reduce tap makes it 0, and the redraw hides both.
		if (item.getCount() > 0) {
			tvCount.setText(String.valueOf(item.getCount()));
			tvCount.setVisibility(View.VISIBLE);
			ivReduce.setVisibility(View.VISIBLE);
		} else {
			tvCount.setVisibility(View.GONE);
			ivReduce.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag(v.getId());
		SchoolMealDetail item = null;
		switch (v.getId()) {
		case R.id.ivCover:
			dialog.show();
			dialog.setData(getItem(position));
			break;
		case R.id.ivAdd:
		case R.id.ivReduce:
			boolean isAdd = (Boolean) v.getTag();
			item = getItem(position);
			// The count changes before notifyDataSetChanged, so both the redraw and the listener
			// see the new value.
			item.setCount(isAdd ? item.getCount() + 1 : item.getCount() - 1);
			notifyDataSetChanged();
			countChangeListener.onCountChange(isAdd, item);
			break;
		}
	}

	/** 数量更改接口 */
	public interface onCountChangeListener {
		void onCountChange(boolean isAdd, SchoolMealDetail cuisine);
	}
}
