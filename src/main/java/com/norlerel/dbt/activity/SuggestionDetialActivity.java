/*
 * Shows one suggestion and its reply, read from the "suggestion" extra that SuggestionListActivity
 * puts on the intent.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.SuggestionEntity;
import com.norlerel.dbt.utils.ViewUtil;

public class SuggestionDetialActivity extends BaseHeaderActivity {
	private TextView mTvSuggestionDetail;
	private TextView mTvReplyDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion_detial);
		initViews();
		initData();
	}

	private void initViews() {
		mTvSuggestionDetail = (TextView) ViewUtil.findViewById(this, R.id.tv_suggestion_detail);
		mTvReplyDetail = (TextView) ViewUtil.findViewById(this, R.id.tv_reply_detail);
	}
	
	private void initData() {
		bindExit();
		setHeaderTitle(R.string.suggestion_list_title);
		
		// The caller must supply this extra, because the entity is used on the next line with no
		// null check.
		SuggestionEntity entity = (SuggestionEntity) getIntent().getSerializableExtra("suggestion");
		mTvSuggestionDetail.setText(entity.getSugComtext());
		mTvReplyDetail.setText(entity.getSugReply());
	}
}
