package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.CaptureActivity;

/**
 * Sends the capture request and posts 1, -1 or -2 to the activity handler.
 */
public final class CaptureRequestRunnable implements Runnable {

	final CaptureActivity activity;

	public CaptureRequestRunnable(final CaptureActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		final Response response = MyAppliction.getInstance().getHttpTools().requestToParseConnShort("", CaptureActivity.getRequestParams(activity));
		if (response.success()) {
			final Message msg = new Message();
			// msg.obj is never assigned, so this branch always sends -1.
			if ("0".equals(response.getMap().getStr("retcode")) && null != msg.obj) {
				msg.what = 1;
			} else {
				msg.what = -1;
			}
			CaptureActivity.getHandler(activity).sendMessage(msg);
		} else {
			CaptureActivity.getHandler(activity).sendEmptyMessage(-2);
		}
	}
}
