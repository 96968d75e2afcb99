/*
 * Dismisses the dialog and then logs a push_webopen cancel event through AppAgent for the button
 * it is attached to.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.ibook.BaseActivity;

public final class PushWebOpenCancelListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	public PushWebOpenCancelListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		AppAgent.onEvent(activity, "push_webopen", "cancel");
	}
}
