/*
 * Stand-in for the builder of the JPush IM protocol's packet.
 */
package cn.jpush.im.proto;

public final class PacketBuilder {

	private final Packet p = new Packet();

	public PacketBuilder setHead(PacketHead head) { p.head = head; return this; }

	public PacketBuilder setBody(PacketBody body) { p.body = body; return this; }

	public Packet build() { return p; }
}
