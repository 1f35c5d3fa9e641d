/*
 * Stand-in for the ViewPager indicator library (com.indicator.view.indicator): a row of tab
 * views, one per page, filled from an IndicatorAdapter; called members only.
 */
package com.indicator.view.indicator;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface Indicator {

	void setAdapter(IndicatorAdapter adapter);

	/** The tab view of the item, or null when there is none. */
	View getItemView(int item);

	void setCurrentItem(int item, boolean anim);

	void setOnItemSelectListener(OnItemSelectedListener listener);

	interface OnItemSelectedListener {
		void onItemSelected(View selectItemView, int select, int preSelect);
	}

	abstract class IndicatorAdapter {
		private final DataSetObservable observable = new DataSetObservable();

		public abstract int getCount();

		public abstract View getView(int position, View convertView, ViewGroup parent);

		public void notifyDataSetChanged() {
			observable.notifyChanged();
		}

		public void registerDataSetObserver(DataSetObserver observer) {
			observable.registerObserver(observer);
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
			observable.unregisterObserver(observer);
		}
	}
}
