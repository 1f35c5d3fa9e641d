/*
 * Stand-in for the JPush SDK's console log: hands on to utils.b.
 */
package cn.jpush.proto.common.utils;

public final class ConsoleLogger {

	public static void logInfo(String msg) {
		b.a(msg);
	}
}
