/*
 * Stand-in for the builder of the JPush IM protocol's packet head.
 */
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public final class PacketHeadBuilder {

	private final PacketHead h = new PacketHead();

	public PacketHeadBuilder setType(int type) { h.type = type; return this; }

	public PacketHeadBuilder setFlags(int flags) { h.flags = flags; return this; }

	public PacketHeadBuilder setMsgId(long msgId) { h.msgId = msgId; return this; }

	public PacketHeadBuilder setText(ByteString text) { h.text = text; return this; }

	public PacketHead build() { return h; }
}
