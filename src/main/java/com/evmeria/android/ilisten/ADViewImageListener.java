/*
 * Image-load callback that puts a loaded drawable into the ADView's image switcher. A null
 * drawable is ignored, so the image already shown stays in place.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;

import com.evmeria.android.common.controls.ADView;

public final class ADViewImageListener implements ImageCallback {
	final ADView view;
	public ADViewImageListener(ADView view) {
		this.view = view;
	}

	public final void onImageLoaded(final Drawable imageDrawable, final String imageUrl,
			String filePath) {
		if (imageDrawable != null)
			view.imageSwitcher.setImageDrawable(imageDrawable);
	}

}
