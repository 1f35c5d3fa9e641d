/*
 * Binds each SuggestionEntity into item_suggestion_list: the suggestion text and its reply, each
 * inserted into a string resource.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.text.Html;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.SuggestionEntity;

public class SuggestionListAdapter extends CommonAdapter<SuggestionEntity> {

	public SuggestionListAdapter(Context context) {
		super(context, R.layout.item_suggestion_list);
	}

	@Override
	public void convert(ViewHolder helper, SuggestionEntity item, int position) {
		// Html.fromHtml parses the formatted resource, so any markup inside the suggestion or
		// reply text is parsed as well.
		helper.setText(R.id.tv_item_suggestion,Html.fromHtml(context.getString(R.string.item_suggestion, item.getSugComtext())));
		helper.setText(R.id.tv_item_reply,Html.fromHtml(context.getString(R.string.item_reply, item.getSugReply())));
	}

}
