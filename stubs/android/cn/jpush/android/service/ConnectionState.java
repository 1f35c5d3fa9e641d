/*
 * Stand-in for the JPush SDK's connection state: a connected, b disconnected.
 */
package cn.jpush.android.service;

public enum ConnectionState {
	a, b
}
