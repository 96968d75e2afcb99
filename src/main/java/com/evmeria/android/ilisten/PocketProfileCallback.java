/*
 * Network callback for the user profile request that reports to the pocket handler. PocketHandler
 * applies message 113 by saving the user info and refreshing the login state and the kid card, and
 * it shows a failure toast for 224.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.net.HttpTools.RequestCallback;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ibook.PocketActivity;

/**
 * Turns the profile reply into handler messages: 113 with the user map, or 224 on failure.
 */
public final class PocketProfileCallback extends RequestCallback {
	final PocketActivity activity;

	public PocketProfileCallback(PocketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void error(ResponseState status, String message) {
		// Transport errors map to the same 224 code as a reply with no data or no user_id.
		PocketActivity.getHandler(activity).sendEmptyMessage(224);
	}

	@Override
	public void success(Response response) {
		// In success, a status other than NORMAL sends no message at all, unlike error. The screen
		// then gets neither the profile nor the failure toast.
		if (response.status == ResponseState.NORMAL) {
			if (response.isHasData()) {
				// A reply without user_id counts as a failed profile load.
				if (!StringUtils.isEmpty(response.getMap().getStr("user_id"))) {
					Message msg = new Message();
					msg.what = 113;
					msg.obj = response.getMap();
					PocketActivity.getHandler(activity).sendMessage(msg);
				} else {
					PocketActivity.getHandler(activity).sendEmptyMessage(224);
				}
			} else {
				PocketActivity.getHandler(activity).sendEmptyMessage(224);
			}
		}
	}
}
