/*
 * Shows a paged, pull-to-refresh list of comments for one seller whose id comes from the launching
 * intent. onCreate finds the list view, registers this activity as its refresh listener, then
 * binds the adapter and requests the first page. Pull-down reloads the first page and pull-up asks
 * for the next one. Both go through one response handler that shares the UtilPage counter with the
 * activity, replaces or appends adapter rows, advances the page only on success and tells the list
 * whether more data remains.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import cn.trinea.android.common.util.TimeUtils;
import cn.fenrilio.android.widget.util.UtilPage;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.SellerCommentListAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.SellerComment;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.List;

public class SellerCommentListActivity extends BaseHeaderActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView pullToRefreshListView;
	private UtilPage page = new UtilPage(10);
	private int sellerId;
	private SellerCommentListAdapter adapter;
	private CommentHttpResponseHandler commentResponse = new CommentHttpResponseHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_seller_comment_list);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		pullToRefreshListView = (PullToRefreshListView) ViewUtil.findViewById(
				this, R.id.pullToRefreshListView);
	}

	private void initListener() {
		pullToRefreshListView.setOnRefreshListener(this);
	}

	private void initData() {
		bindExit();
		setHeaderTitle(R.string.seller_comment_list);

		adapter = new SellerCommentListAdapter(this);
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		// A missing extra yields 0, which is still sent as the seller id.
		sellerId = getIntent().getIntExtra("sellerId", 0);
		loadData(page.getFirstPage());
	}

	private void loadData(int pageNum) {
		MyAction.getSellerCommentList(this, sellerId, pageNum,
				page.getPageSize(), 2,
				commentResponse);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(page.getFirstPage());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(page.getNextPage());
	}

	private class CommentHttpResponseHandler extends HttpResponseHandler {
		private boolean hasMore = false;

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			List<SellerComment> commentList = FastJsonUtils.getObjectsList(
					entity.getData(), SellerComment.class);
			// Kept in a field because onResponesefinish, which runs after success or failure,
			// passes it to the list.
			this.hasMore = page.isMore(commentList.size());
			
			// Notification is suspended so clearing and adding cause one refresh at
			// notifyDataSetChanged instead of one per change.
			adapter.setNotifyOnChange(false);

			// A first-page response replaces the rows; any later page is appended.
			if (page.isFirstPage()) {
				adapter.clear();
			}
			adapter.add(commentList);
			adapter.notifyDataSetChanged();

			// The page counter is told of success only here, after the rows are in the adapter;
			// the fail path never calls it.
			page.skipSuccess();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			String status = entity.getStatus();
			if (TextUtils.equals("2", status)) {
				// 记录 信息为空
				hasMore = false;
			} else {
				showToast(entity.getDescription());
			}
		}

		@Override
		public void onResponesefinish() {
			// Scroll loading is switched on after the first page's response, whether it succeeded
			// or failed.
			if (page.isFirstPage()) {
				pullToRefreshListView.setScrollLoadEnabled(true);
			}
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.setLastUpdatedLabel(TimeUtils
					.getCurrentTime());
			pullToRefreshListView.setHasMoreData(hasMore);
		}
	}
}
