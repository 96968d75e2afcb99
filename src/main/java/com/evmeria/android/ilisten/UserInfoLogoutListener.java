/*
 * Confirm button listener for logout. It dismisses the dialog, logs out through the application
 * singleton, then finishes the user info activity.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.UserInfoActivity;

public final class UserInfoLogoutListener implements DialogInterface.OnClickListener {
	final UserInfoActivity activity;

	public UserInfoLogoutListener(UserInfoActivity host) {
		activity = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before logout and finish, so it is closed before its activity
		// ends.
		dialog.dismiss();
		MyAppliction.getInstance().logout();
		activity.finish();
	}
}
