/*
 * Stand-in for the JPush IM protocol's answer status (0 is success): the IM messages are not
 * rebuilt.
 */
package cn.jpush.im.proto;

public final class ResponseInfo {

	int code;

	public int getCode() { return code; }
}
