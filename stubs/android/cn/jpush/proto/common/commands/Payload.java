/*
 * Stand-in for a command the JPush SDK sends to its push server (the connection protocol is not
 * rebuilt).
 */
package cn.jpush.proto.common.commands;

public abstract class Payload {
}
