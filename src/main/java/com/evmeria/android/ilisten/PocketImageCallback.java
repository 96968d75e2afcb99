package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evmeria.android.ibook.PocketActivity;

/**
 * Puts the loaded avatar into user_head if that view is in the current layout.
 */
public final class PocketImageCallback implements ImageCallback {
	final PocketActivity activity;

	public PocketImageCallback(PocketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String name, String url) {
		ImageView user_head = (ImageView) activity.findViewById(R.id.user_head);
		// findViewById returns null when the layout lacks user_head.
		if (user_head != null) {
			user_head.setImageDrawable(drawable);
		}
	}
}
