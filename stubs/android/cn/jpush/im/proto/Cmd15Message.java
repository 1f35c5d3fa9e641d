/*
 * Stand-in for the JPush IM protocol's message of type 15: the IM messages are not rebuilt.
 */
package cn.jpush.im.proto;

public final class Cmd15Message {
}
