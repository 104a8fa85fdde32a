/*
 * Returns the device's Android API level.
 */
package com.jalrovik.cc.qiumipai.util;

import android.content.Context;
import android.os.Build;

public class diviceInfo {
	public diviceInfo(Context context) {
	}

	public int getSdkVisionNum() {
		return Build.VERSION.SDK_INT;
	}
}
