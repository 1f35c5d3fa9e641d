/*
 * Fetches the suggestion list from the server and shows it in a pull-to-refresh list; tapping a
 * row opens SuggestionDetialActivity with that entity. Pulling down and pulling up both reload the
 * whole list. The response handler replaces the adapter contents and closes both refresh
 * indicators on success and on failure. The adapter is attached before loadData, because the
 * response writes into mAdapter.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.SuggestionListAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.SuggestionEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.List;

public class SuggestionListActivity extends BaseHeaderActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView mRefreshListView;
	private SuggestionListAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion_list);
		initView();
		initListener();
		initData();
	}
	
	private void initView() {
		mRefreshListView = (PullToRefreshListView) ViewUtil.findViewById(this, R.id.pv_suggestion);
	}
	
	private void initListener() {
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.getRefreshableView().setOnItemClickListener(this);
	}
	
	private void initData() {
		bindExit();
		setHeaderTitle(R.string.suggestion_list_title);
		
		// Loading on reaching the bottom is turned off, so the list reloads only through the
		// initial loadData and the refresh gestures.
		mRefreshListView.setScrollLoadEnabled(false);
		mRefreshListView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.line)));
		mRefreshListView.getRefreshableView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.default_line_hight));
		
		// Shows the pull-down refreshing state from the start; either handler callback closes it
		// with onPullDownRefreshComplete.
		mRefreshListView.doPullRefreshing(true, 500);
		// initData runs once from onCreate, so this check creates the adapter once per activity
		// instance.
		if(mAdapter == null) {
			mAdapter = new SuggestionListAdapter(context);
		}
		mRefreshListView.getRefreshableView().setAdapter(mAdapter);
		loadData();
	}
	
	/**
	 * Has the public (View) signature that a layout android:onClick attribute needs, which is how
	 * a click handler with no listener registration is reached.
	 */
	public void onAgreeBack(View view) {
		startActivity(new Intent(context, AgreeBackActivity.class));
	}
	
	private void loadData() {
		MyAction.getSuggestionList(new SuggestionListHttpResponseHandler());
	}
	
	private class SuggestionListHttpResponseHandler extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int status, BaseJsonEntity baseJsonEntity) {
			// If parsing gives null, the current rows stay in place; a non-null list, even an
			// empty one, replaces them all.
			List<SuggestionEntity> suggestionList = FastJsonUtils.getObjectsList(baseJsonEntity.getData(), SuggestionEntity.class);
			if(suggestionList != null) {
				mAdapter.replace(suggestionList);
			}
			// Both completions are called because this one handler serves the first load and both
			// refresh gestures.
			mRefreshListView.onPullDownRefreshComplete();
			mRefreshListView.onPullUpRefreshComplete();
		}
		
		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			mRefreshListView.onPullDownRefreshComplete();
			mRefreshListView.onPullUpRefreshComplete();
			showToast(baseJsonEntity.getDescription());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header view is added to this list, so position maps straight to an adapter index.
		SuggestionEntity entity = mAdapter.getItem(position);
		Intent intent = new Intent(this, SuggestionDetialActivity.class);
		// Stored under the "suggestion" key, where SuggestionDetialActivity reads it back with
		// getSerializableExtra.
		intent.putExtra("suggestion", entity);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}
}
