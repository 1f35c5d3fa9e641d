/*
 * Stand-ins for the JPush SDK's IM requests that ImPayload reads from JSON (one file: they are
 * used only in this package). The IM messages are not rebuilt, so a request builds its command
 * without a message body.
 */
package cn.jpush.proto.common.imcommands;

final class Cmd1Request extends ImPayload {
	ImCommand build(long sessionId, String text) { return new ImCommand(1, 0, sessionId, text, null); }
}

final class Cmd2Request extends ImPayload {
	ImCommand build(long sessionId, String text) { return new ImCommand(2, 0, sessionId, text, null); }
}

final class Cmd3Request extends ImPayload {
	ImCommand build(long sessionId, String text) { return new ImCommand(3, 0, sessionId, text, null); }
}

final class Cmd4Request extends ImPayload {
	ImCommand build(long sessionId, String text) { return new ImCommand(4, 0, sessionId, text, null); }
}

final class Cmd8Request extends ImPayload {
	ImCommand build(long sessionId, String text) { return new ImCommand(8, 0, sessionId, text, null); }
}

final class Cmd9Request extends ImPayload {
	ImCommand build(long sessionId, String text) { return new ImCommand(9, 0, sessionId, text, null); }
}

final class Cmd10Request extends ImPayload {
	ImCommand build(long sessionId, String text) { return new ImCommand(10, 0, sessionId, text, null); }
}

final class Cmd11Request extends ImPayload {
	ImCommand build(long sessionId, String text) { return new ImCommand(11, 0, sessionId, text, null); }
}

final class Cmd12Request extends ImPayload {
	ImCommand build(long sessionId, String text) { return new ImCommand(12, 0, sessionId, text, null); }
}

final class Cmd18Request extends ImPayload {
	ImCommand build(long sessionId, String text) { return new ImCommand(18, 0, sessionId, text, null); }
}

final class Cmd19Request extends ImPayload {
	ImCommand build(long sessionId, String text) { return new ImCommand(19, 0, sessionId, text, null); }
}
