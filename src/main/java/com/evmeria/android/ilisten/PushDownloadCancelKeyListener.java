/*
 * Logs a push_download cancel event for every Back key event the dialog sees, both press and
 * release; returning false leaves normal key handling to the dialog.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.ibook.BaseActivity;

public final class PushDownloadCancelKeyListener implements DialogInterface.OnKeyListener {

	final BaseActivity activity;

	public PushDownloadCancelKeyListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppAgent.onEvent(activity, "push_download", "cancel");
		}
		return false;
	}
}
