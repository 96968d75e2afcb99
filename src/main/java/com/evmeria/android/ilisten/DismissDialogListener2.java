package com.evmeria.android.ilisten;

import android.content.DialogInterface;

import com.evmeria.android.ibook.UserInfoActivity;

/**
 * Dialog button handler that only dismisses the dialog.
 */
public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
	final UserInfoActivity activity;

	public DismissDialogListener2(UserInfoActivity host) {
		activity = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
