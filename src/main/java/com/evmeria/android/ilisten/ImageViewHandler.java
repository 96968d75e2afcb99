/*
 * Handler subclass that shows a loaded bitmap in the SmartImageView, falls back to the given
 * drawable resource when the bitmap is null, and leaves the view unchanged when both are null.
 */
package com.evmeria.android.ilisten;

import android.graphics.Bitmap;

import com.evmeria.android.image.SmartImageView;

/***
 * * 用来更新ImageView图片控制的Handler 
 * 
 */
public final class ImageViewHandler extends BitmapHandler {

	final SmartImageView imageView;
	private final Integer defaultResId;

	public ImageViewHandler(SmartImageView imageView, Integer defaultResId) {
		super();
		this.imageView = imageView;
		this.defaultResId = defaultResId;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (defaultResId != null) {
			imageView.setImageResource(defaultResId);
		}
	}
}
