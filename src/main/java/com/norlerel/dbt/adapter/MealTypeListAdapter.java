/*
 * Lists dish categories, showing each name and, when the count is above zero, a count badge. The
 * row at the stored index gets yellow text and a yellow underline. Every other row gets black text
 * and a gray line.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.SchoolDishesType;

public class MealTypeListAdapter extends CommonAdapter<SchoolDishesType> {

	/**
	 * The index of the highlighted row. It starts at 0, so the first row is highlighted until
	 * setLocation is called.
	 */
	private int location;

	private int colorYellow;
	private int colorGray;
	private int colorBlack;

	public MealTypeListAdapter(Context context) {
		super(context, R.layout.item_meal_type_list);

		// Colors are resolved once here, so convert() only applies the stored ints.
		colorYellow = context.getResources().getColor(R.color.default_yellow);
		colorGray = context.getResources().getColor(R.color.line);
		colorBlack = context.getResources().getColor(R.color.black3);

	}

	@Override
	public void convert(ViewHolder holder, SchoolDishesType mealType, int position) {
		if (mealType.getCount() > 0) {
			holder.setText(R.id.tvCount, String.valueOf(mealType.getCount())).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.tvCount).setVisibility(View.GONE);
		}
		TextView textView = (TextView) holder.getView(R.id.tvName);
		textView.setText(mealType.getTypeName());
		if (location == position) {
			textView.setTextColor(colorYellow);
			holder.getView(R.id.line).setBackgroundColor(colorYellow);
		} else {
			textView.setTextColor(colorBlack);
			holder.getView(R.id.line).setBackgroundColor(colorGray);
		}
	}

	/**
	 * Redraws every row, so the old highlight is cleared and the new one is drawn in one pass.
	 */
	public void setLocation(int location) {
		this.location = location;
		notifyDataSetChanged();
	}

}
