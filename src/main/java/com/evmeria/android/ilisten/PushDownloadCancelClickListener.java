/*
 * Records a push_download cancel event through AppAgent before dismissing the dialog, so the event
 * is logged for whichever button this is attached to.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.ibook.BaseActivity;

public final class PushDownloadCancelClickListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	public PushDownloadCancelClickListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		AppAgent.onEvent(activity, "push_download", "cancel");
		dialog.dismiss();
	}
}
