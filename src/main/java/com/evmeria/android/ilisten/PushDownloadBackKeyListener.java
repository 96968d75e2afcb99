package com.evmeria.android.ilisten;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.ibook.BaseActivity;

/**
 * Logs a cancel event once per Back press (on key up); returning false lets the dialog process the key too.
 */
public final class PushDownloadBackKeyListener implements DialogInterface.OnKeyListener {

	final BaseActivity activity;

	public PushDownloadBackKeyListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			AppAgent.onEvent(activity, "push_download", "cancel");
		}
		return false;
	}
}
