package com.fyber.fairbid.internal;

import android.util.Log;

/**
 * Writes the library's messages to Android's log.
 */
public class Logger {

	private static final String TAG = "Logger";

	/**
	 * Every message goes out at error level under the fixed tag Logger.
	 */
	public static void error(String message) {
		Log.e(TAG, message);
	}
}
