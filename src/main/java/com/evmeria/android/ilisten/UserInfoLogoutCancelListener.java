/*
 * Cancel button listener for the logout dialog that only dismisses the dialog; the activity is
 * stored but never read.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;

import com.evmeria.android.ibook.UserInfoActivity;

public final class UserInfoLogoutCancelListener implements DialogInterface.OnClickListener {
	final UserInfoActivity activity;

	public UserInfoLogoutCancelListener(UserInfoActivity host) {
		activity = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
