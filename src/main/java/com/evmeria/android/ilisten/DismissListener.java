/*
 * Dismisses the dialog on any button click, whatever its value.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
