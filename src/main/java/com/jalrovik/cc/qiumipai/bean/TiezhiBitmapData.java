package com.jalrovik.cc.qiumipai.bean;

import android.graphics.Bitmap;

/**
 * Sticker bitmap shown by ViewPagerAdapter.
 */
public class TiezhiBitmapData {

	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}
}
