/*
 * On confirm, closes the dialog, logs a push_webopen confirm event and opens Web2Activity with the
 * title and url as extras; a failure to start it is only printed.
 */
package com.evmeria.android.ilisten;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.ibook.BaseActivity;
import com.evmeria.android.ibook.Web2Activity;

public final class PushWebOpenConfirmListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	private final String title;
	private final String url;

	/**
	 * The arguments are title then url, the reverse of PushDownloadConfirmListener, so swapped
	 * strings compile without complaint.
	 */
	public PushWebOpenConfirmListener(final BaseActivity activity, final String title, final String url) {
		this.activity = activity;
		this.title = title;
		this.url = url;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		AppAgent.onEvent(activity, "push_webopen", "confirm");
		try {
			final Intent i = new Intent(activity, Web2Activity.class);
			final Bundle b = new Bundle();
			b.putString("title", title);
			b.putString("url", url);
			i.putExtras(b);
			activity.startActivity(i);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
