/*
 * Shows one hotel order to the agency and moves its status through confirmation, reservation and
 * check-in. initData reads orderCode, payType and searchFlag and requests the order detail. That
 * reply fills the views and calls setButtonStatus, which sets the button labels from the agency
 * status. Taps send a new status through agencyHotelOrderService, either straight from a button's
 * text or after confirming the shared dialog. A status change confirmed through the dialog reloads
 * the detail, so the buttons follow the server state. LastStatus, currentStatus and orderDetail
 * are shared between the click paths and the two response handlers.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.HotelOrderDetail;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.PhoneUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.dbt.widget.AgencyAffirmOrderDialog;
import com.norlerel.framework.util.FastJsonUtils;

/**
 * 酒店订单的详情
 */
public class AgencyHotelOrderDetailActivity extends BaseHeaderActivity implements
		View.OnClickListener {
	private TextView tvTitle, tvOrderMoney, tvContacts, tvNum, tvDate,
			tvOrderStatus, tvService, tvCustomerNumber;
	private Button btnUnsubscribe, btnChangeOrderStatus, btnScanOrdercode;
	/**
	 * LastStatus is the status sent when the dialog is confirmed. It is reset to null when the
	 * change-status button is tapped, so that reply shows the status just sent.
	 */
	private String orderCode, LastStatus, currentStatus, payType;
	/**
	 * When true, the scan button confirms check-in directly instead of opening the scanner.
	 */
	private boolean searchFlag;
	private HotelOrderDetail orderDetail;
	private HttpResponseHandler orderDetailResponseHandler = new OrderDetailHttpResponseHandler();
	/**
	 * Handles replies to every agencyHotelOrderService call made by changeOrderStatus.
	 */
	private HttpResponseHandler hotelOrderResponseHandler = new AgencyTourOrderHttpResponseHandler();
	private AgencyAffirmOrderDialog dialog;
	/**
	 * Request code used when starting ScanCaptureActivity for a result.
	 */
	private static final int REQUEST_CODE_SCAN = 0x0001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agency_hotel_order_detial);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		tvTitle = ViewUtil.findViewById(this, R.id.tvTitle);
		tvOrderMoney = ViewUtil.findViewById(this, R.id.tv_order_money);
		tvContacts = ViewUtil.findViewById(this, R.id.tv_contacts);
		tvNum = ViewUtil.findViewById(this, R.id.tvNum);
		tvDate = ViewUtil.findViewById(this, R.id.tvDate);
		tvOrderStatus = ViewUtil.findViewById(this, R.id.tv_order_status);
		tvService = ViewUtil.findViewById(this, R.id.tvService);
		tvCustomerNumber = ViewUtil.findViewById(this, R.id.tv_customer_number);
		btnUnsubscribe = ViewUtil.findViewById(this, R.id.btn_unsubscribe);
		btnChangeOrderStatus = ViewUtil.findViewById(this,
				R.id.btn_change_order_status);
		btnScanOrdercode = ViewUtil.findViewById(this, R.id.btn_scan_ordercode);
	}

	private void initListener() {
		// Both phone views dial the raw number that setOrderInfo stores in their tag, not their
		// displayed text.
		tvService.setOnClickListener(this);
		tvCustomerNumber.setOnClickListener(this);
		btnUnsubscribe.setOnClickListener(this);
		btnChangeOrderStatus.setOnClickListener(this);
		btnScanOrdercode.setOnClickListener(this);
	}

	private void initData() {
		bindExit();
		orderCode = getIntent().getStringExtra("orderCode");
		payType = getIntent().getStringExtra("payType");
		searchFlag = getIntent().getBooleanExtra("searchFlag", false);
		// Created once and reused; showDialog replaces its confirm callback on each call.
		dialog = new AgencyAffirmOrderDialog(context);
		MyAction.getHotelOrderDetail(orderCode, orderDetailResponseHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_customer_number:
			PhoneUtil
					.actionDial(AgencyHotelOrderDetailActivity.this,
							(String) tvCustomerNumber.getTag());
			break;
		case R.id.tvService:
			PhoneUtil.actionDial(AgencyHotelOrderDetailActivity.this,
					(String) tvService.getTag());
			break;
		case R.id.btn_unsubscribe:
			String s = btnUnsubscribe.getText().toString();
			// This compares the visible button text, not the order field. Any text other than
			// "未处理" proceeds only when this button reads "取消入住".
			if (TextUtils.equals("未处理", s)) {
				finish();
			} else {
				if (!TextUtils.equals("取消入住", s)) {
					return;
				}
				LastStatus = s;
				showDialog("点击取消入住！");
			}
			break;

		case R.id.btn_change_order_status:
			LastStatus = null;
			// The button's own text is sent as the new status and kept in currentStatus so the
			// success reply can apply it without reloading.
			currentStatus = btnChangeOrderStatus.getText().toString();
			changeOrderStatus(currentStatus);
			break;

		case R.id.btn_scan_ordercode:
			String s1 = btnScanOrdercode.getText().toString();
			scanOrdercode(s1);
			break;

		default:
			break;
		}
	}

	private void scanOrdercode(String s1) {
		// An order already at 已入住 or 取消入住 just closes the screen. Otherwise searchFlag skips
		// scanning, and the scanner opens only when getPayFlag() is 支付成功; in any other case the
		// tap does nothing.
		if (TextUtils.equals("已入住", orderDetail.getAgencyOrderSts())
				|| TextUtils.equals("取消入住", orderDetail.getAgencyOrderSts())) {
			finish();
			searchFlag = false;
		} else {
			if (searchFlag) {
				LastStatus = "已入住";
				showDialog("点击确认入住！");
			} else if (TextUtils.equals("支付成功", orderDetail.getPayFlag())) {
				Intent intent = new Intent(AgencyHotelOrderDetailActivity.this,
						ScanCaptureActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_CODE_SCAN);
			}
		}
	}

	private void showDialog(String content) {
		// The callback reads LastStatus when the dialog is confirmed, not when it is shown, so
		// LastStatus must be set before confirmation.
		dialog.setAgencyConfirmTicket(new AgencyAffirmOrderDialog.AgencyConfirmTicket() {

			@Override
			public void onConfirmTicket() {
				changeOrderStatus(LastStatus);
			}
		});
		dialog.setContent(content);
		dialog.show();
	}

	private void changeOrderStatus(String s1) {
		MyAction.agencyHotelOrderService(orderCode, s1, payType,
				hotelOrderResponseHandler);
	}

	private class AgencyTourOrderHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int httpCode, BaseJsonEntity baseJson) {
			// A non-null LastStatus means the change came through the dialog. Its status is
			// applied, the dialog is closed and the detail is fetched again. A direct button
			// change only relabels the buttons from currentStatus.
			if (LastStatus != null) {
				setButtonStatus(LastStatus);
				dialog.dismiss();
				MyAction.getHotelOrderDetail(orderCode,
						orderDetailResponseHandler);
			} else {
				setButtonStatus(currentStatus);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			// Dismissed on failure too, so a rejected change does not leave the dialog open.
			dialog.dismiss();
			showToast(baseJson.getDescription());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanned "result" must equal orderCode before check-in can be confirmed.
		if (resultCode == RESULT_OK) {
			String scanResult = data.getExtras().getString("result");
			if (TextUtils.equals(scanResult, orderCode)) {
				LastStatus = "已入住";
				showDialog("点击确认入住！");
			} else {
				showToast("不是相同的订单！");
			}
		}
	}

	private class OrderDetailHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int httpCode, BaseJsonEntity baseJson) {
			orderDetail = FastJsonUtils.parseObject(baseJson.getData(),
					HotelOrderDetail.class);
			setOrderInfo();
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}

		@Override
		public void onResponeseStart() {
			showProgressDialog();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			showToast(baseJson.getDescription());
		}

	}

	private void setOrderInfo() {
		// For seller "A", room "B" and type "C" the title becomes "A — B[C]"; it is used both as
		// the header and in tvTitle.
		String title = orderDetail.getSellerName() + " — "
				+ orderDetail.getRoomName() + "["
				+ orderDetail.getRoomType() + "]";
		setHeaderTitle(title);
		tvTitle.setText(title);
		tvOrderMoney.setText(Html.fromHtml(getString(
				R.string.hotel_order_total_price,
				orderDetail.getOrderPrice())));
		tvNum.setText(Html.fromHtml(getString(
				R.string.hotel_order_room_count,
				orderDetail.getRoomCount() + "")));
		tvDate.setText(Html.fromHtml(getString(R.string.hotel_order_date,
				orderDetail.getCheckinDate())));
		tvOrderStatus.setText(getString(R.string.payment_status,
				orderDetail.getPayFlag()));
		tvContacts.setText(getString(R.string.agency_person_name,
				orderDetail.getChonnectPerson()));
		tvCustomerNumber.setText(getString(R.string.connect_phone,
				orderDetail.getConnectPhone()));
		tvCustomerNumber.setTag(orderDetail.getConnectPhone());
		tvService.setText(getString(R.string.service_phone,
				orderDetail.getAgencyPersonPhone()));
		tvService.setTag(orderDetail.getAgencyPersonPhone());
		// Each detail reload ends here, so the buttons always reflect the agency status last
		// received from the server.
		setButtonStatus(orderDetail.getAgencyOrderSts());
	}

	private void setButtonStatus(String status) {
		// Each known status sets the labels and selection of both buttons. 预留房间 also disables the
		// change button and shows the scan button.
		if (TextUtils.equals("未处理", status)) {
			btnUnsubscribe.setText(R.string.agency_order_untreated);
			btnChangeOrderStatus.setText(R.string.agency_order_processed);
			btnUnsubscribe.setSelected(true);
			btnChangeOrderStatus.setSelected(false);
		} else if (TextUtils.equals("已处理", status)) {
			btnUnsubscribe.setText(R.string.cancellation_check_in);
			// payType "0" labels the next step reserved_room; any other value, including null,
			// labels it confirm_the_payment.
			if (TextUtils.equals("0", payType)) {
				btnChangeOrderStatus.setText(R.string.reserved_room);
			} else {
				btnChangeOrderStatus.setText(R.string.confirm_the_payment);
			}
			btnUnsubscribe.setSelected(false);
		} else if (TextUtils.equals("预留房间", status)) {
			btnUnsubscribe.setText(R.string.cancellation_check_in);
			btnChangeOrderStatus.setText(status);
			btnUnsubscribe.setSelected(false);
			btnChangeOrderStatus.setEnabled(false);
			btnChangeOrderStatus.setClickable(false);
			btnChangeOrderStatus.setSelected(true);
			btnScanOrdercode.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals("确认付款", status)) {
			// Reaching 确认付款 opens the check-in confirmation at once, without a tap; confirming
			// sends 已入住.
			LastStatus = "已入住";
			showDialog("点击确认入住！");
		} else {
			// Any other status, such as 已入住, 取消入住 or null, hides both action buttons and leaves
			// only the scan button, labelled with the status.
			btnUnsubscribe.setEnabled(false);
			btnChangeOrderStatus.setEnabled(false);
			btnUnsubscribe.setClickable(false);
			btnChangeOrderStatus.setClickable(false);
			btnUnsubscribe.setVisibility(View.GONE);
			btnChangeOrderStatus.setVisibility(View.GONE);
			btnScanOrdercode.setVisibility(View.VISIBLE);
			btnScanOrdercode.setText(status);
		}
	}

}
