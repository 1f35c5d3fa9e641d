/*
 * Stand-in for the ViewPager indicator library: the fixed indicator, a horizontal LinearLayout
 * with one equal-width tab per item. Tapping a tab selects it; the selected tab is setSelected().
 */
package com.indicator.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class FixedIndicatorView extends LinearLayout implements Indicator {

	private IndicatorAdapter adapter;
	private OnItemSelectedListener listener;
	private int selected = -1;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}
	};

	private final OnClickListener tabClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int item = indexOfChild(v);
			int pre = selected;
			setCurrentItem(item, true);
			if (listener != null) {
				listener.onItemSelected(v, item, pre);
			}
		}
	};

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	@Override
	public void setAdapter(IndicatorAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		rebuild();
	}

	private void rebuild() {
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			View tab = adapter.getView(i, old, this);
			if (tab != old) {
				if (old != null) {
					removeViewAt(i);
				}
				addView(tab, i, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			}
			tab.setOnClickListener(tabClick);
		}
		while (getChildCount() > count) {
			removeViewAt(count);
		}
		if (selected >= count) {
			selected = -1;
		}
		if (selected < 0 && count > 0) {
			selected = 0;
		}
		for (int i = 0; i < count; i++) {
			getChildAt(i).setSelected(i == selected);
		}
	}

	@Override
	public View getItemView(int item) {
		return item >= 0 && item < getChildCount() ? getChildAt(item) : null;
	}

	@Override
	public void setCurrentItem(int item, boolean anim) {
		if (item < 0 || item >= getChildCount()) {
			return;
		}
		selected = item;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}
}
