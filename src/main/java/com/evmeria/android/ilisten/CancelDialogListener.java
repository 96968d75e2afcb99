/*
 * Dialog button listener for the user center settings screen that only dismisses the dialog; the
 * host reference is stored but never read.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;

import com.evmeria.android.ibook.UsercenterSetting;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
	final UsercenterSetting setting;

	public CancelDialogListener(UsercenterSetting host) {
		setting = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
