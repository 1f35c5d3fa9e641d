/*
 * Shows the user's messages as a paged list, with pull-down refresh and scroll-up loading of
 * further pages. Pull-down resets pageIndex to 1 and clears the adapter, while pull-up increments
 * pageIndex, and both then call loadData. The response handler appends the parsed page to the
 * adapter. Each handler tags itself with a sequence number, so only the latest request's response
 * is applied. Tapping an item opens the detail screen for a result, and a position returned from
 * it removes that row.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.MessageListAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.MessageEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.List;

public class MyMessageListActivity extends BaseHeaderActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView mRefreshListView;
	private MessageListAdapter mAdapter;
	private static final int REQUESTCODE = 10001;
	/**
	 * The detail screen must return this result code for the tapped row to be removed here; other
	 * result codes leave the list unchanged.
	 */
	private static final int RESULT_CODE = 10002;
	/**
	 * Page asked for by the next loadData; starts at 1, and the failure handler undoes a pull-up
	 * increment.
	 */
	private int pageIndex = 1;
	/**
	 * Count of requests issued so far; each handler copies its own incremented value, and only a
	 * handler whose copy still equals this field may touch the list.
	 */
	private int mLoadSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		mRefreshListView = ViewUtil.findViewById(this, R.id.pv_message);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MessageEntity messageEntity = mAdapter.getItem(position);

		Intent intent = new Intent(this, MessageDetialActivity.class);
		intent.putExtra("message", messageEntity);
		// The position is sent along so the returned result can name which row to remove.
		intent.putExtra("position", position);
		startActivityForResult(intent, REQUESTCODE);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_CODE) {
			// -1 is the fallback when no position extra came back, so nothing is removed in that
			// case.
			int position = data.getIntExtra("position", -1);
			if (position != -1) {
				mAdapter.remove(position);
			}
		}
	}

	private void initListener() {
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.getRefreshableView().setOnItemClickListener(this);
	}

	private void initData() {
		bindExit();
		setHeaderTitle(R.string.my_message);
		mRefreshListView.setScrollLoadEnabled(true);
		mRefreshListView.getRefreshableView().setDividerHeight(
				getResources().getDimensionPixelSize(R.dimen.default_line_hight));
		mRefreshListView.doPullRefreshing(true, 500);
		if (mAdapter == null) {
			mAdapter = new MessageListAdapter(context);
		}
		mRefreshListView.getRefreshableView().setAdapter(mAdapter);
		// Issues the first page request directly; any request made after this one gets a higher
		// sequence number, and this one's response is then ignored.
		loadData();
	}

	private void loadData() {
		MyAction.getMessageList(new SuggestionListHttpResponseHandler(),
				pageIndex);
	}

	private class SuggestionListHttpResponseHandler extends
			HttpResponseHandler {

		/**
		 * The initialiser runs when loadData creates the handler, e.g. first request gets 1, a
		 * pull-up before it returns gets 2, and the response for 1 is then dropped.
		 */
		private final int mSeq = ++mLoadSeq;

		@Override
		public void onResponeseSucess(int responeseCode,
				BaseJsonEntity baseJsonEntity) {
			if (mSeq != mLoadSeq) {
				return;
			}
			List<MessageEntity> messageEntitys = FastJsonUtils.getObjectsList(
					baseJsonEntity.getData(), MessageEntity.class);
			if (messageEntitys != null) {
				mAdapter.add(messageEntitys);
			}
			mRefreshListView.onPullDownRefreshComplete();
			mRefreshListView.onPullUpRefreshComplete();
			// A fresh first page turns paging back on, since an earlier empty first page may have
			// switched scroll loading off.
			if(pageIndex == 1){
				mRefreshListView.setScrollLoadEnabled(true);
				mRefreshListView.setHasMoreData(true);
			}
			// An empty page 1 means the list has nothing, so scroll loading is switched off; an
			// empty later page only marks that no more data exists.
			if (messageEntitys == null || messageEntitys.size() == 0) {
				if(pageIndex == 1){
					mRefreshListView.setScrollLoadEnabled(false);
				}else{
					mRefreshListView.setHasMoreData(false);
				}
			}

		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			if (mSeq != mLoadSeq) {
				return;
			}
			// Undoes the pull-up increment so the next pull-up asks for the same page again; page
			// 1 is never moved below 1.
			if (pageIndex > 1) {
				pageIndex--;
			}
			mRefreshListView.onPullDownRefreshComplete();
			mRefreshListView.onPullUpRefreshComplete();
			showToast(baseJsonEntity.getDescription());
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		mAdapter.clear();
		loadData();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex++;
		loadData();

	}
}
