/*
 * Thin wrapper that sends messages to Android Log under one fixed tag. String.valueOf turns a null
 * message into "null". e(Throwable) also logs the stack trace.
 */
package com.wellebex.core.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

	private static final String TAG = "wellebex";

	public void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public void e(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
