/*
 * On confirm, closes the dialog first and then hands the stored data map to
 * PushActionRouter.handleLink with the activity as context.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;

import com.evmeria.android.ibook.BaseActivity;

import java.util.HashMap;

public final class DialogConfirmOpenListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	private final HashMap data;

	public DialogConfirmOpenListener(final BaseActivity activity, final HashMap data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		PushActionRouter.handleLink(activity, data);
	}
}
