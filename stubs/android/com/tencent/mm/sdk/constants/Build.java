/*
 * Stand-in for the WeChat open SDK (billing): the lowest WeChat API level that can pay.
 */
package com.tencent.mm.sdk.constants;

public final class Build {

	public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;
}
