// A plain stand-in for GPUImage 1.x's GPUImageFilter, which no registry serves at this package: it only keeps its
// shaders; nothing compiles or runs them.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
	private final String vertexShader;
	private final String fragmentShader;

	public GPUImageFilter(String vertexShader, String fragmentShader) {
		this.vertexShader = vertexShader;
		this.fragmentShader = fragmentShader;
	}

	public String getVertexShader() {
		return vertexShader;
	}

	public String getFragmentShader() {
		return fragmentShader;
	}
}
