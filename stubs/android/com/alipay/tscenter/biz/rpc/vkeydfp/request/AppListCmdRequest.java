/*
 * Stand-in for the request of Alipay's app-list RPC service.
 */
package com.alipay.tscenter.biz.rpc.vkeydfp.request;

public final class AppListCmdRequest {

	public String os;
	public String apdid;
	public String userId;
	public String token;
}
