/*
 * The JPush SDK's repackaged protobuf InvalidProtocolBufferException: protobuf-java's, renamed.
 */
package com.google.protobuf.jpush;

public class InvalidProtocolBufferException extends com.google.protobuf.InvalidProtocolBufferException {

	public InvalidProtocolBufferException(String description) {
		super(description);
	}
}
