/*
 * Stand-in for the JPush SDK's IM command with its request id, sent to the push server or handed
 * to the app (the connection protocol is not rebuilt).
 */
package cn.jpush.proto.common.commands;

import cn.jpush.proto.common.imcommands.ImCommand;

public final class ImCommandWrapper extends Payload {

	public final long requestId;
	public final ImCommand command;

	public ImCommandWrapper(long requestId, ImCommand command) {
		this.requestId = requestId;
		this.command = command;
	}
}
