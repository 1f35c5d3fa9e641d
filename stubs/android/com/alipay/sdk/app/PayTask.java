/*
 * Stand-in for the Alipay SDK's pay call (billing): there is no Alipay here, so every payment
 * answers unpaid, as the SDK does when the user cancels. The answer has the SDK's format
 *   resultStatus={6001};memo={用户中途取消};result={}
 * (9000 would mean paid; 8000 pending; 4000 failed; 6001 cancelled; 6002 network error).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
