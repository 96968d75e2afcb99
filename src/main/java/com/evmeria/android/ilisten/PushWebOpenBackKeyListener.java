/*
 * Logs a push_webopen cancel event for each Back key event, press and release alike, and returns
 * false so the dialog still handles the key itself.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.ibook.BaseActivity;

public final class PushWebOpenBackKeyListener implements DialogInterface.OnKeyListener {

	final BaseActivity activity;

	 public PushWebOpenBackKeyListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppAgent.onEvent(activity, "push_webopen", "cancel");
		}
		return false;
	}
}
