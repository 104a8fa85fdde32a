/*
 * Supplies the base filter with a fragment shader that remaps each pixel's colour.
 */
package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 中路渗透: faded and soft, a little warm, gently darker edges. */
public class IFSierraFilter extends IFImageFilter {
	/**
	 * The first step squeezes 0..1 into 0.12..0.92; darkening ends at radius 0.8, past the corners
	 * at about 0.71, so they are scaled by about 0.86.
	 */
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c = c * 0.8 + 0.12;\n" +
			"    c = saturation(c, 0.8);\n" +
			"    c *= vec3(1.04, 1.0, 0.95);\n" +
			"    c *= mix(0.85, 1.0, vignette(0.3, 0.8));\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IFSierraFilter(Context c) {
		super(c, SHADER);
	}
}
