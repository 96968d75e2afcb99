/*
 * Image-load callback that sets the loaded drawable on the given view, whether or not the error
 * argument is set.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageViewImageListener implements ImageCallback {
	private final ImageView imageView;

	public ImageViewImageListener(ImageView v) {
		imageView = v;
	}

	@Override
	public final void onImageLoaded(Drawable drawable, String string, String error) {
		// A null view makes the callback a no-op.
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
