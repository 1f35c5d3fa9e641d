/*
 * Stand-in for the interface of Alipay's app-list RPC service (on Alipay's server).
 */
package com.alipay.tscenter.biz.rpc.vkeydfp;

import com.alipay.tscenter.biz.rpc.vkeydfp.request.AppListCmdRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListCmdResult;

public interface AppListCmdService {

	AppListCmdResult getAppListCmd(AppListCmdRequest request);
}
