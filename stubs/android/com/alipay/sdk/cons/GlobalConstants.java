/*
 * Stand-in for the Alipay SDK's constants: the host an action without one falls back to.
 */
package com.alipay.sdk.cons;

public final class GlobalConstants {

	public static final String DEFAULT_HOST = "https://gateway.example/mgw.htm";
}
