package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

/** 万人瞩目: a brighter, lifted photo with a light cool cast and the centre in the spotlight. */
public class IFAmaroFilter extends IFImageFilter {
	private static final String SHADER = HEADER +
			"void main() {\n" +
			"    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 c = src.rgb;\n" +
			"    c = contrast(c, 1.1);\n" +
			"    c = mix(c, sqrt(c), 0.3);\n" +
			"    c *= vec3(1.0, 1.02, 1.06);\n" +
			"    c *= mix(0.8, 1.1, vignette(0.2, 0.75));\n" +
			"    gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n" +
			"}\n";

	public IFAmaroFilter(Context c) {
		super(c, SHADER);
	}
}
