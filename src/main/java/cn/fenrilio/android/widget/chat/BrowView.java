/*
 * Shows one page of emoticons as a seven-column grid of icons, built from a name-to-drawable-id
 * map. The names and ids are copied into two parallel lists in the map's iteration order. A tap on
 * any cell reports that emoticon's name and id, except the last cell, which reports a delete tap.
 */
package cn.fenrilio.android.widget.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrowView extends GridView implements AdapterView.OnItemClickListener {
	
	private List<String> keys = new ArrayList<String>();
	
	private List<Integer> values = new ArrayList<Integer>();
	
	private BrowViewPager.OnBrowClickListener onBrowClickListener;

	public BrowView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setPadding(10, 10, 10, 0);
		setNumColumns(7);
		setOnItemClickListener(this);
	}
	
	/**
	 * Appends to the existing lists, so calling loadBrows twice on one view doubles the entries.
	 * Index i in keys always matches index i in values.
	 */
	private void ergodicBrows(Map<String, Integer> brows) {
		for (Map.Entry<String, Integer> brow : brows.entrySet()) {
			keys.add(brow.getKey());
			values.add(brow.getValue());
		}
	}

	public void loadBrows(Map<String, Integer> brows) {
		ergodicBrows(brows);
		setAdapter(new BrowAdapter());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The last cell in map order acts as delete. With 21 entries, positions 0 to 19 report
		// emoticons and position 20 calls onDeleteClick.
		if (position != keys.size() - 1) {
			if (onBrowClickListener != null) {
				onBrowClickListener.onBrowClick(keys.get(position), values.get(position));
			}
		} else if (onBrowClickListener != null) {
			onBrowClickListener.onDeleteClick();
		}
	}
	
	public void setOnBrowClickListener(BrowViewPager.OnBrowClickListener onBrowClickListener) {
		this.onBrowClickListener = onBrowClickListener;
	}
	
	public class BrowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count comes from values, which always has the same size as keys.
			return values.size();
		}

		@Override
		public Object getItem(int index) {
			return null;
		}

		@Override
		public long getItemId(int index) {
			return 0;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			// Builds a new ImageView on every call and ignores the recycled view.
			ImageView imageView = new ImageView(getContext());
			imageView.setPadding(5, 5, 5, 5);
			imageView.setImageResource(values.get(index));
			return imageView;
		}
		
	}
	
}
