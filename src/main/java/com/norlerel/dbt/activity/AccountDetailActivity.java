/*
 * Shows a paged account-detail list with pull-to-refresh. Opening the screen and pulling down both
 * request the first page, and pulling up requests the next one. One handler instance shares the
 * page state, the adapter and its own isMore flag across all of these requests. On success it
 * clears the list for the first page, appends rows and calls skipSuccess. On finish it ends both
 * refresh states and sets the has-more flag.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import cn.trinea.android.common.util.TimeUtils;
import cn.fenrilio.android.widget.util.UtilPage;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.AccountDetailListAdapter;
import com.norlerel.dbt.entity.AccountDetail;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.List;

/**
 * 账户明细
 * 
 * 
 */
public class AccountDetailActivity extends BaseHeaderActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * 上拉下拉viewListView
	 */
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * 自定义列表适配器
	 */
	private AccountDetailListAdapter adapter;
	/**
	 * 自定义扩展分页类
	 */
	private UtilPage page = new UtilPage();
	/**
	 * 网络请求后的回调函数
	 */
	private HttpResponseHandler responseHandler = new MyHttpResponseHandler();

	/**
	 * Views must be found before the listener and adapter are attached, so the order of these
	 * calls matters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_account_detail);
		initViews();
		initListener();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		pullToRefreshListView = ViewUtil.findViewById(this, R.id.pullToRefreshListView);
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		pullToRefreshListView.setOnRefreshListener(this);
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		bindExit();
		setHeaderTitle(R.string.account_detail);
		adapter = new AccountDetailListAdapter(this);
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		// The dialog is shown only for the initial load; onResponesefinish dismisses it after
		// every request.
		showProgressDialog();
		MyAction.getUserAccountDetail(page.getFirstPage(), responseHandler);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		MyAction.getUserAccountDetail(page.getFirstPage(), responseHandler);
	}

	/**
	 * 上拉刷新
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		MyAction.getUserAccountDetail(page.getNextPage(), responseHandler);
	}

	/**
	 * Reused for every request, so a failure with a status other than "2" leaves isMore at its
	 * previous value.
	 */
	private class MyHttpResponseHandler extends HttpResponseHandler {
		private boolean isMore;

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity baseJsonEntity) {
			List<AccountDetail> temList = FastJsonUtils.getObjectsList(
					baseJsonEntity.getData(), AccountDetail.class);
			// Clearing only on the first page makes pull-down replace the list and pull-up append
			// to it.
			if (page.isFirstPage()) {
				adapter.clear();
			}
			// 是否还有更多数据
			isMore = page.isMore(temList.size());
			// An empty page adds nothing and skips skipSuccess.
			if (!temList.isEmpty()) {
				adapter.add(temList);
				page.skipSuccess();
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			// Status "2" means no more data and shows no toast; any other failure shows the server
			// description.
			if (TextUtils.equals(baseJsonEntity.getStatus(), "2")) {
				isMore = false;
			} else {
				showToast(baseJsonEntity.getDescription());
			}
		}

		/**
		 * 在最后执行，结束刷新状态
		 */
		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
			// Scroll loading is enabled and the update label stamped only after a first-page
			// response.
			if (page.isFirstPage()) {
				pullToRefreshListView.setScrollLoadEnabled(true);
				pullToRefreshListView.setLastUpdatedLabel(TimeUtils
						.getCurrentTime());
			}
			// Both completion calls run regardless of which pull started the request.
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.setHasMoreData(isMore);
		}
	}
}
