/*
 * Stand-in for the JPush IM protocol's message of type 13: the IM messages are not
 * rebuilt; it carries the four values that ImResponseHandler copies.
 */
package cn.jpush.im.proto;

public final class Cmd13Message {

	long first, second, third, fourth;

	public long getFirst() { return first; }

	public long getSecond() { return second; }

	public long getThird() { return third; }

	public long getFourth() { return fourth; }

	public static Builder newBuilder() { return new Builder(); }

	public static final class Builder {
		private final Cmd13Message m = new Cmd13Message();

		public Builder setFirst(long v) { m.first = v; return this; }

		public Builder setSecond(long v) { m.second = v; return this; }

		public Builder setThird(long v) { m.third = v; return this; }

		public Builder setFourth(long v) { m.fourth = v; return this; }

		public Cmd13Message build() { return m; }
	}
}
