/*
 * Starts a WeChat payment from an order the server has already prepared and signed. The payment
 * result comes back later through WeChat's own callback, not from these methods.
 */
package com.norlerel.dbt.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.norlerel.dbt.entity.WXPayOrder;
import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务器统一下单返回的参数调起微信，支付结果由微信回调返回
 */
public class WeiXinPay {

	/**
	 * 是否安装了支持支付的微信版本
	 */
	public static boolean checkWeiXin(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		// Both conditions are required, so an installed WeChat whose supported API level is below
		// the SDK's payment threshold still gives false.
		return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
	}

	public static void pay(Context context, WXPayOrder order) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, order.getAppid());
		api.registerApp(order.getAppid());
		PayReq req = new PayReq();
		req.appId = order.getAppid();
		req.partnerId = order.getPartnerid();
		req.prepayId = order.getPrepayid();
		req.packageValue = order.getPackageValue();
		req.nonceStr = order.getNoncestr();
		req.timeStamp = order.getTimestamp();
		req.sign = order.getSign();
		// A false from sendReq means WeChat was not opened, and only that case is toasted here.
		if (!api.sendReq(req)) {
			Toast.makeText(context, "无法调起微信支付", Toast.LENGTH_SHORT).show();
		}
	}
}
