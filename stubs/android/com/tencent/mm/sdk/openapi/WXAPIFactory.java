/*
 * Stand-in for the WeChat open SDK (billing): there is no WeChat here, so the API reports it
 * absent (not installed, API level 0) and sends nothing: every payment stays unpaid.
 * handleIntent() reads a payment answer the way WeChat delivers it to WXPayEntryActivity
 * (extras _wxapi_command_type = 5, _wxapi_baseresp_errcode, _wxapi_baseresp_errstr,
 * _wxapi_baseresp_transaction, _wxapi_payresp_prepayid, _wxapi_payresp_extdata).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new AbsentWXAPI();
	}

	private static class AbsentWXAPI implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public int getWXAppSupportAPI() {
			return 0;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null
					|| intent.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", PayResp.ErrCode.ERR_COMM);
			resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
			resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
			resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
			resp.extData = intent.getStringExtra("_wxapi_payresp_extdata");
			handler.onResp(resp);
			return true;
		}
	}
}
