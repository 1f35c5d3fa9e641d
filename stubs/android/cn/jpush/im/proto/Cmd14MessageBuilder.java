/*
 * Stand-in for the builder of the JPush IM protocol's message of type 14.
 */
package cn.jpush.im.proto;

public final class Cmd14MessageBuilder {

	private final Cmd14Message m = new Cmd14Message();

	public Cmd14MessageBuilder addItems(Cmd14Item item) { m.items.add(item); return this; }

	public Cmd14Message build() { return m; }
}
