/*
 * Stand-in for the JPush IM protocol's packet body: an answer status and one message by type. The
 * IM messages are not rebuilt.
 */
package cn.jpush.im.proto;

/**
 * Fields that were never set come back as null here, unlike protobuf-generated messages, whose
 * getters return the field type's default instance.
 */
public final class PacketBody {

	ResponseInfo responseInfo;
	final Object[] cmds = new Object[20];

	public ResponseInfo getResponseInfo() { return responseInfo; }

	public Cmd1Message getCmd1() { return (Cmd1Message) cmds[1]; }

	public Cmd2Message getCmd2() { return (Cmd2Message) cmds[2]; }

	public Cmd3Message getCmd3() { return (Cmd3Message) cmds[3]; }

	public Cmd4Message getCmd4() { return (Cmd4Message) cmds[4]; }

	public Cmd5Message getCmd5() { return (Cmd5Message) cmds[5]; }

	public Cmd6Message getCmd6() { return (Cmd6Message) cmds[6]; }

	public Cmd7Message getCmd7() { return (Cmd7Message) cmds[7]; }

	public Cmd8Message getCmd8() { return (Cmd8Message) cmds[8]; }

	public Cmd9Message getCmd9() { return (Cmd9Message) cmds[9]; }

	public Cmd10Message getCmd10() { return (Cmd10Message) cmds[10]; }

	public Cmd11Message getCmd11() { return (Cmd11Message) cmds[11]; }

	public Cmd12Message getCmd12() { return (Cmd12Message) cmds[12]; }

	public Cmd13Message getCmd13() { return (Cmd13Message) cmds[13]; }

	public Cmd14Message getCmd14() { return (Cmd14Message) cmds[14]; }

	public Cmd15Message getCmd15() { return (Cmd15Message) cmds[15]; }

	public Cmd16Message getCmd16() { return (Cmd16Message) cmds[16]; }

	public Cmd18Message getCmd18() { return (Cmd18Message) cmds[18]; }

	public Cmd19Message getCmd19() { return (Cmd19Message) cmds[19]; }

	public static PacketBodyBuilder newBuilder() { return new PacketBodyBuilder(); }
}
