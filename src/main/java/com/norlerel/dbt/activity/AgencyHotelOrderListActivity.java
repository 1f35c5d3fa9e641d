/*
 * Lists an agency's hotel orders in an expandable list, filtered by one of three tabs. onCreate
 * binds the views, wires the tab clicks and reads the order type and starting unprocessed count
 * from the launching Intent, then requests the list. onResume and every tab click request it
 * again, using the selected tab's own label text as the filter. One shared handler parses each
 * reply into groups, rebinds the adapter and expands every group, and updates the unprocessed
 * badge only while the unprocessed tab is selected. Tapping a child row opens the detail screen
 * for that order.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.AgencyHotelOrderExpandableAdapter;
import com.norlerel.dbt.entity.AgencyHotelEntity;
import com.norlerel.dbt.entity.AgencyHotelEntity.Orders;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;

import java.util.List;

/**
 * 机构酒店订单
 * 
 */
public class AgencyHotelOrderListActivity extends BaseHeaderActivity implements OnClickListener {

	private TextView mTvUntreatedCount;
	private ExpandableListView mListView;
	private RelativeLayout mRluntreated;
	private TextView mTvUntreated;
	private TextView mTvProcessed;
	private TextView mTvLastStatus;
	private AgencyHotelOrderExpandableAdapter mHotelAdapter;
	private String orderType;
	private String payType;
	/**
	 * Groups from the latest successful response; the child-click listener indexes into it by
	 * group and child position, so it has to match what the adapter is showing.
	 */
	private List<AgencyHotelEntity> hotelOrderList;
	/**
	 * One handler instance serves every list request, so replies for any tab go through the same
	 * callbacks and write the same list and badge.
	 */
	private HttpResponseHandler responseHandler = new HttpAgencyOrderHandle();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_agency_order);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		mTvUntreatedCount = ViewUtil.findViewById(this, R.id.tv_untreated_order_count);
		mListView = ViewUtil.findViewById(this, R.id.slv_agency_tour_order);
		mRluntreated = ViewUtil.findViewById(this, R.id.rl_untreated);
		mTvUntreated = ViewUtil.findViewById(this, R.id.tv_untreated);
		mTvProcessed = ViewUtil.findViewById(this, R.id.tv_processed);
		mTvLastStatus = ViewUtil.findViewById(this, R.id.tv_last_status);
	}

	private void initListener() {
		mRluntreated.setOnClickListener(this);
		mTvProcessed.setOnClickListener(this);
		mTvLastStatus.setOnClickListener(this);
	}

	private void initData() {
		bindExit();
		Intent intent = getIntent();
		String untreatedOrders = intent.getStringExtra("untreatedOrders");
		orderType = intent.getStringExtra("orderType");
		// Any value other than the string "0" shows the badge with that text, including a missing
		// extra, which TextUtils.equals treats as unequal to "0".
		if (!TextUtils.equals("0", untreatedOrders)) {
			mTvUntreatedCount.setVisibility(View.VISIBLE);
			mTvUntreatedCount.setText(untreatedOrders);
		}
		// The unprocessed tab starts selected, so setUntreatedOrdersCount updates the badge and
		// onResume reloads this tab.
		mRluntreated.setSelected(true);
		mTvProcessed.setSelected(false);
		mTvLastStatus.setSelected(false);
		mHotelAdapter = new AgencyHotelOrderExpandableAdapter(context);
		setHeaderTitle(R.string.agency_hotel_order_manage);
		mTvLastStatus.setText(R.string.agency_hotel_order_checkin);
		// Removes the default expand arrow; groups are expanded in code after each load instead.
		mListView.setGroupIndicator(null);
		mListView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Orders orders = hotelOrderList.get(groupPosition).getOrders().get(childPosition);
				Intent intent = new Intent(context, AgencyHotelOrderDetailActivity.class);
				intent.putExtra("orderCode", orders.getOrderCode());
				intent.putExtra("payType", orders.getPayType());
				startActivity(intent);
				return false;
			}
		});
		// The tab's visible label is sent as the filter value, so changing that label's string
		// resource changes what the server is asked for.
		loadAgencyOrderList(mTvUntreated.getText().toString());
	}

	private void loadAgencyOrderList(String type) {
		// Combines the tab filter with the order type from the Intent; the reply arrives in
		// responseHandler.
		MyAction.getAgencyOrderList(type, orderType, responseHandler);
	}

	private class HttpAgencyOrderHandle extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity baseJsonEntity) {
			// Parses the response's data field as a JSON array of hotel groups; a null result is
			// handled below as an empty list.
			hotelOrderList = FastJsonUtils.getObjectsList(baseJsonEntity.getData(), AgencyHotelEntity.class);
			if (hotelOrderList != null) {
				mHotelAdapter.setData(hotelOrderList);
				// The adapter is set again on each success so the list picks up the new data, then
				// each group is expanded so all orders show without tapping.
				mListView.setAdapter(mHotelAdapter);
				for (int i = 0; i < mHotelAdapter.getGroupCount(); i++) {
					mListView.expandGroup(i);
				}
				// The badge gets the number of hotel groups, not orders: two hotels with three
				// orders each show 2.
				setUntreatedOrdersCount(hotelOrderList.size());
			} else {
				mHotelAdapter.clear();
				setUntreatedOrdersCount(0);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			showToast(baseJsonEntity.getData());
			mHotelAdapter.clear();
			setUntreatedOrdersCount(0);
		}

		@Override
		public void onResponeseStart() {
			showProgressDialog();
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}
	}

	/**
	 * 设置未处理订单数量
	 */
	private void setUntreatedOrdersCount(int count) {
		// Counts from the processed or last-status tabs leave the badge untouched; on the
		// unprocessed tab a count of 0 hides it and any other count is shown as text.
		if (mRluntreated.isSelected()) {
			if (count != 0) {
				mTvUntreatedCount.setVisibility(View.VISIBLE);
				mTvUntreatedCount.setText("" + count);
			} else {
				mTvUntreatedCount.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each case selects exactly one of the three tabs, then reloads using that tab's label.
		switch (v.getId()) {
		case R.id.rl_untreated:
			mRluntreated.setSelected(true);
			mTvProcessed.setSelected(false);
			mTvLastStatus.setSelected(false);
			loadAgencyOrderList(mTvUntreated.getText().toString());
			break;
		case R.id.tv_processed:
			mRluntreated.setSelected(false);
			mTvProcessed.setSelected(true);
			mTvLastStatus.setSelected(false);
			loadAgencyOrderList(mTvProcessed.getText().toString());
			break;
		case R.id.tv_last_status:
			mRluntreated.setSelected(false);
			mTvProcessed.setSelected(false);
			mTvLastStatus.setSelected(true);
			loadAgencyOrderList(mTvLastStatus.getText().toString());
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whichever tab is selected so the list reflects changes made on the detail
		// screen; when neither of the first two is selected, the last-status tab is used.
		if (mRluntreated.isSelected()) {
			loadAgencyOrderList(mTvUntreated.getText().toString());
		} else if (mTvProcessed.isSelected()) {
			loadAgencyOrderList(mTvProcessed.getText().toString());
		} else {
			loadAgencyOrderList(mTvLastStatus.getText().toString());
		}
	}
}
