/*
 * Image-load callback that puts the loaded drawable into the avatar view given at construction;
 * the host activity is stored but not read here.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evmeria.android.ibook.UserInfoEditActivity;

public final class AvatarImageListener implements ImageCallback {
	final UserInfoEditActivity activity;
	private final ImageView avatarView;

	public AvatarImageListener(UserInfoEditActivity host, ImageView v) {
		activity = host;
		avatarView = v;
	}

	@Override
	public final void onImageLoaded(Drawable drawable, String string,
			String error) {
		// A null view makes the call a no-op. The drawable is set whatever the error argument
		// holds.
		if (avatarView != null) {
			avatarView.setImageDrawable(drawable);
		}
	}
}
