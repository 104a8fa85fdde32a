/*
 * Supplies the base filter with a fragment shader that recolours each pixel.
 */
package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 青涩新秀: faded warm sepia tones with a vignette. */
public class IFEarlybirdFilter extends IFImageFilter {
	/**
	 * Grey 0.5 mixes 40% toward (0.575, 0.5, 0.4), then fades to about (0.55, 0.5, 0.42); the
	 * vignette scales by 1.0 within radius 0.25, falling to 0.7 at 0.75.
	 */
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c = mix(c, vec3(luma(c)) * vec3(1.15, 1.0, 0.8), 0.4);\n" +
			"    c = c * 0.85 + vec3(0.1, 0.07, 0.03);\n" +
			"    c *= mix(0.7, 1.0, vignette(0.25, 0.75));\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IFEarlybirdFilter(Context c) {
		super(c, SHADER);
	}
}
