/*
 * Reads and writes string and int values in one private SharedPreferences file named at
 * construction.
 */
package com.jalrovik.cc.qiumipai.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper for one preferences file.
 */
public class PreferenceUtil {
	private SharedPreferences sp;

	public PreferenceUtil(String name, Context context) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getStrPreference(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void saveStrPreference(String key, String value) {
		// commit() writes synchronously, so the value is on disk when this returns.
		sp.edit().putString(key, value).commit();
	}

	public int getIntPreference(String key) {
		// A missing key reads as 0.
		return sp.getInt(key, 0);
	}

	public void saveIntPreference(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
}
