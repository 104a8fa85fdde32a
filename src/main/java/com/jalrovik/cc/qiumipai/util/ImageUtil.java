/*
 * Returns a new bitmap mirrored left to right, the same size as the source.
 */
package com.jalrovik.cc.qiumipai.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtil {

	// 前置摄像头照片左右翻转
	public static Bitmap convertBmp(Bitmap bmp) {
		Matrix matrix = new Matrix();
		matrix.postScale(-1, 1);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}
}
