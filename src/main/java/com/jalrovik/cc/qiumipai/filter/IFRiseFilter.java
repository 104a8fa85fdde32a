/*
 * Passes the base filter a fragment shader that recolours each pixel.
 */
package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 希望之星: a soft golden glow, shadows lifted towards warm light. */
public class IFRiseFilter extends IFImageFilter {
	/**
	 * Mixing 35% toward sqrt lifts shadows most: 0.25 becomes about 0.34 while 1.0 stays 1.0,
	 * before the warm tint and a slight desaturation.
	 */
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c = mix(c, sqrt(c), 0.35);\n" +
			"    c *= vec3(1.08, 1.0, 0.86);\n" +
			"    c = saturation(c, 0.9);\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IFRiseFilter(Context c) {
		super(c, SHADER);
	}
}
