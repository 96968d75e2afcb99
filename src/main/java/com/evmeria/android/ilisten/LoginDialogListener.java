/*
 * Handles a dialog button click by dismissing the dialog and opening the login screen.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.evmeria.android.ibook.LoginUserActivity;

public final class LoginDialogListener implements DialogInterface.OnClickListener {
	
	private final Context context;

	public LoginDialogListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The from extra is present but holds null.
		bundle.putString("from", null);
		intent.putExtras(bundle);
		intent.setClass(context, LoginUserActivity.class);
		// The context starts the activity, so the caller supplies the context the login screen
		// opens from.
		context.startActivity(intent);
	}
}
