/*
 * Stand-in for a command received from the JPush push server (the connection protocol is not
 * rebuilt).
 */
package cn.jpush.proto.common.commands;

public abstract class Command {
}
