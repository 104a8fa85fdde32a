/*
 * Gives the base filter a fragment shader that recolours each pixel.
 */
package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 定海神针: dark and muted with purple-brown tones and deep edges. */
public class IFSutroFilter extends IFImageFilter {
	/**
	 * The 1.2 power darkens mid-tones, 0.5 falling to about 0.435; the edge factor drops to 0.3 at
	 * radius 0.7, so the corners, at about 0.71, get the full 0.3.
	 */
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c = saturation(c, 0.6);\n" +
			"    c = pow(c, vec3(1.2));\n" +
			"    c *= vec3(1.0, 0.92, 1.02);\n" +
			"    c *= mix(0.3, 1.0, vignette(0.15, 0.7));\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IFSutroFilter(Context c) {
		super(c, SHADER);
	}
}
