/*
 * Shows the status history of a hotel order as a RecyclerView list; the order is identified by the
 * orderCode and orderType extras. initData sends the request at once. When a successful response
 * arrives, the parsed rows are stored in mArrayList, and only then are the layout manager and
 * adapter attached. The adapter reads mArrayList directly for its count and rows, so nothing is
 * listed before a successful response.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.OrderFlow;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;

import java.util.ArrayList;

public class OrderFlowActivity extends BaseHeaderActivity {

	private RecyclerView mRecyclerView;

	private RecycleAdapter mAdapter;

	private HoterOrderFlowHttpHandler responseHandler = new HoterOrderFlowHttpHandler();
	
	/**
	 * Rows from the last successful response; null until then, and read by the adapter for count
	 * and binding.
	 */
	private ArrayList<OrderFlow> mArrayList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_flow);
		initViews();
		initData();
	}

	private void initViews() {
		mRecyclerView = (RecyclerView) ViewUtil.findViewById(this,
				R.id.id_recyclerview);
	}

	private void initData() {
		bindExit();
		setHeaderTitle(R.string.order_flow);
		// Both extras are passed on exactly as received from the starting intent.
		MyAction.getHotelOrderFlow(getIntent().getStringExtra("orderCode"), getIntent().getStringExtra("orderType"), responseHandler);
	}

	private void setViewData() {
        // Attached here, after mArrayList is set, because getItemCount reads the list's size as
        // soon as an adapter is present.
        mRecyclerView.setLayoutManager(new  LinearLayoutManager(this));
		mAdapter = new RecycleAdapter();
		mRecyclerView.setAdapter(mAdapter);
	}

	private class RecycleAdapter extends RecyclerView.Adapter<MyViewHolder> {

		@Override
		public int getItemCount() {
			return mArrayList.size();
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_order_flow, viewGroup, false);
			MyViewHolder viewHolder = new MyViewHolder(view);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(MyViewHolder viewHolder, int i) {
			OrderFlow orderFlow = mArrayList.get(i);
			// Each row formats the flow status and its date through string resources, each taking
			// one argument.
			viewHolder.mStatus.setText(getString(R.string.order_status, orderFlow.getOrderFlow()));
			viewHolder.mDate.setText(getString(R.string.hotel_roder_flow_date, orderFlow.getStsDate()));
		}

	}

	private class MyViewHolder extends RecyclerView.ViewHolder {
		TextView mStatus;
		TextView mDate;

		public MyViewHolder(View view) {
			super(view);
			mStatus = ViewUtil.findViewById(view, R.id.tv_item_status);
			mDate = ViewUtil.findViewById(view, R.id.tv_item_date);
		}
	}
	private class HoterOrderFlowHttpHandler extends HttpResponseHandler{

		@Override
		public void onResponeseSucess(int responeseCode, BaseJsonEntity baseJsonEntity){
			// Replaces any earlier rows; setViewData then builds a new adapter over them.
			mArrayList = (ArrayList<OrderFlow>) FastJsonUtils.getObjectsList(
					baseJsonEntity.getData(), OrderFlow.class);
			
			setViewData();
		}

		/**
		 * A failed request changes nothing, so no adapter is attached and the list stays empty.
		 */
		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
		}
	}

}
