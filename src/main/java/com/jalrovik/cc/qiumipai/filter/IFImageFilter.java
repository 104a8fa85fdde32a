package com.jalrovik.cc.qiumipai.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Base of the photo filters: each one is a colour look written as a fragment shader over the photo,
 * drawn on a full-frame quad by a vertex shader that passes positions and texture coordinates through.
 */
public class IFImageFilter extends GPUImageFilter {
	private static final String VERTEX_SHADER = "attribute vec4 position;\n" +
			"attribute vec4 inputTextureCoordinate;\n" +
			"varying vec2 textureCoordinate;\n" +
			"void main() {\n" +
			"    gl_Position = position;\n" +
			"    textureCoordinate = inputTextureCoordinate.xy;\n" +
			"}\n";

	/** Declarations and colour helpers that every filter's fragment shader starts with. */
	protected static final String HEADER = "precision mediump float;\n" +
			"varying vec2 textureCoordinate;\n" +
			"uniform sampler2D inputImageTexture;\n" +
			"float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n" +
			"vec3 saturation(vec3 c, float s) { return mix(vec3(luma(c)), c, s); }\n" +
			"vec3 contrast(vec3 c, float k) { return clamp((c - 0.5) * k + 0.5, 0.0, 1.0); }\n" +
			"// 1.0 inside radius 'from' of the centre, falling to 0.0 at radius 'to'\n" +
			"float vignette(float from, float to) { return 1.0 - smoothstep(from, to, distance(textureCoordinate, vec2(0.5))); }\n";

	public IFImageFilter(Context context, String fragmentShader) {
		super(VERTEX_SHADER, fragmentShader);
	}
}
