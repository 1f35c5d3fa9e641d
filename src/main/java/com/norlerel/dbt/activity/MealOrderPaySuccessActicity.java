/*
 * Shows one meal order, looked up by the order code passed in the intent, and renders that code as
 * a barcode that is redrawn every minute. The single action button changes meaning with the order
 * state. The order is to pay, to unsubscribe, to view unsubscribe details, or overdue. onCreate
 * calls initData, which sends the detail request. OrderDetailHttpResponseHandler parses the reply
 * and calls setData. setData fills the views, picks btnTag and starts the barcode loop, and
 * onClick then dispatches on btnTag. An unsubscribe goes through a confirmation dialog and
 * backOrder. BackOrderResponseHandler then stores the returned status and runs setData again.
 */
package com.norlerel.dbt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.MealOrderDetailAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.MealOrderFormDetail;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.DateUtil;
import com.norlerel.dbt.utils.DialogUtil;
import com.norlerel.dbt.utils.QREncodingUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;
import com.google.zxing.WriterException;

import java.text.SimpleDateFormat;

public class MealOrderPaySuccessActicity extends BaseShareHeaderActivity implements View.OnClickListener {
	
	private ImageView headerRightShare;
	private ImageView mIvBarcode;
	private ListView mListView;
	private TextView mTvSumPrice;
	private TextView mTvContactPhone;
	private TextView mTvTime;
	private TextView mTvMealOrderDetailTip;
	private TextView mTvorderCode;
	private Button mBtnSubmit;
	private Button btnCancel;
	private TextView mealtime_or_address;
	private RelativeLayout rlChangeOrder;
	private MealOrderFormDetail mOrderDetail;
	private HttpResponseHandler orderDetailResponseHandler;
	private String orderCode;
	private int btnTag;
	/**
	 * The take date and both DateUtil strings must match this pattern, or parse throws and the
	 * surrounding catch swallows it.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private DateUtil dateUtil = new DateUtil();
	/**
	 * Both strings are fixed when the activity instance is built, so they don't advance while the
	 * screen stays open.
	 */
	private String currentDate = dateUtil.getCurrentDate();
	private String unsubscribeDate = dateUtil.getMinutesChangeDate(30);
	
	/**
	 * Message 1 redraws the barcode and posts itself again after 60 000 ms, so one send starts a
	 * loop that runs until the activity finishes or onDestroy clears the queue.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Stops the loop once the activity is finishing, so no barcode is drawn into a
				// closing screen.
				if (isFinishing()) {
					return;
				}

				try {
					mIvBarcode.setImageBitmap(QREncodingUtil.getOneDCode((Activity)context,orderCode));
				} catch (WriterException e) {
					// On an encoding failure the previous image stays and the loop still
					// reschedules.
					e.printStackTrace();
				}
				
				// 每分钟刷新一次条形码
				handler.sendEmptyMessageDelayed(1, 60 * 1000);
				break;

			default:
				break;
			}
		};
	};

	public MealOrderPaySuccessActicity() {
		super();
		// Built here rather than in onCreate so it already exists when initData passes it to the
		// request.
		orderDetailResponseHandler = new OrderDetailHttpResponseHandler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_meal_order_pay_success);
		
		initViews();
		initListener();
		initData();
		
	}

	private void initViews() {
		headerRightShare = ViewUtil.findViewById(this, R.id.header_right);
		mListView = ViewUtil.findViewById(this, R.id.listView);
		mTvSumPrice = ViewUtil.findViewById(this, R.id.tv_sum_price);
		mTvContactPhone = ViewUtil.findViewById(this, R.id.tv_contact_phone);
		mTvTime = ViewUtil.findViewById(this, R.id.tv_time);
		mTvMealOrderDetailTip = ViewUtil.findViewById(this, R.id.tv_meal_tip);
		mTvorderCode = ViewUtil.findViewById(this, R.id.tv_order_code);
		mIvBarcode = ViewUtil.findViewById(this, R.id.iv_barcode);
		mealtime_or_address = ViewUtil.findViewById(this, R.id.mealtime_or_address);
		mBtnSubmit = ViewUtil.findViewById(this, R.id.btn_change_order);
		btnCancel = ViewUtil.findViewById(this, R.id.btn_cancel);
		rlChangeOrder = ViewUtil.findViewById(this, R.id.rl_change_order);
	}
	
	private void initListener() {
		mBtnSubmit.setOnClickListener(this);
		headerRightShare.setOnClickListener(this);
		mIvBarcode.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}


	private void initData() {
		bindExit();
		headerRightShare.setVisibility(View.VISIBLE);
		rlChangeOrder.setVisibility(View.GONE);
		Intent intent = getIntent();
		orderCode = intent.getStringExtra("orderCode");
		// Nothing but the header is filled until the reply reaches OrderDetailHttpResponseHandler.
		MyAction.getMealOrderDetail(orderCode, orderDetailResponseHandler);
	}

	/**
	 * Runs after the first load and again after each successful unsubscribe, so it must redo every
	 * view and btnTag from the current mOrderDetail.
	 */
	private void setData() {
		setHeaderTitle(mOrderDetail.getRestaurantName());
		MealOrderDetailAdapter contentAdapter = new MealOrderDetailAdapter(context);
		contentAdapter.replace(mOrderDetail.getOrderDetails());
		mListView.setAdapter(contentAdapter);

		mTvContactPhone.setText(mOrderDetail.getConnectPhone());
		mTvSumPrice.setText(Html.fromHtml(getString(R.string.sum_price, mOrderDetail.getOrderPrice())));
		// An empty take date marks a delivery order: the label switches to the address text and
		// the time view shows the address instead.
		if(!mOrderDetail.getTakeDate().equals("")){
			mTvTime.setText(mOrderDetail.getTakeDate());
			mTvMealOrderDetailTip.setText(getString(R.string.meal_order_detail_tip, mOrderDetail.getRestaurantName()));
		}else{
			mealtime_or_address.setText(getString(R.string.meal_sure_address));
			mTvMealOrderDetailTip.setText(mOrderDetail.getRestaurantName());
			mTvTime.setText(mOrderDetail.getAddress());
		}
		mTvorderCode.setText(getString(R.string.order_code, orderCode));
		try {
			if (TextUtils.equals(mOrderDetail.getOrderSts(), "未支付")) {  //未支付时显示去支付
				mBtnSubmit.setText(R.string.payment);
				mBtnSubmit.setEnabled(true);
				btnTag=1;
			} else if (TextUtils.equals(mOrderDetail.getOrderSts(), "支付成功")){   //支付成功要显示退订
				mBtnSubmit.setText(R.string.unsubscribe);
				mBtnSubmit.setEnabled(true);
				btnTag=2;
			}else if(format.parse(currentDate).after(format.parse(mOrderDetail.getTakeDate()))){
				mBtnSubmit.setText(R.string.order_status_overdue);
				btnTag=4;
			} else{
				mBtnSubmit.setText(R.string.unsubscribe_detail);
				mBtnSubmit.setEnabled(true);
				btnTag=3;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Starts the barcode refresh loop described on the handler.
		handler.sendEmptyMessage(1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_change_order:
			// btnTag 1 opens payment, 2 asks to unsubscribe, 3 shows unsubscribe details and 4
			// only reports overdue.
			switch (btnTag) {
			case 1:
				Intent intent = new Intent(context,OrderPaymentActivity.class);
				intent.putExtra("orderingType", 1);
				intent.putExtra("orderCode", mOrderDetail.getOrderCode());
				intent.putExtra("countMoney", mOrderDetail.getOrderPrice());
				intent.putExtra("restaurantName", mOrderDetail.getRestaurantName());
				// conciseDesc reuses the restaurant name.
				intent.putExtra("conciseDesc", mOrderDetail.getRestaurantName());
				context.startActivity(intent);
				finish();
				break;
			case 2:
				try {
					// Unsubscribing is refused when unsubscribeDate is already later than the take
					// date. An empty take date skips this check and goes straight to the
					// confirmation.
					if (!TextUtils.isEmpty(mOrderDetail.getTakeDate()) && format.parse(unsubscribeDate).after(format.parse(mOrderDetail.getTakeDate()))) {
						showToast(R.string.unsubscribe_meal_order);
						return;
					}
					showSureUnsubscribe(mOrderDetail);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				Intent intentUnsubscribe = new Intent(context,UnsubscribeDetailActivity.class);
				intentUnsubscribe.putExtra("orderCode", mOrderDetail.getOrderCode());
				context.startActivity(intentUnsubscribe);
				finish();
				break;
			case 4:
				showToast(R.string.order_status_overdue);
				finish();
				break;
			default:
				break;
			}
		break;
		case R.id.header_right: // 分享
			// Sharing can happen before the detail has loaded, so a missing or empty restaurant
			// name falls back to the hint string.
			String restaurantName = mOrderDetail != null ? mOrderDetail.getRestaurantName() : null;
			if (TextUtils.isEmpty(restaurantName)) {
				restaurantName = getString(R.string.meal_order_pay_success_hints);
			}
			shareUtil.openShare(restaurantName);
			break;

		}
	}
	
	
	
	public class OrderDetailHttpResponseHandler extends HttpResponseHandler{

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			mOrderDetail = FastJsonUtils.parseObject(entity.getData(), MealOrderFormDetail.class);
			// A null parse result leaves the screen unfilled, with no message shown.
			if (mOrderDetail != null) {
				setData();
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			showToast(entity.getDescription());
		}
		@Override
		public void onResponeseStart() {
			super.onResponeseStart();
			showProgressDialog();
		}
		
		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
			dismissProgressDialog();
		}
	}
	
	/**
	 * The negative button only closes the dialog. The positive button sends backOrder with the
	 * order's code and price and the fixed type label.
	 */
	private void showSureUnsubscribe(final MealOrderFormDetail order){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.app_tip);
		builder.setMessage(R.string.sure_unsubscribe);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MyAction.backOrder(order.getOrderCode(), order.getOrderPrice(), "订餐", new BackOrderResponseHandler(order));
			}
		});
		
		DialogUtil.modify(builder);
	}
	
	/**
	 * Keeps the order the request was made for. On success the returned data becomes its new
	 * status, so setData switches the button to match that status.
	 */
	private class BackOrderResponseHandler extends HttpResponseHandler{
		private MealOrderFormDetail order;

		public BackOrderResponseHandler(MealOrderFormDetail order) {
			this.order=order;
		}

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			String data=entity.getData();
			// An empty reply is treated as a parse error, and the status is left unchanged.
			if(TextUtils.isEmpty(data)){
				showToast(R.string.error_parse_data);
			}
			else{
				order.setOrderSts(data);
				setData();
				showToast(R.string.success_handle);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			showToast(entity.getDescription());
			
		}

		@Override
		public void onResponeseStart() {
			// Unlike the detail handler, these overrides don't call super.
			showProgressDialog();
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending barcode message so the self-reposting loop doesn't outlive the
		// activity.
		handler.removeCallbacksAndMessages(null);
	}
}
