/*
 * Passes the base filter a fragment shader that recolours each pixel.
 */
package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 马赛回旋: faded, lower contrast, warm. */
public class IFValenciaFilter extends IFImageFilter {
	/**
	 * Contrast below 1 flattens the range: black rises to 0.05, then tints to about (0.094, 0.07,
	 * 0.045).
	 */
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c = contrast(c, 0.9);\n" +
			"    c = c * vec3(1.08, 1.0, 0.9) + vec3(0.04, 0.02, 0.0);\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IFValenciaFilter(Context c) {
		super(c, SHADER);
	}
}
