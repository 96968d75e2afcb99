/*
 * Dialog button listener whose click does nothing; the settings host is stored but never read.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;

import com.evmeria.android.ibook.UsercenterSetting;

public final class EmptyDialogListener implements DialogInterface.OnClickListener {
	final UsercenterSetting setting;

	public EmptyDialogListener(UsercenterSetting host) {
		setting = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
