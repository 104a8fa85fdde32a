/*
 * App-wide statics: an authorize string starting empty and the flash button's three backgrounds.
 */
package com.jalrovik.cc.qiumipai.base;

import com.jalrovik.cc.qiumipai.R;

public class Constant {
	public static String authorize = "";
	// 闪光灯按钮背景：自动、关闭、打开
	public static int[] lightBg = new int[] { R.drawable.dot_focused,
			R.drawable.black, R.drawable.white };
}
