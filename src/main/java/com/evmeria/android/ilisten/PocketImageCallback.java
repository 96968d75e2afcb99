/*
 * An image-load callback that looks up the login icon by id each time an image arrives, then sets
 * the drawable on it.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evmeria.android.ibook.PocketActivity;

/**
 * Puts the loaded avatar into the pocket screen's avatar view.
 */
public final class PocketImageCallback implements ImageCallback {
	final PocketActivity activity;

	public PocketImageCallback(PocketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String name, String url) {
		ImageView user_head = (ImageView) activity.findViewById(R.id.pocket_login_icon);
		// findViewById returns null when the current layout has no such view, so the update is
		// skipped instead of throwing.
		if (user_head != null) {
			user_head.setImageDrawable(drawable);
		}
	}
}
