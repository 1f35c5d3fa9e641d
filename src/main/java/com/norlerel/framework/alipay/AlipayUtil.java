package com.norlerel.framework.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付: builds the order info, runs Alipay's PayTask off the UI thread and reports the
 * outcome on the UI thread ("9000" is paid, anything else is a failure).
 */
public class AlipayUtil {
	/** 商户PID and 收款账号: not part of the sources */
	private static final String PARTNER = "";
	private static final String SELLER = "";

	private Context context;
	private AlipayResult alipayResult;
	private Handler handler = new Handler(Looper.getMainLooper());

	public AlipayUtil(Context context, AlipayResult alipayResult) {
		this.context = context;
		this.alipayResult = alipayResult;
	}

	/**
	 * @param orderCode 商户订单号
	 * @param subject 商品名称
	 * @param body 商品详情
	 * @param price 金额（元）
	 * @param notifyUrl 服务器异步通知地址
	 */
	public void pay(String orderCode, String subject, String body, String price, String notifyUrl) {
		final String orderInfo = getOrderInfo(orderCode, subject, body, price, notifyUrl);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask blocks until Alipay answers
				PayTask payTask = new PayTask((Activity) context);
				final String result = payTask.pay(orderInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onResult(new PayResult(result));
					}
				});
			}
		}).start();
	}

	private void onResult(PayResult payResult) {
		String resultStatus = payResult.getResultStatus();
		if (TextUtils.equals(resultStatus, "9000")) {
			alipayResult.onPaySuccess(payResult);
			return;
		}
		if (TextUtils.equals(resultStatus, "8000")) {
			Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.equals(resultStatus, "6001")) {
			Toast.makeText(context, "支付已取消", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
		}
		alipayResult.onPayFail(payResult);
	}

	private String getOrderInfo(String orderCode, String subject, String body, String price, String notifyUrl) {
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=" + "\"" + orderCode + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		// 未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}

	/**
	 * 支付结果回调
	 */
	public interface AlipayResult {
		void onPaySuccess(PayResult result);

		void onPayFail(PayResult result);
	}
}
