/*
 * Shows the unsubscribe progress of the order named by the "orderCode" extra as a StepsView. The
 * labels come from the unsubscribe_status array, with step 0 marked at first, and then
 * MyAction.getBackOrderDetail fetches the order. On success the handler finds the label equal to
 * the order's check status and marks progress up to it. A status that matches no label overwrites
 * the last label and marks every step. A progress dialog stays up from onStart until
 * onResponesefinish.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.anton46.stepsview.StepsView;
import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BackOrderDetail;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;

public class UnsubscribeDetailActivity extends BaseHeaderActivity {
	private StepsView stepsView;
	/**
	 * Kept as a field because the response handler matches labels against it and may overwrite the
	 * last one.
	 */
	private String[] status;
	/**
	 * Created when the field is initialized, so one handler instance serves this activity's single
	 * request.
	 */
	private HttpResponseHandler responseHandler = new OrderListHttpResponseHandler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_unsubscribe_detail);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		stepsView = (StepsView) ViewUtil.findViewById(this, R.id.stepsView);
	}
	
	private void initListener() {
	}

	private void initData() {
		bindExit();
		setHeaderTitle(R.string.unsubscribe_detail);
        status = getResources().getStringArray(R.array.unsubscribe_status);
		stepsView.setLabels(status)
        .setCompletedPosition(0)
        .setLabelColorIndicator(getResources().getColor(R.color.black9))
        .setBarColorIndicator(getResources().getColor(R.color.black9))
        .setProgressColorIndicator(getResources().getColor(R.color.default_yellow));
		
		MyAction.getBackOrderDetail(getIntent().getStringExtra("orderCode"), responseHandler);
	}
	
	private class OrderListHttpResponseHandler extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int status, BaseJsonEntity baseJsonEntity) {
			BackOrderDetail entity = FastJsonUtils.parseObject(baseJsonEntity.getData(), BackOrderDetail.class);
            // A null entity only shows a toast, so the steps keep the initial mark on step 0.
            if (entity == null) {
            	showToast(R.string.error_data);
            	return;
            }
            
			int completePosition = -1;
			// Linear scan that takes the first match: with labels [A, B, C] and a check status
			// equal to B, completePosition becomes 1. TextUtils.equals handles null, so a null
			// status matches no label from the resource array.
			for (int i = 0; i < UnsubscribeDetailActivity.this.status.length; i++) {
				if (TextUtils.equals(UnsubscribeDetailActivity.this.status[i], entity.getCheckSts())) {
	                completePosition = i;
	                break;
				}
            }
			// With [A, B, C] and an unmatched status X, completePosition becomes 2 and the labels
			// become [A, B, X], so the current status still shows as the final completed step.
			if (completePosition < 0) {//用当前状态替换最后一个step的标签
				completePosition = UnsubscribeDetailActivity.this.status.length - 1;
				UnsubscribeDetailActivity.this.status[completePosition] = entity.getCheckSts();
				stepsView.setLabels(UnsubscribeDetailActivity.this.status);
            }
            // drawView re-renders the view after the completed position, and possibly the labels,
            // have changed.
            stepsView.setCompletedPosition(completePosition).drawView();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			showToast(baseJsonEntity.getDescription());
		}
		
		@Override
		public void onStart() {
			showProgressDialog();
		}
		
		@Override
		public void onResponesefinish() {
			// Pairs with the showProgressDialog call in onStart to dismiss the dialog when the
			// request finishes.
			dismissProgressDialog();
		}
	}
}
