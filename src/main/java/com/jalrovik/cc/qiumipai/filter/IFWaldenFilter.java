/*
 * Supplies the base filter with a fragment shader that remaps each pixel's colour.
 */
package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 边路快马: bright, washed out, with a yellow tint. */
public class IFWaldenFilter extends IFImageFilter {
	/**
	 * Black lifts to (0.16, 0.14, 0.04) and white drops to (0.98, 0.96, 0.86) before the 0.85
	 * saturation.
	 */
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c = c * 0.82 + vec3(0.16, 0.14, 0.04);\n" +
			"    c = saturation(c, 0.85);\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IFWaldenFilter(Context c) {
		super(c, SHADER);
	}
}
