/*
 * Gives the base filter a fragment shader that recolours each pixel.
 */
package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 好基友: saturated warm gold with a vignette. */
public class IFLordKelvinFilter extends IFImageFilter {
	/**
	 * Per-channel powers lift red and lower blue: 0.5 becomes about (0.57, 0.52, 0.41); edges are
	 * scaled down to 0.7 at radius 0.75.
	 */
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c = saturation(c, 1.2);\n" +
			"    c = pow(clamp(c, 0.0, 1.0), vec3(0.8, 0.95, 1.3));\n" +
			"    c *= mix(0.7, 1.0, vignette(0.25, 0.75));\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IFLordKelvinFilter(Context c) {
		super(c, SHADER);
	}
}
