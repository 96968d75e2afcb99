package com.evmeria.android.ilisten;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.evmeria.android.ibook.BaseActivity;

/**
 * On Back sets the destroyed flag and closes the dialog, returning false.
 * While the activity's loadingCancelable is false, Back is swallowed and the dialog stays.
 */
public final class SetExitFlagDismissKeyListener implements DialogInterface.OnKeyListener {

	final BaseActivity activity;

	public SetExitFlagDismissKeyListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!activity.loadingCancelable)
				return true;
			activity.destroyed = true;
			dialog.dismiss();
		}
		return false;
	}
}
