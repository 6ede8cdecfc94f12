/*
 * Thin wrappers over android.util.Log at debug, error and warning levels, passing tag and message
 * unchanged.
 */
package com.example.servicejar.common.util;

import android.util.Log;

public class SLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
