/*
 * On the Back key, for press and release alike, marks the activity destroyed and then returns
 * false so the dialog still processes the key as usual.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.evmeria.android.ibook.BaseActivity;

public final class SetExitFlagKeyListener implements DialogInterface.OnKeyListener {

	final BaseActivity activity;

	public SetExitFlagKeyListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.destroyed = true;
		}
		return false;
	}
}
