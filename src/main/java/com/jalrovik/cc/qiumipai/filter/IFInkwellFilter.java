/*
 * Passes the base filter a fragment shader that turns each pixel to grey.
 */
package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 名人堂: black and white with a firm tone curve. */
public class IFInkwellFilter extends IFImageFilter {
	/**
	 * Luma at or below 0.05 turns black and at or above 0.95 white; pure red, luma 0.299, becomes
	 * grey of about 0.19.
	 */
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c = vec3(smoothstep(0.05, 0.95, luma(c)));\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IFInkwellFilter(Context c) {
		super(c, SHADER);
	}
}
