/*
 * Queries aps.findObjs for one scanned item on the calling thread and reports to CaptureActivity's
 * handler. The scan's index goes in arg1 so the right result row is updated. what is 1 when
 * retcode is "0" and data is present, -1 otherwise, and -2 when the request fails.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.CaptureActivity;

import java.util.Map;

public final class CaptureRequestRunnable implements Runnable {

	final CaptureActivity activity;
	private final Map<String, String> params;
	private final int index;

	public CaptureRequestRunnable(final CaptureActivity activity, Map<String, String> params, int index) {
		this.activity = activity;
		this.params = params;
		this.index = index;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		final Response response = MyAppliction.getInstance().getHttpTools().requestToParseConnShort("aps.findObjs", params);
		if (response.success()) {
			final Message msg = new Message();
			msg.obj = response.getMap().get("data");
			msg.arg1 = index;
			if ("0".equals(response.getMap().getStr("retcode")) && null != msg.obj) {
				msg.what = 1;
			} else {
				msg.what = -1;
			}
			CaptureActivity.getHandler(activity).sendMessage(msg);
		} else {
			// obtainMessage takes a pooled Message and sets arg1 to the index, matching the
			// success path.
			CaptureActivity.getHandler(activity).obtainMessage(-2, index, 0).sendToTarget();
		}
	}
}
