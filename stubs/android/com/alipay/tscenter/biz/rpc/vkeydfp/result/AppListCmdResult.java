/*
 * Stand-in for the answer of Alipay's app-list RPC command.
 */
package com.alipay.tscenter.biz.rpc.vkeydfp.result;

public final class AppListCmdResult extends AppListResult {
}
