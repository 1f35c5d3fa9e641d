/*
 * Shows each past search string as one row of text in the search history layout, with no click
 * handling of its own.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;

import com.norlerel.dbt.R;

public class SearchHistoryAdapter extends CommonAdapter<String> {

	public SearchHistoryAdapter(Context context) {
		super(context, R.layout.item_search_history);
	}

	@Override
	public void convert(ViewHolder h, String text, int i) {
		h.setText(R.id.item_search_key_textview, text);
	}
}
