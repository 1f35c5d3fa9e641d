/*
 * Shows the user's meal bookings as rows and turns each row's two buttons into actions. The first
 * button's job is chosen from the order status and the take time. The second button always opens
 * the order flow screen. convert() stores the row position and an action code on each button, and
 * onClick() reads them back to pay, start a cancel, or open the detail or flow screens. A
 * confirmed cancel is sent through MyAction.backOrder. The reply writes the new status into the
 * same order object and redraws the list. The handlers cast context to MyOrderActivity, so the
 * adapter must be created with that activity.
 */
package com.norlerel.dbt.adapter;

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
import com.norlerel.dbt.entity.MealOrderFormDetail;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.DateUtil;
import com.norlerel.dbt.utils.DialogUtil;

import java.text.SimpleDateFormat;

/**
 * 预定订餐Adapter
 * 
 */
public class MealOrderListAdapter extends CommonAdapter<MealOrderFormDetail> implements View.OnClickListener {

	/**
	 * Rows and clicks take fresh times from dateUtil at the moment of display or click.
	 */
	private DateUtil dateUtil;

	/**
	 * Built from a resource pattern. It parses both the current-time strings from dateUtil and the
	 * order take dates, so both must match that pattern or parsing throws.
	 */
	private SimpleDateFormat format;

	public MealOrderListAdapter(Context context) {
		super(context, R.layout.item_my_order_list);

		String dateFormat = context.getResources().getString(R.string.date_format_ymdHms);
		format = new SimpleDateFormat(dateFormat);

		dateUtil = new DateUtil();
	}

	@Override
	public void convert(ViewHolder holder, MealOrderFormDetail order, int position) {
		String takeDate = order.getTakeDate(); // 用餐时间
		holder.setText(R.id.item_title, order.getRestaurantName()); // 商品名称
		holder.setText(R.id.item_desc, order.getRestaurantName()); // 简单描述
		holder.setText(R.id.item_date, order.getBookDate());
		holder.setText(R.id.item_use_date, context.getString(R.string.order_use_date, takeDate));

		TextView handle_1_TextView = (TextView) holder.getView(R.id.item_handle_1); // 操作1
		// The plain tag holds the row position, which onClick passes to getItem. The tag keyed by
		// the view id holds the action code that picks the switch case.
		handle_1_TextView.setTag(position);
		handle_1_TextView.setOnClickListener(this);
		handle_1_TextView.setVisibility(View.VISIBLE);
		TextView handle_2_TextView = (TextView) holder.getView(R.id.item_handle_2); // 操作2
		handle_2_TextView.setTag(position);
		handle_2_TextView.setOnClickListener(this);
		handle_2_TextView.setVisibility(View.VISIBLE); // 显示订单流程
		handle_2_TextView.setText(R.string.order_flow);
		handle_2_TextView.setTag(handle_2_TextView.getId(), 5); // 跳转到订单流程，订餐

		String orderSts = order.getOrderSts(); // 订单状态
		// Starts at code 0, which matches no case in onClick. A null status, or an overdue order,
		// therefore leaves the first button doing nothing when clicked.
		handle_1_TextView.setTag(handle_1_TextView.getId(), 0);
		if (orderSts != null) {
			// Status "未支付" maps to pay (1) and "支付成功" maps to cancel (2). Any other non-null
			// status hides the button and stores 3.
			if (TextUtils.equals(orderSts, "未支付")) {
				holder.setText(R.id.item_status, orderSts);
				handle_1_TextView.setText(R.string.payment); // 支付
				handle_1_TextView.setTag(handle_1_TextView.getId(), 1);
			} else if (TextUtils.equals(orderSts, "支付成功")) {
				holder.setText(R.id.item_status, orderSts);
				handle_1_TextView.setText(R.string.unsubscribe); // 退订
				handle_1_TextView.setTag(handle_1_TextView.getId(), 2);
			} else {
				holder.setText(R.id.item_status, orderSts);
				handle_1_TextView.setText(R.string.unsubscribe_detail);// 退订详情
				handle_1_TextView.setVisibility(View.INVISIBLE);
				handle_1_TextView.setTag(handle_1_TextView.getId(), 3);
			}
		}

		// A value of 0 marks a failed parse. If either time fails to parse, the exception is
		// printed and the else branch below makes the first button unclickable, without changing
		// its visibility.
		long current = 0;
		long finish = 0;
		try {
			current = format.parse(dateUtil.getCurrentDate()).getTime(); // 当前时间
			finish = format.parse(takeDate).getTime(); // 用餐时间
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (current != 0 && finish != 0) {
			// Once the current time is past the take time, the row is overdue: the button is
			// hidden, its code goes back to 0 and the status text is replaced.
			if (current > finish) {
				handle_1_TextView.setVisibility(View.INVISIBLE);
				handle_1_TextView.setTag(handle_1_TextView.getId(), 0); // 过期处理
				holder.setText(R.id.item_status, R.string.order_status_overdue);
			}
		} else {
			handle_1_TextView.setClickable(false);
			handle_1_TextView.setFocusable(false);
		}
	}

	@Override
	public void onClick(View view) {
		// Both tags are unboxed as Integer, so this handler relies on convert() having set them on
		// every button it listens to.
		int handleType = (Integer) view.getTag(view.getId()); // 点击操作类型
		MealOrderFormDetail order = getItem((Integer) view.getTag());
		switch (handleType) {
		// 支付
		case 1:
			Intent intent = new Intent(context, OrderPaymentActivity.class);
			intent.putExtra("orderingType", 1); // 订单类型
			intent.putExtra("orderCode", order.getOrderCode()); // 订单编号
			intent.putExtra("countMoney", order.getOrderPrice()); // 应付费用
			intent.putExtra("restaurantName", order.getRestaurantName()); // 名称
			intent.putExtra("conciseDesc", order.getRestaurantName()); // 描述
			context.startActivity(intent);
			break;
		// 退订
		case 2:
			long unsubscribeTime = 0;
			long startTime = 0;
			try {
				unsubscribeTime = format.parse(dateUtil.getMinutesChangeDate(30)).getTime();
				startTime = format.parse(order.getTakeDate()).getTime();
				// Refuses when the take time falls inside the 30-minute cutoff. For example, with
				// the click at 12:00 the cutoff is 12:30, so a 12:20 meal is refused and a
				// 12:40 meal goes on to the confirm dialog. A parse failure skips the dialog with
				// no message.
				if (unsubscribeTime > startTime) {
					((MyOrderActivity) context).showToast(R.string.unsubscribe_meal_order);
					return;
				}
				// The dialog is reached only when both dates parse and the take time is not
				// earlier than the cutoff.
				showSureUnsubscribe(order);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 退订详情
		case 3:
			Intent intent_unsubscribe = new Intent(context, UnsubscribeDetailActivity.class);
			intent_unsubscribe.putExtra("orderCode", order.getOrderCode()); // 订单编号
			context.startActivity(intent_unsubscribe);
			break;
		// 订单流程
		case 5:
			Intent intent_flow = new Intent(context, OrderFlowActivity.class);
			intent_flow.putExtra("orderCode", order.getOrderCode());// 订单编号
			intent_flow.putExtra("orderType", "订餐");
			context.startActivity(intent_flow);
			break;
		}
	}

	/**
	 * The cancel request is sent only from the positive button, with the order code, its price and
	 * the type "订餐". The negative button just closes the dialog.
	 */
	private void showSureUnsubscribe(final MealOrderFormDetail order) {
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

	/***** BackOrderResponseHandler HttpResponseHandler *****/
	private class BackOrderResponseHandler extends HttpResponseHandler {

		/**
		 * The same row object held by the adapter, so a status change shows on the next redraw.
		 */
		private MealOrderFormDetail order;

		public BackOrderResponseHandler(MealOrderFormDetail order) {
			this.order = order;
		}

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity baseJsonEntity) {
			// A non-empty data string becomes the new status. notifyDataSetChanged makes convert()
			// pick the buttons again from that status. Empty data changes nothing and shows a
			// parse error instead.
			String data = baseJsonEntity.getData();
			if (TextUtils.isEmpty(data)) {
				((MyOrderActivity) context).showToast(R.string.error_parse_data);
			} else {
				order.setOrderSts(data);
				notifyDataSetChanged();
				((MyOrderActivity) context).showToast(R.string.success_handle);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			((MyOrderActivity) context).showToast(baseJsonEntity.getDescription());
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
	/****** BackOrderResponseHandler HttpResponseHandler end ******/
}
