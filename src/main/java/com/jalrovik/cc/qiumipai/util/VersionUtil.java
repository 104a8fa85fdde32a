/*
 * Reads this app's versionCode and versionName, falling back to 0 or "" when the lookup fails.
 */
package com.jalrovik.cc.qiumipai.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtil {

	private static PackageInfo getInfo(Context context) {
		try {
			// Flags 0 fetches only the basic package info.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getInfo(context);
		return info == null ? "" : info.versionName;
	}
}
