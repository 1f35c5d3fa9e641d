/*
 * Shows an agency's tour or hotel orders in an expandable list with three status tabs: untreated,
 * processed, and a last status whose label depends on the order type. The intent supplies
 * orderType and a starting untreated count. Each tab click and each onResume sends the selected
 * tab's label text as the status to MyAction.getAgencyOrderList. The shared HttpAgencyOrderHandle
 * then stores the parsed groups in tourOrderList and the adapter. Tab choice is kept only in the
 * views' selected state, which onResume and the badge update read back, and tapping a child row
 * opens AgencyTourOrderDetailActivity for that order.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.AgencyTourOrderExpandableAdapter;
import com.norlerel.dbt.entity.AgencyTourEntity;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;

import java.util.List;

public class AgencyTourOrderListActivity extends BaseHeaderActivity implements View.OnClickListener {
    private TextView mTvUntreatedCount;
    private ExpandableListView mListView;
    private AgencyTourOrderExpandableAdapter mTourAdapter;
    /**
     * Groups from the last successful response. The child click handler indexes into this list by
     * group and child position, so it has to match what the adapter shows.
     */
    private List<AgencyTourEntity> tourOrderList;
    private RelativeLayout mRluntreated;
    private TextView mTvUntreated;
    private TextView mTvProcessed;
    private TextView mTvLastStatus;
    /**
     * Read once from the intent. "tourOrder" picks tour wording and any other value picks hotel
     * wording. It is sent with every list request and passed on to the detail screen.
     */
    private String orderType;
    /**
     * One handler instance serves every request, so responses for any tab arrive in the same
     * callbacks.
     */
    private HttpResponseHandler responseHandler = new HttpAgencyOrderHandle();

    /**
     * Views are found first because the listener and data steps use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_order);
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        mTvUntreatedCount = ViewUtil.findViewById(this, R.id.tv_untreated_order_count);
        mListView = (ExpandableListView) ViewUtil.findViewById(this, R.id.slv_agency_tour_order);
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

        // Any value other than "0" shows the badge, including a missing extra, which leaves the
        // badge visible with no text.
        if (!"0".equals(untreatedOrders)) {
            mTvUntreatedCount.setVisibility(View.VISIBLE);
            mTvUntreatedCount.setText(untreatedOrders);
        }

        // The untreated tab starts selected. onResume and setUntreatedOrdersCount read this state
        // later.
        mRluntreated.setSelected(true);
        mTvProcessed.setSelected(false);
        mTvLastStatus.setSelected(false);

        mTourAdapter = new AgencyTourOrderExpandableAdapter(context);

        if (TextUtils.equals("tourOrder", orderType)) {
            setHeaderTitle(R.string.agency_tour_ticket_manage);
            mTvLastStatus.setText(R.string.agency_tour_order_took_ticket);  // 已取票
        } else {
            setHeaderTitle(R.string.agency_hotel_order_manage);
            mTvLastStatus.setText(R.string.agency_hotel_order_checkin); // 已入住
        }

        // A null group indicator removes the default expand arrow; groups are expanded in code
        // instead.
        mListView.setGroupIndicator(null);
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                AgencyTourEntity.Orders orders = tourOrderList.get(groupPosition).getOrders().get(childPosition);
                Intent intent = new Intent(context, AgencyTourOrderDetailActivity.class);
                intent.putExtra("orderCode", orders.getOrderCode());
                intent.putExtra("orderType", orderType);
                startActivity(intent);

                // Returning false leaves the click unconsumed; the detail screen has already been
                // started.
                return false;
            }
        });

        // 进来的时候默认是未处理订单
        loadAgencyOrderList(mTvUntreated.getText().toString());
    }

    /**
     * The status sent to the server is the tab's displayed text, so changing those label strings
     * changes the request.
     */
    private void loadAgencyOrderList(String orderStatus) {
        MyAction.getAgencyOrderList(orderStatus, orderType, responseHandler);
    }

    /**
     * Updates the badge only while the untreated tab is selected, so loading other tabs leaves it
     * unchanged. The count is the number of groups returned: 3 groups shows "3", and 0 hides the
     * badge.
     */
    private void setUntreatedOrdersCount(int count) {
        if (mRluntreated.isSelected()) {
            if (count != 0) {
                mTvUntreatedCount.setVisibility(View.VISIBLE);
                mTvUntreatedCount.setText(count + "");
            } else {
                mTvUntreatedCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each tab selects itself, deselects the other two, and reloads with its own label as the
     * status.
     */
    @Override
    public void onClick(View v) {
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

    /**
     * Runs after onCreate and on every return to this screen. When neither of the first two tabs
     * is selected, it falls through to the last-status tab.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 返回列表时按当前选中的状态重新请求数据刷新列表
        if (mRluntreated.isSelected()) {
            loadAgencyOrderList(mTvUntreated.getText().toString());
        } else {
            if (mTvProcessed.isSelected()) {
                loadAgencyOrderList(mTvProcessed.getText().toString());
            } else {
                loadAgencyOrderList(mTvLastStatus.getText().toString());
            }
        }
    }

    private class HttpAgencyOrderHandle extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity entity) {
            tourOrderList = FastJsonUtils.getObjectsList(entity.getData(), AgencyTourEntity.class);

            // A null parse result leaves the adapter, list and badge as they were.
            if (tourOrderList != null) {
                mTourAdapter.setData(tourOrderList);
                // The adapter is set again on every success, and each group is then expanded so
                // all child orders are visible.
                mListView.setAdapter(mTourAdapter);

                for (int i = 0; i < mTourAdapter.getGroupCount(); i++) {
                    mListView.expandGroup(i);
                }

                setUntreatedOrdersCount(tourOrderList.size());
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            // Shows the response's data field as the message, then empties the list and hides the
            // badge if the untreated tab is selected.
            showToast(entity.getData());

            mTourAdapter.clear();
            setUntreatedOrdersCount(0);
        }

        @Override
        public void onResponeseStart() {
            // The progress dialog covers the request from start to finish.
            showProgressDialog();
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }
    }

}
