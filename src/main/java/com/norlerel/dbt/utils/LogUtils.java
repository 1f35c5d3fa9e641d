/*
 * Thin wrapper over android.util.Log that writes every message under one fixed tag, gated by a
 * compile-time constant.
 */
package com.norlerel.dbt.utils;

import android.util.Log;

public class LogUtils{

	// 控制日志是否输出
	private static final boolean IS_DEBUG = true;

	private static final String TAG="信息";

	public static void v(String msg){
		if (IS_DEBUG ) {
			Log.v(TAG, msg);
		}
	}
	public static void d(String msg){
		if (IS_DEBUG ) {
			Log.d(TAG, msg);
		}
	}
	public static void i(String msg){
		if (IS_DEBUG ) {
			Log.i(TAG, msg);
		}
	}
	public static void w(String msg){
		if (IS_DEBUG) {
			Log.w(TAG, msg);
		}	
	}
	public static void e(String msg){
		if (IS_DEBUG) {
			Log.e(TAG, msg);
		}
	}
	/**
	 * Passes the throwable so its stack trace is logged together with the message.
	 */
	public static void e(String msg, Throwable tr){
		if (IS_DEBUG) {
			Log.e(TAG, msg, tr);
		}
	}
}
