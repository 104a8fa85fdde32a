/*
 * Writes info logs only while isDebug is true.
 */
package com.jalrovik.cc.qiumipai.util;

import android.util.Log;

public class LogUtil {
	public static boolean isDebug = true;

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, msg);
		}
	}
}
