// A plain stand-in for GPUImage 1.x, which no registry serves at this package; it renders nothing: no GL renderer is
// rebuilt, so the "filtered" bitmap is the image it was given, unchanged.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
	/** The filter last set on any GPUImage, so a test can see which one a screen chose. */
	public static GPUImageFilter lastFilter;

	private Bitmap image;

	public GPUImage(Context context) {
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	public void setFilter(GPUImageFilter filter) {
		lastFilter = filter;
	}

	public Bitmap getBitmapWithFilterApplied() {
		return image;
	}

	public void requestRender() {
	}
}
