/*
 * Stand-in for the JPush IM protocol's message of type 7: the IM messages are not rebuilt.
 */
package cn.jpush.im.proto;

public final class Cmd7Message {
}
