/*
 * Lists sellers of one type in a pull-to-refresh list, with ad rows mixed in at a set interval.
 * Loading starts with a pull-down started from code behind a progress dialog: pull-down fetches
 * the first page, pull-up the next, and SellerListHttpResponseHandler collects the results in
 * sellerList. After a non-empty first page it requests the ads for the same type. The ad handler
 * then builds the mixed rows through setAdapter, on success or failure. Later pages call
 * setAdapter directly with the ads already held. Tapping a row opens the seller detail or, for an
 * ad row, the ad detail screen.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.TimeUtils;
import cn.fenrilio.android.widget.util.UtilPage;

import com.android.widget.menu.ExpandTabView;
import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.SellerAdsListAdapter;
import com.norlerel.dbt.entity.AdvertisementEntity;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BaseHeaderActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private SellerAdsListAdapter adapter;
	private ImageView header_left;

	/**
	 * Page size 10, shared by the requests and the seller response handler.
	 */
	private UtilPage page = new UtilPage(10);
	private List<Seller> sellerList = new ArrayList<Seller>();
	private List<AdvertisementEntity.SellerAdvs> adsList = new ArrayList<AdvertisementEntity.SellerAdvs>();
	private String sellerType;
	private ExpandTabView expandTabView;
	private TextView tvSearch;
	/**
	 * Number of sellers between ad rows; replaced by the server's setNum whenever that is
	 * non-zero.
	 */
	private int adsInterval = 8;

	private AdvertisementListHttpResponseHandler adsResponseHandler = new AdvertisementListHttpResponseHandler();
	private SellerListHttpResponseHandler sellerListResponse = new SellerListHttpResponseHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_shop_list);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {

		View header = ViewUtil.findViewById(this, R.id.header);
		ViewUtil.setBarHeight(
				context,
				header,
				getResources().getDimensionPixelSize(R.dimen.actionbar_size));

		header_left = (ImageView) ViewUtil.findViewById(this, R.id.header_left);
		tvSearch = (TextView) ViewUtil.findViewById(this, R.id.tvSearch);
		expandTabView = (ExpandTabView) ViewUtil.findViewById(this,
				R.id.expandTabView);
		pullToRefreshListView = (PullToRefreshListView) ViewUtil.findViewById(
				this, R.id.pullToRefreshListView);
		listView = pullToRefreshListView.getRefreshableView();
	}

	private void initListener() {
		header_left.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// All three selection callbacks are empty and the tab view is hidden in initData; the view
		// is still asked first about back presses.
		expandTabView.setOnSelectLis(new ExpandTabView.onSelectListerer() {

			@Override
			public void onSonSelect(int firstPosition, int secondIndex,
					int finallyIndex) {
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFatherSelect(int firstPostion, int secondIndex) {
			}
		});
	}

	private void initData() {
		// Passed unchanged to both the seller request and the ad request.
		sellerType = getIntent().getStringExtra("sellerType");

		// Created here but attached to the list only in setAdapter.
		adapter = new SellerAdsListAdapter(this);
		expandTabView.setVisibility(View.GONE);

		showProgressDialog();
		// Starts a pull-down refresh, which calls onPullDownToRefresh and so loads the first page;
		// the dialog is dismissed when that response finishes.
		pullToRefreshListView.doPullRefreshing(true, 100L);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		MyAction.getSellerList(this, sellerType, page.getFirstPage(),
				page.getPageSize(), 2,
				sellerListResponse);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		MyAction.getSellerList(this, sellerType, page.getNextPage(),
				page.getPageSize(), 2,
				sellerListResponse);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are either Seller or SellerAdvs objects; any item that is not a Seller is cast to
		// an ad.
		Object item = adapter.getItem(position);

		if (item instanceof Seller) {
			Seller seller = (Seller) item;

			Intent intent = new Intent(this, ShopDetailActivity.class);
			intent.putExtra("seller", seller);
			startActivity(intent);
		} else {
			AdvertisementEntity.SellerAdvs advs = (AdvertisementEntity.SellerAdvs) adapter.getItem(position);

			Intent intent = new Intent(this, AdsDetailActivity.class);
			intent.putExtra("clickedImage", advs.getClickedImage());
			intent.putExtra("btnDesc", advs.getBtnDesc());
			intent.putExtra("advType", advs.getAdvType());
			intent.putExtra("sellerId", advs.getSellerId());
			intent.putExtra("projectId", advs.getProjectId());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			finish();
			break;
		case R.id.tvSearch:
			startActivity(new Intent(this,SearchShopActivity.class));
			break;
		}
	}

	/**
	 * Rebuilds the whole row list from sellerList and adsList, putting one ad before the seller at
	 * each non-zero multiple of adsInterval. With interval 8, 20 sellers and 3 ads: adsSize is
	 * 20/8+1 = 3, ads go before sellers 8 and 16, giving 22 rows, and the third ad is not used
	 * because no seller index 24 exists.
	 */
	private void setAdapter() {
		List<Object> objects = new ArrayList<Object>();

		// Falls back to 8 for zero or negative values, since zero would make the division and
		// modulo below throw.
		if (adsInterval < 1) {
			adsInterval = 8;
		}

		int serllerNum = sellerList.size();
		int adsSize = serllerNum / adsInterval + 1;

		for (int i = 0, j = 0; i < serllerNum; i++) {
			if (i % adsInterval == 0 && j <= adsSize && j < adsList.size()
					&& i != 0) {
				objects.add(adsList.get(j));

				objects.add(sellerList.get(i));
				j++;
				continue;
			}
			objects.add(sellerList.get(i));
		}

		adapter.replace(objects);

		// The adapter is attached to the list only while the page counter reports the first page.
		if (page.isFirstPage()) {
			listView.setAdapter(adapter);
		}
	}

	private class SellerListHttpResponseHandler extends HttpResponseHandler {
		private boolean isMore;

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			List<Seller> list = FastJsonUtils.getObjectsList(entity.getData(),
					Seller.class);

			// Read once, before skipSuccess below, so both checks in this method use the value
			// from before the counter moves.
			boolean isFirstPage = page.isFirstPage();
			// A first-page response clears sellers, ads and adapter rows, so a refresh replaces
			// the list instead of extending it.
			if (isFirstPage) {
				adapter.clear();
				sellerList.clear();
				adsList.clear();
			}

			this.isMore = page.isMore(list.size());

			// An empty page adds nothing, advances no page and rebuilds no rows.
			if (!list.isEmpty()) {
				sellerList.addAll(list);
				// 下一页获取成功跳页
				page.skipSuccess();

				if (isFirstPage) {
					// Ads are fetched only with the first page, and its rows are built when the ad
					// response arrives; later pages reuse the ads already held.
					MyAction.getSellerAdvertisementList(sellerType,
							adsResponseHandler);
				} else {
					setAdapter();
				}
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			String status = entity.getStatus();
			// Status "2" means no records: there is no further page, and on the first page the
			// lists are emptied too.
			if (TextUtils.equals(status, "2")) {
				// 记录 信息为空
				this.isMore = false;

				if (page.isFirstPage()) {
					adapter.clear();
					sellerList.clear();
					adsList.clear();
				}
			} else {
				showToast(entity.getDescription());
			}
		}

		@Override
		public void onResponesefinish() {
			// Only the first page's response dismisses the dialog shown in initData, turns on
			// scroll loading and stamps the update time.
			if (page.isFirstPage()) {
				dismissProgressDialog();
				pullToRefreshListView.setScrollLoadEnabled(true);
				pullToRefreshListView.setLastUpdatedLabel(TimeUtils
						.getCurrentTime());
			}
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.setHasMoreData(isMore);
		}
	}

	private class AdvertisementListHttpResponseHandler extends
			HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			AdvertisementEntity advs = FastJsonUtils.parseObject(
					entity.getData(), AdvertisementEntity.class);
			// A setNum of 0 keeps the current interval.
			if (advs.getSetNum() != 0) {
				adsInterval = advs.getSetNum();
			}
			// The ad list is replaced as a whole, not appended.
			adsList = advs.getSellerAdvs();
			setAdapter();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			// On failure the rows are still built, with whatever ads are held (none after a
			// first-page clear), so the sellers still appear.
			setAdapter();
		}

		@Override
		public void onResponesefinish() {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// An expanded tab view takes the key press first; only if it declines does normal
		// handling, such as closing the screen, happen.
		if (expandTabView.onPressBack()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a progress dialog that may still be showing if the screen is destroyed before the
		// first response.
		dismissProgressDialog();
	}
}
