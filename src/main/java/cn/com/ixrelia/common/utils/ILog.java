/*
 * Writes error-level messages to the Android log under one fixed tag.
 */
package cn.com.ixrelia.common.utils;

import android.util.Log;

/**
 * 日志
 */
public class ILog {

	private static final String TAG = "TinyShopping";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
