package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 车轮战术: cross-processed: hard red and green curves, flat lifted blue, dark vignette. */
public class IFXprollFilter extends IFImageFilter {
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c.rg = smoothstep(0.0, 1.0, c.rg);\n" +
			"    c.b = c.b * 0.7 + 0.15;\n" +
			"    c *= mix(0.6, 1.0, vignette(0.25, 0.75));\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IFXprollFilter(Context c) {
		super(c, SHADER);
	}
}
