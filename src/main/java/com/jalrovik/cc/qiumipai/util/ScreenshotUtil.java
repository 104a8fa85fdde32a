/*
 * Renders a laid-out view, children included, into a new ARGB bitmap of its current size.
 */
package com.jalrovik.cc.qiumipai.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ScreenshotUtil {

	// 把View（照片和贴纸层）画成一张图
	public static Bitmap printScreen(View view) {
		// Before layout, width and height are 0 and createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
