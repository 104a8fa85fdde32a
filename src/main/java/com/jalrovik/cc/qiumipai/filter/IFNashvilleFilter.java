/*
 * Hands the base filter a fragment shader that remaps each pixel's colour.
 */
package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 伊斯坦布尔: faded peach-pink light with bluish shadows. */
public class IFNashvilleFilter extends IFImageFilter {
	/**
	 * Blue gains more in dark pixels: black becomes (0.12, 0.05, 0.1), blue rises to about 0.17,
	 * and the 1.1 contrast ends it near (0.08, 0.01, 0.14).
	 */
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c = c * 0.85 + vec3(0.12, 0.05, 0.1);\n" +
			"    c.b += (1.0 - luma(c)) * 0.08;\n" +
			"    c = contrast(c, 1.1);\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IFNashvilleFilter(Context c) {
		super(c, SHADER);
	}
}
