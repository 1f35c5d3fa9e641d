/*
 * Stand-in for the WeChat open SDK (billing): a request sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
