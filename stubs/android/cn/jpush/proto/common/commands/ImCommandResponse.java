/*
 * Stand-in for the JPush push server's answer to an IM command (the connection protocol is not
 * rebuilt).
 */
package cn.jpush.proto.common.commands;

import cn.jpush.proto.common.imcommands.ImCommand;

public final class ImCommandResponse extends Command {

	public static final class Head {
		final long requestId;

		Head(long requestId) { this.requestId = requestId; }

		public long getRequestId() { return requestId; }
	}

	private final Head head;
	private final ImCommand command;

	public ImCommandResponse(long requestId, ImCommand command) {
		this.head = new Head(requestId);
		this.command = command;
	}

	public Head getHead() { return head; }

	public ImCommand getImCommand() { return command; }
}
