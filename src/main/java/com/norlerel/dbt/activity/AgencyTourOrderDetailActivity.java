/*
 * Shows one agency scenic-spot order, lets the agency mark it processed, and confirms ticket
 * pickup by scanning a code. initData fetches the detail by the order code from the Intent;
 * setOrderInfo fills the views and setButtonStatus sets the buttons from the agency status string.
 * The take-ticket button sends the process request, whose success reveals the scan button; a scan
 * whose result equals the order code opens a confirm dialog, and confirming sends the affirm
 * request. On success that request marks the local copy as ticket-taken and refreshes the buttons.
 * orderDetail is the shared state: set by the detail reply and read by clicks and handlers.
 */
package com.norlerel.dbt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.trinea.android.common.util.TimeUtils;
import cn.fenrilio.android.widget.util.ToastUtil;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.ScenicSpotsOrderDetail;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.HtmlUtil;
import com.norlerel.dbt.utils.PhoneUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.dbt.widget.AgencyAffirmOrderDialog;
import com.norlerel.dbt.widget.AgencyAffirmOrderDialog.AgencyConfirmTicket;
import com.norlerel.framework.util.FastJsonUtils;

/**
 * 机构景区订单详情页
 * 
 */
public class AgencyTourOrderDetailActivity extends BaseHeaderActivity implements OnClickListener {

	/**
	 * 扫码请求码
	 */
	private static final int REQUEST_CODE_SCAN = 1;
	private TextView tvTitle;
	private TextView tvOrderMoney;
	private TextView tvContacts;
	private TextView tvCustomerNumber;
	private TextView tvNum;
	private TextView tvDate;
	private TextView tvOrderStatus;
	private TextView tvService;
	private Button btnUnsubscribe;
	private Button btnTakeTicket;
	private Button btnScanOrdercode;
	/**
	 * Read from the Intent; used in every request and compared with the scanned text.
	 */
	private String orderCode;
	/**
	 * Null until the detail request succeeds; the scan click, setButtonStatus and the affirm
	 * handler all read it.
	 */
	private ScenicSpotsOrderDetail orderDetail;
	private String orderType;
	/**
	 * 扫码进入得询问dialog
	 */
	private AgencyAffirmOrderDialog dialog;

	private HttpResponseHandler affirmOrderresponseHandler = new AgencyAffirmOrderHttpResponseHandler();
	private HttpResponseHandler orderDetailResponseHandler = new OrderDetailHttpResponseHandler();
	private HttpResponseHandler tourOrderResponseHandler = new AgencyTourOrderHttpResponseHandler();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_agency_tour_order_detial);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		tvTitle = ViewUtil.findViewById(this, R.id.tvTitle);
		tvOrderMoney = ViewUtil.findViewById(this, R.id.tv_order_count_money);
		tvContacts = ViewUtil.findViewById(this, R.id.tv_contacts);
		tvNum = ViewUtil.findViewById(this, R.id.tvNum);
		tvDate = ViewUtil.findViewById(this, R.id.tvDate);
		tvOrderStatus = ViewUtil.findViewById(this, R.id.tv_order_status);
		tvService = ViewUtil.findViewById(this, R.id.tvService);
		tvCustomerNumber = ViewUtil.findViewById(this, R.id.tv_customer_number);
		btnUnsubscribe = ViewUtil.findViewById(this, R.id.btn_unsubscribe);
		btnTakeTicket = ViewUtil.findViewById(this, R.id.btn_take_ticket);
		btnScanOrdercode = ViewUtil.findViewById(this, R.id.btn_scan_ordercode);
	}

	private void initListener() {
		tvService.setOnClickListener(this);
		tvCustomerNumber.setOnClickListener(this);
		btnUnsubscribe.setOnClickListener(this);
		btnTakeTicket.setOnClickListener(this);
		btnScanOrdercode.setOnClickListener(this);
	}

	private void initData() {
		bindExit();
		orderType = getIntent().getStringExtra("orderType");
		orderCode = getIntent().getStringExtra("orderCode");
		MyAction.getScenicSpotsOrderDetail(orderCode, orderDetailResponseHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_customer_number:
			// Dials the raw number kept in the view's tag by setOrderInfo, not the displayed text,
			// which wraps the number in a formatted label.
			PhoneUtil.actionDial(this, (String) tvCustomerNumber.getTag());
			break;
		case R.id.tvService:
			PhoneUtil.actionDial(this, (String) tvService.getTag());
			break;
		case R.id.btn_unsubscribe:
			// This button only closes the screen.
			finish();
			break;
		case R.id.btn_scan_ordercode:
			// Once the ticket is taken, the scan button (relabelled "已取票" by setButtonStatus) just
			// closes the screen; scanning starts only when the order status is "支付成功", and any
			// other status does nothing.
			if (TextUtils.equals("已取票", orderDetail.getAgencyOrderSts())) {
				finish();
			} else if (TextUtils.equals("支付成功", orderDetail.getOrderSts())) {
				Intent intent = new Intent(this, ScanCaptureActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The scan result comes back through onActivityResult.
				startActivityForResult(intent, REQUEST_CODE_SCAN);
			}
			break;
		case R.id.btn_take_ticket:
			MyAction.agencyHandleTourOrder(orderCode, tourOrderResponseHandler);
			break;
		}
	}

	private class AgencyAffirmOrderHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity baseJsonEntity) {
			// Updates the local copy instead of refetching, so setButtonStatus switches to the
			// ticket-taken layout: both action buttons hidden and the scan button relabelled.
			orderDetail.setAgencyOrderSts("已取票");
			setButtonStatus();
			ToastUtil.Show(context, "已确认取票！");
			// dialog is created in onActivityResult before its confirm can send this request, so
			// it is set whenever this handler runs.
			dialog.dismiss();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			ToastUtil.Show(context, baseJsonEntity.getDescription());
			dialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled scans are ignored; the scanned text is read from the "result" extra.
		if (resultCode == Activity.RESULT_OK) {
			String result = data.getExtras().getString("result");
			// Only an exact string match with this screen's order code opens the confirm dialog;
			// anything else shows a mismatch toast.
			if (TextUtils.equals(result, orderCode)) {
				dialog = new AgencyAffirmOrderDialog(context);
				dialog.setContent("点击确认，完成取票！");
				dialog.setAgencyConfirmTicket(new AgencyConfirmTicket() {

					@Override
					public void onConfirmTicket() {
						MyAction.agencyAffirmOrder(orderCode, orderType, affirmOrderresponseHandler);
					}
				});
				dialog.show();
			} else {
				showToast("不是相同的订单！");
			}

		}
	}

	private class OrderDetailHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity baseJsonEntity) {
			// Parses the data field into the order detail and renders it; the failure path only
			// shows a toast, so the views keep their layout defaults.
			orderDetail = FastJsonUtils.parseObject(baseJsonEntity.getData(), ScenicSpotsOrderDetail.class);
			setOrderInfo();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			showToast(baseJsonEntity.getDescription());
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

	private void setOrderInfo() {
		setHeaderTitle(orderDetail.getProjectName());
		tvTitle.setText(orderDetail.getProjectName());
		// The format strings hold markup, so the text is passed through Html.fromHtml to render
		// it.
		tvOrderMoney.setText(Html.fromHtml(getString(R.string.order_count_money, orderDetail.getPrice())));
		tvNum.setText(HtmlUtil.getTicketDetail(context, orderDetail.getPersonCount(), orderDetail.getTickList()));
		// useDate is formatted with the date-only formatter from TimeUtils before being inserted
		// into the string resource.
		tvDate.setText(Html.fromHtml(getString(R.string.order_success_date, TimeUtils.DATE_FORMAT_DATE.format(orderDetail.getUseDate()))));
		tvOrderStatus.setText(getString(R.string.payment_status, orderDetail.getOrderSts()));
		tvContacts.setText(getString(R.string.agency_person_name, orderDetail.getConnectPerson()));
		tvCustomerNumber.setText(getString(R.string.connect_phone, orderDetail.getConnectPhone()));
		// Keeps the bare number in the tag for dialing, separate from the labelled text.
		tvCustomerNumber.setTag(orderDetail.getConnectPhone());
		tvService.setText(getString(R.string.service_phone, orderDetail.getAgencyPersonPhone()));
		tvService.setTag(orderDetail.getAgencyPersonPhone());
		btnUnsubscribe.setText(R.string.agency_order_untreated);
		btnTakeTicket.setText(R.string.agency_order_processed);
		setButtonStatus();
	}

	public void setButtonStatus() {
		// Three agency statuses are handled; any other value leaves the buttons as they are.
		// Branches only set properties, so earlier disables or hidden views stay in effect.
		if (TextUtils.equals("未处理", orderDetail.getAgencyOrderSts())) {
			btnUnsubscribe.setSelected(true);
			btnTakeTicket.setSelected(false);
		} else if (TextUtils.equals("已处理", orderDetail.getAgencyOrderSts())) {
			btnUnsubscribe.setSelected(false);
			btnTakeTicket.setEnabled(false);
			btnTakeTicket.setClickable(false);
			btnTakeTicket.setSelected(true);
			btnScanOrdercode.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals("已取票", orderDetail.getAgencyOrderSts())) {
			btnUnsubscribe.setEnabled(false);
			btnTakeTicket.setEnabled(false);
			btnUnsubscribe.setClickable(false);
			btnTakeTicket.setClickable(false);
			btnUnsubscribe.setVisibility(View.GONE);
			btnTakeTicket.setVisibility(View.GONE);
			btnScanOrdercode.setVisibility(View.VISIBLE);
			btnScanOrdercode.setText("已取票");
		}
	}

	private class AgencyTourOrderHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity baseJsonEntity) {
			ToastUtil.Show(context, "已完成订单处理！");
			// Sets the same button state as the processed branch of setButtonStatus directly on
			// the views, revealing the scan button; orderDetail's agency status is not changed
			// here.
			btnUnsubscribe.setSelected(false);
			btnTakeTicket.setEnabled(false);
			btnTakeTicket.setClickable(false);
			btnTakeTicket.setSelected(true);
			btnScanOrdercode.setVisibility(View.VISIBLE);
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			ToastUtil.Show(context, baseJsonEntity.getDescription());
		}
	}
}
