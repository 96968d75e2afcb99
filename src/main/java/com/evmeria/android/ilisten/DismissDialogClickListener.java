/*
 * Dismisses the dialog for any button press, whatever value which has, and takes no other action.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;

import com.evmeria.android.ibook.BaseActivity;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	public DismissDialogClickListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
