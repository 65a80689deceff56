/*
 * Logs an exception with its stack trace; a null message is logged as "null".
 */
package com.brimemex.utils.io;

import android.util.Log;

public class LogCatManager {
	private static final String TAG = "brimemex";

	public static void printLog(Exception e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
