/*
 * Hands the base filter one fragment shader that remaps each pixel's colour.
 */
package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 家有一老: aged look, washed-out colour, hard contrast, yellowed metal tones. */
public class IFBrannanFilter extends IFImageFilter {
	/**
	 * Saturation is halved before contrast, so contrast works on muted colour; mid grey 0.5 passes
	 * both unchanged and ends as (0.565, 0.54, 0.41).
	 */
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c = contrast(saturation(c, 0.5), 1.3);\n" +
			"    c = c * vec3(1.05, 1.02, 0.82) + vec3(0.04, 0.03, 0.0);\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IFBrannanFilter(Context c) {
		super(c, SHADER);
	}
}
