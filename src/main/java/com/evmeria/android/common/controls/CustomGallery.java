package com.evmeria.android.common.controls;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.evmeria.android.ilisten.GalleryZoomListener;

/**
 * Picture wall gallery: two fingers zoom the shown MyImageView (GalleryZoomListener), one finger
 * moves a zoomed picture until its edge and pages past that edge, one picture per fling.
 */
public class CustomGallery extends Gallery {

	/** The picture being touched; set by GalleryZoomListener and by the scroll handling here. */
	public MyImageView imageView;

	public CustomGallery(Context context) {
		super(context);
		// Every constructor installs the same listener, so pinch zoom works however the gallery is
		// created.
		setOnTouchListener(new GalleryZoomListener(this));
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(new GalleryZoomListener(this));
	}

	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(new GalleryZoomListener(this));
	}

	/**
	 * This also stores the selected picture in imageView. It returns null when the selected child
	 * is not a MyImageView.
	 */
	private MyImageView selectedImage() {
		View view = getSelectedView();
		if (view instanceof MyImageView) {
			imageView = (MyImageView) view;
			return imageView;
		}
		return null;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (e2.getPointerCount() > 1) {
			// two fingers zoom, they do not page
			return true;
		}
		MyImageView image = selectedImage();
		// Pictures at scale 1 or below page normally.
		if (image == null || image.getScale() <= 1f) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		RectF rect = image.getImageRect();
		float dx = 0f;
		// Only a picture wider than the view moves sideways. Example: with a width of 480, left
		// -100, right 620 and distanceX 200, dx = max(-140, min(100, -200)) = -140.
		if (rect.width() > getWidth()) {
			// the move stops where the picture's edge meets the view's edge
			dx = Math.max(getWidth() - rect.right, Math.min(-rect.left, -distanceX));
		}
		// Vertical moves are not clamped here. springBack closes any gap after the finger is
		// lifted.
		float dy = rect.height() > getHeight() ? -distanceY : 0f;
		if (dx != 0f || dy != 0f) {
			image.postTranslate(dx, dy);
		}
		// A mainly horizontal drag with no sideways room left pages the gallery instead.
		if (dx == 0f && Math.abs(distanceX) > Math.abs(distanceY)) {
			// at the edge: page to the neighbour
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		MyImageView image = selectedImage();
		if (image != null && image.getScale() > 1f) {
			RectF rect = image.getImageRect();
			// && binds tighter than ||. Each side tests for picture still lying past the edge in
			// the fling direction.
			if (velocityX > 0 && rect.left < 0 || velocityX < 0 && rect.right > getWidth()) {
				// a zoomed picture not yet at its edge stays
				return false;
			}
		}
		// Paging needs 110 px of horizontal travel. One key press moves one item, and
		// super.onFling is never called, so a fling pages at most one picture.
		if (e2.getX() - e1.getX() > 110) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else if (e2.getX() - e1.getX() < -110) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gallery handles the event first. After the finger is lifted, the picture springs
		// back.
		boolean handled = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			MyImageView image = selectedImage();
			if (image != null) {
				image.springBack(200f);
			}
		}
		return handled;
	}
}
