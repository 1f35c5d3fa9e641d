/*
 * Stand-in for the JPush IM protocol's message of type 14, a list of items: the IM messages are
 * not rebuilt.
 */
package cn.jpush.im.proto;

import java.util.ArrayList;
import java.util.List;

public final class Cmd14Message {

	final List<Cmd14Item> items = new ArrayList<Cmd14Item>();

	public List<Cmd14Item> getItemsList() { return items; }

	public static Cmd14MessageBuilder newBuilder() { return new Cmd14MessageBuilder(); }
}
