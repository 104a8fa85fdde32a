/*
 * String helpers: relative times, full-width to half-width text, phone and email checks, joining
 * JSON arrays and a digits test; none keeps state.
 */
package com.jalrovik.cc.qiumipai.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class StringUtil {

	// 服务器时间（秒级时间戳）转为“x分钟前”
	public String get_smart_time(String time) {
		if (time == null) {
			return "";
		}
		long seconds;
		try {
			seconds = Long.parseLong(time.trim());
		} catch (NumberFormatException e) {
			// Non-numeric input is shown unchanged.
			return time;
		}
		// Both sides are seconds: a diff of 150 gives "2分钟前", 7200 gives "2小时前"; a future time
		// gives a negative diff and shows "刚刚".
		long diff = System.currentTimeMillis() / 1000 - seconds;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 60 * 60) {
			return diff / 60 + "分钟前";
		} else if (diff < 24 * 60 * 60) {
			return diff / (60 * 60) + "小时前";
		} else if (diff < 30 * 24 * 60 * 60) {
			return diff / (24 * 60 * 60) + "天前";
		}
		// At 30 days or more the date is shown in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}

	// 全角字符转半角，避免TextView排版错乱
	public String textCorvert(String text) {
		if (text == null) {
			return "";
		}
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				// 65248 (0xFEE0) is the distance from the full-width forms U+FF01-U+FF5E to ASCII
				// 0x21-0x7E, so 'Ａ' (U+FF21) becomes 'A'.
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	public boolean checkPhone(String phone) {
		// Exactly 11 digits starting with 1; "+86" or spaces fail.
		return phone != null && phone.matches("^1\\d{10}$");
	}

	// 1 = 邮箱格式正确
	public int checkEmail(String email) {
		if (email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) {
			return 1;
		}
		return 0;
	}

	/**
	 * Copies array1 then array2 into a new array, leaving both inputs unchanged.
	 */
	public static JSONArray joinJSONArray(JSONArray array1, JSONArray array2) {
		JSONArray result = new JSONArray();
		try {
			for (int i = 0; i < array1.length(); i++) {
				result.put(array1.get(i));
			}
			for (int i = 0; i < array2.length(); i++) {
				result.put(array2.get(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isInteger(String str) {
		// Only ASCII digits match; "", "-1" and "1.0" give false.
		return str != null && str.matches("\\d+");
	}
}
