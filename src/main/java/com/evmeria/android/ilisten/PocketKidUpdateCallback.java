/*
 * Handles the asynchronous kid-update reply. A transport error sends code -4 to the pocket
 * handler. A normal reply with data and a non-empty user_id is forwarded whole as message 121,
 * which PocketHandler passes to saveKidId.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.net.HttpTools.RequestCallback;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ibook.PocketActivity;

/**
 * Passes the kid update reply as message 121 when it has a user_id.
 */
public final class PocketKidUpdateCallback extends RequestCallback {
	final PocketActivity activity;

	public PocketKidUpdateCallback(PocketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void error(ResponseState status, String message) {
		PocketActivity.getHandler(activity).sendEmptyMessage(-4);
	}

	@Override
	public void success(Response response) {
		// Every other outcome sends nothing: a status other than NORMAL, a reply with no data, or
		// an empty user_id.
		if (response.status == ResponseState.NORMAL) {
			if (response.isHasData()) {
				if (!StringUtils.isEmpty(response.getMap().getStr("user_id"))) {
					Message msg = new Message();
					msg.what = 121;
					msg.obj = response.getMap();
					PocketActivity.getHandler(activity).sendMessage(msg);
				}
			}
		}
	}
}
