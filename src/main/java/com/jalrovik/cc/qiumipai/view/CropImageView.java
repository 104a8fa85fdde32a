package com.jalrovik.cc.qiumipai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪图片: shows the picture fitted into the view with a crop box of the given size over it.
 * A finger moves the box inside the picture; getCropImage() returns the pixels inside the box.
 */
public class CropImageView extends View {

	private Drawable mDrawable;
	private int cropWidth, cropHeight;
	private int screenW, screenH;
	/** 图片显示区域 */
	private Rect imageRect = new Rect();
	/** 裁剪框 */
	private Rect cropRect = new Rect();
	private Paint paint = new Paint();
	private int lastX, lastY;

	public CropImageView(Context context) {
		super(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param d 图片
	 * @param cropWidth 裁剪框宽
	 * @param cropHeight 裁剪框高
	 * @param screenW 屏幕宽, the view size used until the view is laid out
	 * @param screenH 屏幕高
	 */
	public void setDrawable(Drawable d, int cropWidth, int cropHeight, int screenW, int screenH) {
		this.mDrawable = d;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
		this.screenW = screenW;
		this.screenH = screenH;
		initRects();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		initRects();
	}

	/** Fits the picture into the view, keeping its shape, and centres the crop box on it. */
	private void initRects() {
		if (mDrawable == null) {
			return;
		}
		int w = getWidth() > 0 ? getWidth() : screenW;
		int h = getHeight() > 0 ? getHeight() : screenH;
		int dw = mDrawable.getIntrinsicWidth();
		int dh = mDrawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0 || dw <= 0 || dh <= 0) {
			return;
		}
		float scale = Math.min((float) w / dw, (float) h / dh);
		int iw = (int) (dw * scale);
		int ih = (int) (dh * scale);
		imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
		// 裁剪框不超出图片, keeping its shape
		float k = Math.min(1f, Math.min((float) iw / cropWidth, (float) ih / cropHeight));
		int cw = (int) (cropWidth * k);
		int ch = (int) (cropHeight * k);
		cropRect.set(imageRect.centerX() - cw / 2, imageRect.centerY() - ch / 2,
				imageRect.centerX() - cw / 2 + cw, imageRect.centerY() - ch / 2 + ch);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDrawable == null || imageRect.isEmpty()) {
			return;
		}
		mDrawable.setBounds(imageRect);
		mDrawable.draw(canvas);
		// 框外变暗
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x99000000);
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, paint);
		canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, paint);
		canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, paint);
		canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);
		canvas.drawRect(cropRect, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			return mDrawable != null;
		case MotionEvent.ACTION_MOVE:
			// 移动裁剪框, kept inside the picture
			int dx = Math.max(imageRect.left - cropRect.left,
					Math.min(x - lastX, imageRect.right - cropRect.right));
			int dy = Math.max(imageRect.top - cropRect.top,
					Math.min(y - lastY, imageRect.bottom - cropRect.bottom));
			cropRect.offset(dx, dy);
			lastX = x;
			lastY = y;
			invalidate();
			break;
		}
		return true;
	}

	/** 获取裁剪框内的图片; null when no picture is set. */
	public Bitmap getCropImage() {
		if (mDrawable == null || cropRect.isEmpty()) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(cropRect.width(), cropRect.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-cropRect.left, -cropRect.top);
		mDrawable.setBounds(imageRect);
		mDrawable.draw(canvas);
		return bitmap;
	}
}
