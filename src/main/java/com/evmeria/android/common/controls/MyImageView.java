package com.evmeria.android.common.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.widget.ImageView;

import com.evmeria.android.ilisten.ScrollRunnable;
import com.evmeria.android.ilisten.ZoomRunnable;

/**
 * Picture wall image: the bitmap is fitted into the view, and a second matrix holds the user's zoom
 * and moves on top of that fit. Scale 1 is the fitted picture.
 */
public class MyImageView extends ImageView {

	/**
	 * Pinching may go below 1 down to 0.5. springBack then returns the picture to 1.
	 */
	private static final float MIN_ZOOM = 0.5f;
	private static final float MAX_ZOOM = 3f;

	/** Runs the zoom and scroll animation steps (ZoomRunnable, ScrollRunnable). */
	public Handler mHandler = new Handler();
	/** Part of an animated vertical move already applied (ScrollRunnable). */
	public float _dy = 0f;

	private final Matrix baseMatrix = new Matrix();
	/**
	 * baseMatrix fits the picture, and suppMatrix holds the user's zoom and moves. displayMatrix
	 * is reused to hold their product.
	 */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	private int imageWidth;
	private int imageHeight;

	/**
	 * @param imageWidth  width of the picture until its bitmap is set
	 * @param imageHeight height of the picture until its bitmap is set
	 */
	public MyImageView(Context context, int imageWidth, int imageHeight) {
		super(context);
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		// MATRIX scale type is required for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (bm != null) {
			imageWidth = bm.getWidth();
			imageHeight = bm.getHeight();
		}
		// A new bitmap drops the previous zoom and moves.
		suppMatrix.reset();
		fitToView();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The fit depends on the view size, so it is redone on every layout.
		fitToView();
	}

	private void fitToView() {
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// Before layout, or with no picture size, nothing is fitted. The next layout tries again.
		if (viewWidth <= 0 || viewHeight <= 0 || imageWidth <= 0 || imageHeight <= 0) {
			return;
		}
		// Example: a 480x800 view and a 1000x500 image give min(0.48, 1.6) = 0.48. The picture
		// becomes 480x240 and is moved down by 280.
		float scale = Math.min(viewWidth / (float) imageWidth, viewHeight / (float) imageHeight);
		baseMatrix.reset();
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((viewWidth - imageWidth * scale) / 2f, (viewHeight - imageHeight * scale) / 2f);
		setImageMatrix(getImageViewMatrix());
	}

	private Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		// suppMatrix is applied after the fit, so zoom centres and moves are in view pixels.
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/** The picture's bounds on the view, as it is shown now. */
	public RectF getImageRect() {
		RectF rect = new RectF(0, 0, imageWidth, imageHeight);
		getImageViewMatrix().mapRect(rect);
		return rect;
	}

	/** Zoom on top of the fitted picture: 1 is unzoomed. */
	public float getScale() {
		suppMatrix.getValues(matrixValues);
		// Only the X scale is read, because zooming here is always uniform.
		return matrixValues[Matrix.MSCALE_X];
	}

	public void zoomTo(float scale, float centerX, float centerY) {
		if (scale > MAX_ZOOM) {
			scale = MAX_ZOOM;
		} else if (scale < MIN_ZOOM) {
			scale = MIN_ZOOM;
		}
		// Example: going from 2 to 3 scales suppMatrix by a factor of 1.5.
		float deltaScale = scale / getScale();
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center();
	}

	/** Animated zoom: ZoomRunnable steps from the current scale to the given one. */
	public void zoomTo(float scale, float centerX, float centerY, float durationMs) {
		float oldScale = getScale();
		// Example: going from 0.5 to 1 over 200 ms gives 0.0025 per ms.
		float incrementPerMs = (scale - oldScale) / durationMs;
		mHandler.post(new ZoomRunnable(this, durationMs, System.currentTimeMillis(), oldScale, incrementPerMs, centerX, centerY));
	}

	public void postTranslate(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/** Animated vertical move: ScrollRunnable moves the picture by dy in total. */
	public void postTranslateDur(float dy, float durationMs) {
		// _dy starts from zero so ScrollRunnable counts this move alone.
		_dy = 0f;
		mHandler.post(new ScrollRunnable(this, durationMs, System.currentTimeMillis(), dy / durationMs));
	}

	/**
	 * Keeps the picture on the view: a side smaller than the view is centred, a larger one leaves
	 * no gap at its edges.
	 */
	private void center() {
		RectF rect = getImageRect();
		postTranslate(centerDelta(rect.left, rect.right, getWidth()), centerDelta(rect.top, rect.bottom, getHeight()));
	}

	/**
	 * Example: a 300 px side at start 50 in a 480 px view gives (480 - 300) / 2 - 50 = 40. A
	 * larger side at start 20 gives -20.
	 */
	private static float centerDelta(float start, float end, int size) {
		float length = end - start;
		if (length < size) {
			return (size - length) / 2f - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0f;
	}

	/**
	 * After the finger is lifted: a picture zoomed below its fitted size grows back, and a gap left
	 * above or below it by a move closes, both animated.
	 */
	public void springBack(float durationMs) {
		// Below scale 1, only the zoom back is started.
		if (getScale() < 1f) {
			zoomTo(1f, getWidth() / 2f, getHeight() / 2f, durationMs);
			return;
		}
		RectF rect = getImageRect();
		// Only vertical gaps are closed here, because onScroll already stops horizontal moves at
		// the edges.
		float dy = centerDelta(rect.top, rect.bottom, getHeight());
		if (dy != 0f) {
			postTranslateDur(dy, durationMs);
		}
	}
}
