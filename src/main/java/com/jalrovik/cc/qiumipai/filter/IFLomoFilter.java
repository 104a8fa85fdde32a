/*
 * Supplies the base filter with a fragment shader that remaps each pixel's colour.
 */
package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 高光时刻: vivid colour, strong contrast and a heavy dark vignette. */
public class IFLomoFilter extends IFImageFilter {
	/**
	 * The smoothstep curve darkens lows and raises highs, 0.25 falling to about 0.16; the centre
	 * is scaled by 1.05 and corners, beyond radius 0.7, by 0.35.
	 */
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c = saturation(c, 1.4);\n" +
			"    c = smoothstep(0.0, 1.0, clamp(c, 0.0, 1.0));\n" +
			"    c *= mix(0.35, 1.05, vignette(0.2, 0.7));\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IFLomoFilter(Context c) {
		super(c, SHADER);
	}
}
