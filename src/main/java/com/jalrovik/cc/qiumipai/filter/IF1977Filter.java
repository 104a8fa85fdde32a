/*
 * Passes the base filter one fragment shader, the shared header plus a per-pixel colour remap.
 */
package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 上帝之手: bright, faded and rosy. */
public class IF1977Filter extends IFImageFilter {
	/**
	 * Black lifts to (0.18, 0.06, 0.08) before the 0.85 saturation; white's red reaches 1.03 and
	 * is clamped to 1.0.
	 */
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c = c * vec3(0.85, 0.8, 0.8) + vec3(0.18, 0.06, 0.08);\n" +
			"    c = saturation(c, 0.85);\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IF1977Filter(Context c) {
		super(c, SHADER);
	}
}
