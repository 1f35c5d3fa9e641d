/*
 * Stand-in for the JPush IM protocol's packet head: the IM messages are not rebuilt.
 */
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public final class PacketHead {

	int type;
	int flags;
	long msgId;
	ByteString text;

	public int getType() { return type; }

	public int getFlags() { return flags; }

	public long getMsgId() { return msgId; }

	public ByteString getTextBytes() { return text; }

	public static PacketHeadBuilder newBuilder() { return new PacketHeadBuilder(); }
}
