/*
 * Stand-in for the interface of Alipay's bug-track RPC service (on Alipay's server).
 */
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {

	String logCollect(String message);
}
