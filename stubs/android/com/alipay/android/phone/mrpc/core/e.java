/*
 * Stand-in for the settings of Alipay's mobile RPC layer (obfuscated name mrpc.core.e): a is the
 * client info sent with each call.
 */
package com.alipay.android.phone.mrpc.core;

public final class e {

	public String a;
}
