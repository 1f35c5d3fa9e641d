/*
 * Stand-in for the builder of the JPush IM protocol's packet body.
 */
package cn.jpush.im.proto;

/**
 * Setters here accept null, unlike protobuf-generated builders, which throw NullPointerException
 * when given a null message.
 */
public final class PacketBodyBuilder {

	private final PacketBody b = new PacketBody();

	public PacketBodyBuilder setResponseInfo(ResponseInfo info) { b.responseInfo = info; return this; }

	public PacketBodyBuilder setCmd1(Cmd1Message m) { b.cmds[1] = m; return this; }

	public PacketBodyBuilder setCmd2(Cmd2Message m) { b.cmds[2] = m; return this; }

	public PacketBodyBuilder setCmd3(Cmd3Message m) { b.cmds[3] = m; return this; }

	public PacketBodyBuilder setCmd4(Cmd4Message m) { b.cmds[4] = m; return this; }

	public PacketBodyBuilder setCmd5(Cmd5Message m) { b.cmds[5] = m; return this; }

	public PacketBodyBuilder setCmd6(Cmd6Message m) { b.cmds[6] = m; return this; }

	public PacketBodyBuilder setCmd7(Cmd7Message m) { b.cmds[7] = m; return this; }

	public PacketBodyBuilder setCmd8(Cmd8Message m) { b.cmds[8] = m; return this; }

	public PacketBodyBuilder setCmd9(Cmd9Message m) { b.cmds[9] = m; return this; }

	public PacketBodyBuilder setCmd10(Cmd10Message m) { b.cmds[10] = m; return this; }

	public PacketBodyBuilder setCmd11(Cmd11Message m) { b.cmds[11] = m; return this; }

	public PacketBodyBuilder setCmd12(Cmd12Message m) { b.cmds[12] = m; return this; }

	public PacketBodyBuilder setCmd13(Cmd13Message m) { b.cmds[13] = m; return this; }

	public PacketBodyBuilder setCmd14(Cmd14Message m) { b.cmds[14] = m; return this; }

	public PacketBodyBuilder setCmd15(Cmd15Message m) { b.cmds[15] = m; return this; }

	public PacketBodyBuilder setCmd16(Cmd16Message m) { b.cmds[16] = m; return this; }

	public PacketBodyBuilder setCmd18(Cmd18Message m) { b.cmds[18] = m; return this; }

	public PacketBodyBuilder setCmd19(Cmd19Message m) { b.cmds[19] = m; return this; }

	public PacketBody build() { return b; }
}
