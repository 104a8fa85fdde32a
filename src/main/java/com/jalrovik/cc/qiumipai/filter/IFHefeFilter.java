/*
 * Gives the base filter a fragment shader that remaps each pixel's colour.
 */
package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 火眼金睛: rich warm colour, high contrast, darker edges. */
public class IFHefeFilter extends IFImageFilter {
	/**
	 * Saturation 1.3 leaves grey untouched, so grey 0.7 goes only through contrast to 0.76, then
	 * tints to about (0.81, 0.76, 0.68); edges are scaled down to 0.6 at radius 0.75.
	 */
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c = saturation(c, 1.3);\n" +
			"    c = contrast(c, 1.3);\n" +
			"    c *= vec3(1.06, 1.0, 0.9);\n" +
			"    c *= mix(0.6, 1.0, vignette(0.25, 0.75));\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IFHefeFilter(Context c) {
		super(c, SHADER);
	}
}
