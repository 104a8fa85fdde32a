package com.jalrovik.cc.qiumipai.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可缩放图片: shows a bitmap through a transform matrix. In mode 1 one finger moves the picture and
 * two fingers pinch-zoom it; in mode 0 it only shows it. A matrix passed in is shared: the view
 * draws with it and writes its moves and zooms into it.
 */
public class TouchImageView extends ImageView {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private Matrix matrix;
	private int mode;
	private int touchMode = NONE;
	private PointF last = new PointF();
	private PointF mid = new PointF();
	private float lastDistance;

	/**
	 * @param mode 1 可移动缩放, 0 静止
	 */
	public TouchImageView(Context context, Bitmap bitmap, Matrix m, int mode) {
		super(context);
		this.mode = mode;
		this.matrix = m != null ? m : new Matrix();
		setScaleType(ScaleType.MATRIX);
		setImageBitmap(bitmap);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode != 1) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			touchMode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance(event);
			if (lastDistance > 10f) {
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				touchMode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == DRAG) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				last.set(event.getX(), event.getY());
			} else if (touchMode == ZOOM && event.getPointerCount() > 1) {
				float newDistance = distance(event);
				if (newDistance > 10f) {
					float scale = newDistance / lastDistance;
					matrix.postScale(scale, scale, mid.x, mid.y);
					lastDistance = newDistance;
				}
			}
			setImageMatrix(matrix);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = NONE;
			break;
		}
		return true;
	}

	/** 两指间距 */
	private float distance(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return 0;
		}
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
