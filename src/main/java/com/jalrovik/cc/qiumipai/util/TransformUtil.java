/*
 * Converts dip to pixels with the density of the context given at construction, rounding to
 * nearest.
 */
package com.jalrovik.cc.qiumipai.util;

import android.content.Context;

public class TransformUtil {
	private Context context;

	public TransformUtil(Context context) {
		this.context = context;
	}

	public int dip2px(float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}
}
