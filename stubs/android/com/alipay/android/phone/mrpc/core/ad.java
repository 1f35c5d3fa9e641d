/*
 * Stand-in for the service factory of Alipay's mobile RPC layer (obfuscated name mrpc.core.ad).
 */
package com.alipay.android.phone.mrpc.core;

public interface ad {

	<T> T a(Class<T> service, e config);
}
