/*
 * Agency order screen: badges show how many tour and hotel orders are pending, and the list below
 * is filled from a scanned code or from a search screen's result. Pending counts are requested in
 * initData and again in every onResume, so each return to the screen refreshes them. Tapping a
 * badge opens the matching pending-order list. Tapping a row stores that order in agencyOrder and
 * opens its detail screen for a result. When the detail screen returns RESULT_OK, its orderStatus
 * is written into the stored order and the adapter redraws without a refetch.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.MyAgencyOrderListAdapter;
import com.norlerel.dbt.entity.AgencyOrder;
import com.norlerel.dbt.entity.AllUntreatedOrder;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;

import java.util.Collections;
import java.util.List;

/**
 * 我的代理订单
 * 
 */
public class MyAgencyOrderActivity extends BaseHeaderActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView mHeaderLeft;
	private TextView mHeaderSearch;
	private ImageView mHeaderRight;
	private ListView mSListView;
	private MyAgencyOrderListAdapter mAdapter;
	/**
	 * Matched against AgencyOrder.getOrderTypeId in onItemClick; any other ID opens nothing.
	 */
	private static final int TOUR_ORDER = 0;
	private static final int HOTEL_ORDER = 1;

	private TextView mTvTourCount;
	private TextView mTvHotelCount;

	private LinearLayout mLlvTourOrder;
	private LinearLayout mLlvHotelOrder;

	/**
	 * Distinct codes let onActivityResult route each RESULT_OK return to its own handler; any
	 * other code or result is ignored.
	 */
	private static final int REQUEST_CODE_SCAN = 1;// 扫一扫返回码
	private static final int REQUEST_CODE_SEARCH = 2;// 搜索返回码
	private static final int REQUEST_CODE_DETIAL = 3;// 订单详情返回码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_agency_order);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		mHeaderLeft = (ImageView) ViewUtil.findViewById(this, R.id.header_left);
		mHeaderRight = (ImageView) ViewUtil.findViewById(this, R.id.header_right_scan);
		mHeaderSearch = (TextView) ViewUtil.findViewById(this, R.id.tv_search);
		mSListView = (ListView) ViewUtil.findViewById(this, R.id.s_listview);

		mTvTourCount = (TextView) ViewUtil.findViewById(MyAgencyOrderActivity.this, R.id.tv_agency_tour_order_count);
		mTvHotelCount = (TextView) ViewUtil.findViewById(MyAgencyOrderActivity.this, R.id.tv_agency_hotel_order_count);

		mLlvTourOrder = (LinearLayout) ViewUtil.findViewById(this, R.id.llv_tour_order);
		mLlvHotelOrder = (LinearLayout) ViewUtil.findViewById(this, R.id.llv_hotel_order);
	}

	private void initListener() {
		mHeaderLeft.setOnClickListener(this);
		mHeaderRight.setOnClickListener(this);
		mHeaderSearch.setOnClickListener(this);
		mSListView.setOnItemClickListener(this);

		mLlvHotelOrder.setOnClickListener(this);
		mLlvTourOrder.setOnClickListener(this);
	}

	private void initData() {
		// The adapter is created after this request is sent; the untreated-order handler only
		// touches the badge views, so it does not depend on mAdapter.
		MyAction.getUntreatedOrder(new HttpUntreatedOrderResponseHandler());

		mAdapter = new MyAgencyOrderListAdapter(context);
		mSListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			this.finish();
			break;
		case R.id.tv_search:
			Intent searchIntent = new Intent(context, SearchAgencyOrderActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing instance of the target in
			// this task are finished rather than stacked further.
			searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivityForResult(searchIntent, REQUEST_CODE_SEARCH);
			break;
		case R.id.header_right_scan:
			Intent scanIntent = new Intent(this, ScanCaptureActivity.class);
			scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivityForResult(scanIntent, REQUEST_CODE_SCAN);
			break;
		case R.id.llv_tour_order:// 待处理旅游订单
			Intent tourIntent = new Intent(this, AgencyTourOrderListActivity.class);
			tourIntent.putExtra("untreatedOrders", (String) mTvTourCount.getTag());
			tourIntent.putExtra("orderType", "tourOrder");
			this.startActivity(tourIntent);
			break;
		case R.id.llv_hotel_order:// 待处理酒店订单
			Intent hotelIntent = new Intent(this, AgencyHotelOrderListActivity.class);
			hotelIntent.putExtra("untreatedOrders", (String) mTvHotelCount.getTag());
			hotelIntent.putExtra("orderType", "hotelOrder");
			this.startActivity(hotelIntent);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			if (REQUEST_CODE_SCAN == requestCode) {
				handleScanResult(data);
			} else if (REQUEST_CODE_SEARCH == requestCode) {
				handleSearchResult(data);
			} else if (REQUEST_CODE_DETIAL == requestCode) {
				handleDetialResult(data);
			}
		}
	}

	/**
	 * agencyOrder is the row stored by onItemClick, the only place that starts a request with
	 * REQUEST_CODE_DETIAL; the adapter is then told to redraw.
	 */
	private void handleDetialResult(Intent data) {
		String orderStatus = data.getStringExtra("orderStatus");
		agencyOrder.setOrderSts(orderStatus);
		mAdapter.notifyDataSetChanged();
	}

	private void handleSearchResult(Intent data) {
		// The search screen passes the whole list as a Serializable extra. It is reversed before
		// display, so [A, B, C] is shown as C, B, A. A missing extra leaves the current list
		// untouched.
		@SuppressWarnings("unchecked")
		List<AgencyOrder> allAgencyOrderList = (List<AgencyOrder>) data.getSerializableExtra("list");
		if (null != allAgencyOrderList) {
			Collections.reverse(allAgencyOrderList);
			mAdapter.replace(allAgencyOrderList);
		}
	}

	private void handleScanResult(Intent data) {
		// The scanner returns its text under "result"; an empty or null value sends no request,
		// otherwise the matching orders replace the list through HttpAgencyOrderResponseHandler.
		String result = data.getExtras().getString("result");
		if (!TextUtils.isEmpty(result))
			MyAction.findAgencyOrder(result, responseHandler);
	}

	private HttpResponseHandler responseHandler = new HttpAgencyOrderResponseHandler();
	private AgencyOrder agencyOrder;

	private class HttpAgencyOrderResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int resCode, final BaseJsonEntity body) {
			// A null parse keeps the current rows; a non-null list, even an empty one, replaces
			// them.
			List<AgencyOrder> agencyOrderList = FastJsonUtils.getObjectsList(body.getData(), AgencyOrder.class);
			if (null != agencyOrderList) {
				mAdapter.replace(agencyOrderList);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity body) {
			// Shows the failure's data payload as text, not its description.
			showToast(body.getData().toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Kept in a field so handleDetialResult can update this same order when the detail screen
		// returns.
		agencyOrder = mAdapter.getItem(position);
		switch (agencyOrder.getOrderTypeId()) {
		case TOUR_ORDER:
			Intent tourIntent = new Intent(this, AgencyTourOrderDetailActivity.class);
			tourIntent.putExtra("orderCode", agencyOrder.getOrderCode());
			tourIntent.putExtra("orderType", agencyOrder.getOrderType());
			this.startActivityForResult(tourIntent, REQUEST_CODE_DETIAL);
			break;

		case HOTEL_ORDER:
			Intent hotelIntent = new Intent(this, AgencyHotelOrderDetailActivity.class);
			hotelIntent.putExtra("orderCode", agencyOrder.getOrderCode());
			// Hotel details get the pay type and searchFlag set to true, while tour details get
			// the order type instead.
			hotelIntent.putExtra("payType", agencyOrder.getPayType());
			hotelIntent.putExtra("searchFlag", true);
			this.startActivityForResult(hotelIntent, REQUEST_CODE_DETIAL);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so the first visit sends the count request twice.
		MyAction.getUntreatedOrder(new HttpUntreatedOrderResponseHandler());
	}

	private class HttpUntreatedOrderResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int resCode, final BaseJsonEntity body) {
			List<AllUntreatedOrder> allUntreatedOrderList = FastJsonUtils.getObjectsList(body.getData(),
					AllUntreatedOrder.class);
			if (null != allUntreatedOrderList) {
				// An entry whose type is "tourOrder" sets the tour badge, and any other type sets
				// the hotel badge. A count of "0" hides the badge and any other string, such as
				// "3", shows it. A type missing from the reply keeps its previous badge.
				for (AllUntreatedOrder allUntreatedOrder : allUntreatedOrderList) {
					String count = allUntreatedOrder.getTotal();
					if (TextUtils.equals("tourOrder", allUntreatedOrder.getOrderType())) {
						mTvTourCount.setText(count);
						if (TextUtils.equals("0", count)) {
							mTvTourCount.setVisibility(View.GONE);
						} else {
							mTvTourCount.setVisibility(View.VISIBLE);
						}
					} else {
						mTvHotelCount.setText(count);
						if (TextUtils.equals("0", count)) {
							mTvHotelCount.setVisibility(View.GONE);
						} else {
							mTvHotelCount.setVisibility(View.VISIBLE);
						}
					}
				}

			}
		}

		/**
		 * Failures are ignored, leaving the badges as last shown.
		 */
		@Override
		public void onResponeseFail(BaseJsonEntity body) {
		}
	}
}
