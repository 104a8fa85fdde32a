/*
 * Hands the base filter a fragment shader that remaps each pixel's colour.
 */
package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 世界波: warm orange centre fading to burnt, reddish edges. */
public class IFToasterFilter extends IFImageFilter {
	/**
	 * Each pixel blends an edge colour into a centre colour by the vignette: grey 0.5 is (0.655,
	 * 0.54, 0.4) within radius 0.1 and (0.375, 0.275, 0.3) at 0.75.
	 */
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c = contrast(c, 1.15);\n" +
			"    c = mix(c * vec3(0.75, 0.55, 0.6), c * vec3(1.15, 1.0, 0.8) + vec3(0.08, 0.04, 0.0), vignette(0.1, 0.75));\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IFToasterFilter(Context c) {
		super(c, SHADER);
	}
}
