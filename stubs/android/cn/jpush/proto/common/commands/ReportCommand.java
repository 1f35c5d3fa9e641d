/*
 * Stand-in for the JPush SDK's report to its push server (the connection protocol is not rebuilt).
 */
package cn.jpush.proto.common.commands;

public final class ReportCommand extends Payload {

	public final long messageId;
	public final String appKey;
	public final String message;

	public ReportCommand(long messageId, String appKey, String message) {
		this.messageId = messageId;
		this.appKey = appKey;
		this.message = message;
	}
}
