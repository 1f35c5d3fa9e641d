/*
 * Stand-in for the JPush IM protocol's packet (head and body). The IM messages are not rebuilt: a
 * packet is built in memory, and bytes from the push server can't be read.
 */
package cn.jpush.im.proto;

import com.google.protobuf.jpush.InvalidProtocolBufferException;

public final class Packet {

	PacketHead head;
	PacketBody body;

	public PacketHead getHead() { return head; }

	public PacketBody getBody() { return body; }

	public static PacketBuilder newBuilder() { return new PacketBuilder(); }

	public static Packet parseFrom(byte[] data) throws InvalidProtocolBufferException {
		throw new InvalidProtocolBufferException("JPush IM packets are not rebuilt");
	}
}
