package com.jalrovik.cc.qiumipai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 贴纸: draws the sticker bitmap over the photo. A finger on the sticker drags it. While editable,
 * a frame and a round handle at its bottom-right corner are drawn; dragging the handle scales and
 * rotates the sticker about its centre. setEditable(false) hides frame and handle, e.g. before a
 * screenshot.
 */
public class SingleTouchView extends View {

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ROTATE_ZOOM = 2;

	private Bitmap mBitmap;
	private PointF mCenter = new PointF();
	private float mScale = 1f;
	private float mDegree = 0f;
	private boolean isEditable = true;
	private Matrix matrix = new Matrix();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float handleRadius;
	private int mode = MODE_NONE;
	private float lastX, lastY;

	public SingleTouchView(Context context) {
		super(context);
		init(context);
	}

	public SingleTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		handleRadius = 12 * context.getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(2);
	}

	/** 设置贴纸图片, shown unscaled at the centre of the view. */
	public void setImageBitamp(Bitmap bitmap) {
		mBitmap = bitmap;
		mCenter.set(getWidth() / 2f, getHeight() / 2f);
		mScale = 1f;
		mDegree = 0f;
		invalidate();
	}

	/** 是否显示编辑框和控制点 */
	public void setEditable(boolean editable) {
		isEditable = editable;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCenter.set(w / 2f, h / 2f);
	}

	private void updateMatrix() {
		matrix.reset();
		matrix.postTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
		matrix.postScale(mScale, mScale);
		matrix.postRotate(mDegree);
		matrix.postTranslate(mCenter.x, mCenter.y);
	}

	/** The four corners on screen: top-left, top-right, bottom-right, bottom-left. */
	private float[] getCorners() {
		float[] pts = { 0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(),
				0, mBitmap.getHeight() };
		matrix.mapPoints(pts);
		return pts;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null || mBitmap.isRecycled()) {
			return;
		}
		updateMatrix();
		canvas.drawBitmap(mBitmap, matrix, paint);
		if (isEditable) {
			float[] pts = getCorners();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			for (int i = 0; i < 4; i++) {
				int j = (i + 1) % 4;
				canvas.drawLine(pts[i * 2], pts[i * 2 + 1], pts[j * 2], pts[j * 2 + 1], paint);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFF2E9BE6);
			canvas.drawCircle(pts[4], pts[5], handleRadius, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null || mBitmap.isRecycled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			updateMatrix();
			float[] pts = getCorners();
			if (isEditable && Math.hypot(x - pts[4], y - pts[5]) <= handleRadius * 2) {
				mode = MODE_ROTATE_ZOOM;
			} else if (isInBitmap(x, y)) {
				mode = MODE_DRAG;
			} else {
				mode = MODE_NONE;
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_DRAG) {
				mCenter.offset(x - lastX, y - lastY);
			} else if (mode == MODE_ROTATE_ZOOM) {
				double lastDistance = Math.hypot(lastX - mCenter.x, lastY - mCenter.y);
				double distance = Math.hypot(x - mCenter.x, y - mCenter.y);
				if (lastDistance > 0) {
					mScale = Math.max(0.1f, (float) (mScale * distance / lastDistance));
				}
				double lastAngle = Math.atan2(lastY - mCenter.y, lastX - mCenter.x);
				double angle = Math.atan2(y - mCenter.y, x - mCenter.x);
				mDegree += (float) Math.toDegrees(angle - lastAngle);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = MODE_NONE;
			break;
		}
		lastX = x;
		lastY = y;
		return true;
	}

	/** 触点是否在贴纸上 */
	private boolean isInBitmap(float x, float y) {
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] p = { x, y };
		inverse.mapPoints(p);
		return p[0] >= 0 && p[0] <= mBitmap.getWidth() && p[1] >= 0 && p[1] <= mBitmap.getHeight();
	}
}
