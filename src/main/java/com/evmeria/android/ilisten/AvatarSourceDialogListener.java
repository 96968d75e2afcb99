/*
 * Routes the choice from the avatar source dialog to the host activity: item 0 picks from the
 * gallery and item 1 takes a photo.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;

import com.evmeria.android.ibook.UserInfoEditActivity;

public final class AvatarSourceDialogListener implements DialogInterface.OnClickListener {
	final UserInfoEditActivity activity;

	public AvatarSourceDialogListener(UserInfoEditActivity host) {
		activity = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any other item index falls through with no action.
		if (which == 0) {
			UserInfoEditActivity.pickFromGallery(activity);
		} else if (which == 1) {
			UserInfoEditActivity.takePhoto(activity);
		}
	}
}
