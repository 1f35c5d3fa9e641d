/*
 * Stand-in for the answer of Alipay's app-list RPC service.
 */
package com.alipay.tscenter.biz.rpc.vkeydfp.result;

public class AppListResult {

	public boolean success;
	public String resultCode;
	public String appListData;
	public String appListVer;
}
