/*
 * Hands the base filter one fragment shader that recolours each pixel.
 */
package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 冷漠杀手: cold blue cast, harder contrast, slightly darker edges. */
public class IFHudsonFilter extends IFImageFilter {
	/**
	 * Grey 0.5 tints to (0.44, 0.5, 0.575); the darkening ends at radius 0.8, beyond the corners
	 * at about 0.71, so corners are scaled only by about 0.86, not 0.85.
	 */
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c = contrast(c, 1.2);\n" +
			"    c *= vec3(0.88, 1.0, 1.15);\n" +
			"    c *= mix(0.85, 1.0, vignette(0.3, 0.8));\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IFHudsonFilter(Context c) {
		super(c, SHADER);
	}
}
