/*
 * Binds each hotel-room booking to a list row and turns the row's two buttons into payment,
 * refund, refund-detail, expiry or order-flow actions. convert stores the row position as each
 * button's plain tag and an action code from 1 to 5 under the button's own id. onClick reads both
 * tags back to pick the order and the action. A refund is confirmed in a dialog and sent through
 * MyAction.backOrder; on success the returned status is written into the entity and the list is
 * redrawn. Toasts and progress calls cast the context to MyOrderActivity, so the adapter must be
 * built with one.
 */
package com.norlerel.dbt.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.activity.MyOrderActivity;
import com.norlerel.dbt.activity.OrderFlowActivity;
import com.norlerel.dbt.activity.OrderPaymentActivity;
import com.norlerel.dbt.activity.UnsubscribeDetailActivity;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.HotelRoomListEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class HotelRoomOrderListAdapter extends CommonAdapter<HotelRoomListEntity> implements View.OnClickListener {

	/**
	 * Java runs these initializers after the CommonAdapter constructor returns, so they can read
	 * the inherited context. currentDate is fixed once, at construction, and every row is compared
	 * against that day.
	 */
	private String formatymd = context.getResources().getString(R.string.date_format_ymd);
	private SimpleDateFormat dateFormat = new SimpleDateFormat(formatymd);
	private String currentDate = dateFormat.format(new Date());

	public HotelRoomOrderListAdapter(Context context) {
		super(context, R.layout.item_hotel_order_list);
	}

	@Override
	public void convert(ViewHolder helper, HotelRoomListEntity item, int position) {
		String startDate = item.getCheckinDate();

		helper.setText(R.id.item_title, item.getSellerName());
		helper.setText(R.id.item_desc, item.getRoomName());
		helper.setText(R.id.item_date, item.getBookDate());
		// 入住日期
		helper.setText(R.id.item_use_date, context.getString(R.string.order_use_date, startDate));

		// 操作1
		TextView handle1 = (TextView) helper.getView(R.id.item_handle_1);
		// The plain tag holds the row position for getItem in onClick. Visibility is reset on
		// every bind because a recycled row may have been left INVISIBLE.
		handle1.setTag(position);
		handle1.setOnClickListener(this);
		handle1.setVisibility(View.VISIBLE);
		TextView handle2 = (TextView) helper.getView(R.id.item_handle_2);
		handle2.setTag(position);
		handle2.setOnClickListener(this);
		handle2.setVisibility(View.VISIBLE);
		handle2.setText(R.string.order_flow);
		handle2.setTag(handle2.getId(), 5);

		// 是否过期
		boolean isExpired = false;
		long currentTime = 0;
		long startTime = 0;
		// Today is formatted and then parsed with the same date_format_ymd pattern, so it is cut
		// to the start of the day and compares as a whole day with the check-in date.
		try {
			currentTime = dateFormat.parse(currentDate).getTime();
			startTime = dateFormat.parse(startDate).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (currentTime != 0 && startTime != 0) {
			// Example: a check-in the day before today parses to an earlier instant, so
			// currentTime > startTime and the row counts as expired. A check-in of today gives
			// equal times and is not expired.
			if (currentTime > startTime) {
				isExpired = true;
				handle1.setTag(handle1.getId(), 4);
			}
		} else {
			// Only a parse failure leaves a time at 0 and reaches this branch. setOnClickListener
			// above makes the view clickable again on every bind, so a recycled row does not stay
			// disabled.
			handle1.setClickable(false);
			handle1.setFocusable(false);
		}

		String statuStr = item.getPayFlag();
		String orderStatus = item.getOrderSts();
		// The status branches overwrite the action code chosen above, and only the unpaid branch
		// puts 4 back for an expired order. Unpaid rows show the pay flag text, while the other
		// branches show the status itself.
		if (TextUtils.equals(orderStatus, "未支付")) {
			helper.setText(R.id.item_status, statuStr);
			handle1.setText(R.string.payment);
			handle1.setTag(handle1.getId(), 1);
			if (isExpired) {
				handle1.setTag(handle1.getId(), 4);
			}
		} else if (TextUtils.equals(orderStatus, "支付成功")) {
			helper.setText(R.id.item_status, orderStatus);
			handle1.setText(R.string.unsubscribe);
			handle1.setTag(handle1.getId(), 2);
		} else {
			helper.setText(R.id.item_status, orderStatus);
			handle1.setText(R.string.unsubscribe_detail);
			handle1.setVisibility(View.INVISIBLE);
			handle1.setTag(handle1.getId(), 3);
		}
	}

	@Override
	public void onClick(View v) {
		// Both tags are set in convert; a view without the keyed tag would fail when the null is
		// unboxed to int.
		int handleType = (Integer) v.getTag(v.getId());
		final HotelRoomListEntity order = getItem((Integer) v.getTag());
		Intent intent = null;

		switch (handleType) {
		case 1:// 支付
			intent = new Intent(context, OrderPaymentActivity.class);
			intent.putExtra("orderingType", 2);
			intent.putExtra("orderCode", order.getOrderCode());
			intent.putExtra("countMoney", order.getOrderPrice());
			intent.putExtra("hotelName", order.getSellerName());
			intent.putExtra("roomName", order.getRoomName());
			context.startActivity(intent);
			break;
		case 2:// 退单
			showSureUnsubscribe(order);
			break;
		case 3:// 退单详情
			intent = new Intent(context, UnsubscribeDetailActivity.class);
			intent.putExtra("orderCode", order.getOrderCode());
			context.startActivity(intent);
			break;
		case 4:// 过期
			((MyOrderActivity) context).showToast(R.string.order_has_expired);
			break;
		case 5:// 订单流程
			intent = new Intent(context, OrderFlowActivity.class);
			intent.putExtra("orderCode", order.getOrderCode());
			intent.putExtra("orderType", "订房");
			context.startActivity(intent);
			break;
		}
	}

	/**
	 * 确认取消
	 */
	private void showSureUnsubscribe(final HotelRoomListEntity order) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.app_tip);
		builder.setMessage(R.string.sure_unsubscribe);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The request carries the order's code, price and the room-booking type. The
				// handler keeps the order so the reply updates that same row.
				MyAction.backOrder(order.getOrderCode(), order.getOrderPrice(), "订房", new BackOrderResponseHandler(order));
			}
		});
		DialogUtil.modify(builder);
	}

	private class BackOrderResponseHandler extends HttpResponseHandler {

		private HotelRoomListEntity order;

		public BackOrderResponseHandler(HotelRoomListEntity order) {
			this.order = order;
		}

		@Override
		public void onResponeseSucess(int successCode, BaseJsonEntity entity) {
			String orderStatus = entity.getData();
			// The reply data is the order's new status. Storing it and calling
			// notifyDataSetChanged reruns convert, which recomputes the status text and the
			// button's action from it.
			if (TextUtils.isEmpty(orderStatus)) {
				((MyOrderActivity) context).showToast(R.string.error_parse_data);
			} else {
				order.setOrderSts(orderStatus);
				notifyDataSetChanged();
				((MyOrderActivity) context).showToast(R.string.success_handle);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			((MyOrderActivity) context).showToast(entity.getDescription());
		}

		@Override
		public void onResponeseStart() {
			((MyOrderActivity) context).showProgressDialog();
		}

		@Override
		public void onResponesefinish() {
			((MyOrderActivity) context).dismissProgressDialog();
		}
	}
}
