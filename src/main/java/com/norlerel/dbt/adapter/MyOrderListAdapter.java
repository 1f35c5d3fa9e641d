/*
 * Shows the user's travel bookings as rows with two buttons. The second button always opens the
 * order flow screen with type "旅游". The first button's label and action code are chosen from the
 * order status, use date, verification counts and the no-cancel flag. onClick reads the position
 * and code tags back, then opens payment, cancel details or comments, or asks to confirm a cancel.
 * A confirmed cancel is sent through MyAction.backOrder. The reply's status string replaces the
 * row's status and redraws the list. The reply handlers require the context to be MyOrderActivity.
 */
package com.norlerel.dbt.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.trinea.android.common.util.TimeUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.activity.AddSellerCommentActivity;
import com.norlerel.dbt.activity.MyOrderActivity;
import com.norlerel.dbt.activity.OrderFlowActivity;
import com.norlerel.dbt.activity.OrderPaymentActivity;
import com.norlerel.dbt.activity.UnsubscribeDetailActivity;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.ScenicSpotsOrder;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.DialogUtil;

import java.util.Calendar;

/**
 * 我的订单Adapter
 * 
 */
public class MyOrderListAdapter extends CommonAdapter<ScenicSpotsOrder> implements View.OnClickListener {

	/**
	 * Action codes kept in each button's id-keyed tag. The flow button uses the bare literal 5.
	 */
	private static final int HANDLE_PAY = 1; // 支付
	private static final int HANDLE_UNSUBSCRIBE_DETAIL = 2; // 退订详情
	private static final int HANDLE_UNSUBSCRIBE = 3; // 退订
	private static final int HANDLE_COMMENT = 4; // 评论

	/**
	 * Taken once, when the adapter is built, by formatting now and parsing it back. Each overdue
	 * check compares against that moment, not against the time the row is drawn.
	 */
	private long currentTimeMillis; // 当前时间

	public MyOrderListAdapter(Context context) {
		super(context, R.layout.item_my_order_list);

		currentTimeMillis = TimeUtils.parse(TimeUtils.getDate(Calendar.getInstance().getTime())).getTime();
	}

	@Override
	public void convert(ViewHolder holder, ScenicSpotsOrder order, int position) {
		holder.setText(R.id.item_title, order.getProjectName()); // 商品名称
		holder.setText(R.id.item_desc, order.getTypeName()); // 简单描述
		holder.setText(R.id.item_date, order.getStartDateFormat());
		holder.setText(R.id.item_use_date, context.getString(R.string.order_use_date, order.getUseDateFormat()));
		holder.setText(R.id.item_status, order.getOrderSts());

		// Every branch below sets this button's visibility. Hidden paths may leave an earlier code
		// in the tag, but a hidden button takes no clicks.
		TextView handle_1_TextView = (TextView) holder.getView(R.id.item_handle_1); // 按钮1
		handle_1_TextView.setTag(position);
		handle_1_TextView.setOnClickListener(this);

		TextView handle_2_TextView = (TextView) holder.getView(R.id.item_handle_2); // 按钮2
		handle_2_TextView.setTag(position);
		handle_2_TextView.setOnClickListener(this);
		handle_2_TextView.setVisibility(View.VISIBLE); // 显示订单流程
		handle_2_TextView.setText(R.string.order_flow);
		handle_2_TextView.setTag(handle_2_TextView.getId(), 5); // 跳转到订单流程

		if (TextUtils.equals(order.getOrderSts(), "未支付") || TextUtils.equals(order.getOrderSts(), "支付失败")) {
			// The order stays payable until its use date is before the adapter's creation time.
			// For example, with the adapter built at 10:00, a use date of 09:00 shows overdue and
			// no button, while 10:00 still shows the pay button.
			if (order.getUseDate().getTime() >= currentTimeMillis) {
				handle_1_TextView.setVisibility(View.VISIBLE);
				handle_1_TextView.setText(R.string.payment);
				handle_1_TextView.setTag(handle_1_TextView.getId(), HANDLE_PAY);
			} else {
				handle_1_TextView.setVisibility(View.INVISIBLE);
				holder.setText(R.id.item_status, R.string.order_status_overdue);
			}
		} else if (TextUtils.equals(order.getOrderSts(), "支付成功")) {
			// Zero passes on both counts means the ticket is unused. The status then reads not
			// used or overdue, and the order can be cancelled unless its type flag forbids it.
			if (order.getVerifyPassCount() == 0 && order.getNoverifyPassCount() == 0) {
				if (order.getUseDate().getTime() >= currentTimeMillis) {
					holder.setText(R.id.item_status, R.string.order_status_not_use);
				} else {
					holder.setText(R.id.item_status, R.string.order_status_overdue);
				}
				if (order.isTypeFlag()) { // 为true则不允许退订
					handle_1_TextView.setVisibility(View.INVISIBLE);
				} else {
					handle_1_TextView.setVisibility(View.VISIBLE);
					handle_1_TextView.setText(R.string.unsubscribe);
					handle_1_TextView.setTag(handle_1_TextView.getId(), HANDLE_UNSUBSCRIBE);
				}
			} else {
				// Any verified or unverified pass counts as used, so the button switches to
				// commenting.
				holder.setText(R.id.item_status, R.string.order_status_use);
				handle_1_TextView.setVisibility(View.VISIBLE);
				handle_1_TextView.setText(R.string.comment);
				handle_1_TextView.setTag(handle_1_TextView.getId(), HANDLE_COMMENT);
			}
		} else {
			// Of all other statuses, only "退订" gets a button, which opens the cancel details.
			if (TextUtils.equals(order.getOrderSts(), "退订")) {
				handle_1_TextView.setVisibility(View.VISIBLE);
				handle_1_TextView.setText(R.string.unsubscribe_detail);
				handle_1_TextView.setTag(handle_1_TextView.getId(), HANDLE_UNSUBSCRIBE_DETAIL);
			} else {
				handle_1_TextView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Reads the code that convert() stored under the button's own id. The plain tag gives the
		// row.
		int handleType = (Integer) view.getTag(view.getId()); // 点击操作类型
		ScenicSpotsOrder order = getItem((Integer) view.getTag());
		switch (handleType) {
		// 支付
		case HANDLE_PAY:
			Intent intent = new Intent(context, OrderPaymentActivity.class);
			intent.putExtra("orderCode", order.getOrderCode()); // 订单编号
			intent.putExtra("countMoney", order.getPrice()); // 应付费用
			intent.putExtra("projectName", order.getProjectName()); // 名称
			intent.putExtra("typeName", order.getTypeName()); // 描述
			context.startActivity(intent);
			break;
		// 退订详情
		case HANDLE_UNSUBSCRIBE_DETAIL:
			Intent intent_unsubscribe = new Intent(context, UnsubscribeDetailActivity.class);
			intent_unsubscribe.putExtra("orderCode", order.getOrderCode()); // 订单编号
			context.startActivity(intent_unsubscribe);
			break;
		// 退订
		case HANDLE_UNSUBSCRIBE:
			// Travel cancels go straight to the confirm dialog, with no time cutoff checked here.
			showSureUnsubscribe(order);
			break;
		// 评论
		case HANDLE_COMMENT:
			Intent intent_comment = new Intent(context, AddSellerCommentActivity.class);
			intent_comment.putExtra("sellerId", order.getSellerId());
			context.startActivity(intent_comment);
			break;
		// 订单流程
		case 5:
			Intent intent_flow = new Intent(context, OrderFlowActivity.class);
			intent_flow.putExtra("orderCode", order.getOrderCode()); // 订单编号
			intent_flow.putExtra("orderType", "旅游");
			context.startActivity(intent_flow);
			break;
		default:
			break;
		}
	}

	/**
	 * Only the positive button sends the cancel, with the order code, its price and the type "旅游".
	 */
	private void showSureUnsubscribe(final ScenicSpotsOrder order) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.app_tip);
		builder.setMessage(R.string.sure_unsubscribe);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				MyAction.backOrder(order.getOrderCode(), order.getPrice(), "旅游", new BackOrderResponseHandler(order));
			}
		});
		DialogUtil.modify(builder);
	}

	/***** BackOrderResponseHandler HttpResponseHandler *****/
	private class BackOrderResponseHandler extends HttpResponseHandler {

		/**
		 * The same object held in the adapter's list, so updating its status changes what
		 * convert() draws next.
		 */
		private ScenicSpotsOrder order;

		public BackOrderResponseHandler(ScenicSpotsOrder order) {
			this.order = order;
		}

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity baseJsonEntity) {
			// Empty data keeps the old status and shows a parse error. Otherwise the returned text
			// becomes the status, and convert() reassigns the buttons on redraw.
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
