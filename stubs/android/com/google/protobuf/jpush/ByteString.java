/*
 * The JPush SDK's repackaged protobuf ByteString: hands on to protobuf-java's. b() is
 * toStringUtf8().
 */
package com.google.protobuf.jpush;

public final class ByteString {

	private final com.google.protobuf.ByteString bytes;

	private ByteString(com.google.protobuf.ByteString bytes) {
		this.bytes = bytes;
	}

	public static ByteString copyFromUtf8(String text) {
		return new ByteString(com.google.protobuf.ByteString.copyFromUtf8(text));
	}

	public String b() {
		return bytes.toStringUtf8();
	}
}
