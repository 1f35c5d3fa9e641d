/*
 * Shows a fixed set of order types, read from two parallel resource arrays, as radio buttons with
 * an icon above the text, and tracks one selected index. setCurrentPosition changes that index and
 * triggers a redraw, during which only the row whose position matches is checked.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.norlerel.dbt.R;
import com.norlerel.dbt.utils.ResourceUtil;

public class OrderTypeAdapter extends BaseAdapter {
	private final String[] texts;
	private Context context;
	private LayoutInflater inflater;
	private int currentPosition = 0;
	/**
	 * Drawable ids from the image array. It is indexed by the same position as texts, so it must
	 * have at least as many entries.
	 */
	private final int[] imgs;

	public OrderTypeAdapter(Context context) {
		this.context = context;
		texts = context.getResources().getStringArray(R.array.order_type_text);
		imgs = ResourceUtil.getResourcesForArrays(context, R.array.order_type_img);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public String getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RadioButton rb = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_order_type, parent, false);
			rb = (RadioButton) convertView.findViewById(R.id.radioButton);
			// The view's tag caches the radio button, so recycled rows skip findViewById.
			convertView.setTag(rb);
		} else {
			rb = (RadioButton) convertView.getTag();
		}

		rb.setText(texts[position]);
		Drawable drawable = context.getResources().getDrawable(imgs[position]);
		rb.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		// Set again on every bind, so a recycled row does not keep an old check mark.
		rb.setChecked(currentPosition == position);
		rb.setTag(position);
		return convertView;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
		notifyDataSetChanged();
	}
}
