/*
 * Stand-in for an item of the JPush IM protocol's message of type 14: the IM messages are not
 * rebuilt; it carries the four values that ImResponseHandler copies.
 */
package cn.jpush.im.proto;

public final class Cmd14Item {

	long first, second, third, fourth;

	public long getFirst() { return first; }

	public long getSecond() { return second; }

	public long getThird() { return third; }

	public long getFourth() { return fourth; }

	public static Builder newBuilder() { return new Builder(); }

	public static final class Builder {
		private final Cmd14Item m = new Cmd14Item();

		public Builder setFirst(long v) { m.first = v; return this; }

		public Builder setSecond(long v) { m.second = v; return this; }

		public Builder setThird(long v) { m.third = v; return this; }

		public Builder setFourth(long v) { m.fourth = v; return this; }

		public Cmd14Item build() { return m; }
	}
}
