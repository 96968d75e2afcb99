/*
 * Runs the user-info request synchronously inside run, over a short connection, with the given url
 * and params. A normal reply with data and a non-empty user_id is sent as message 121, the same
 * code PocketKidUpdateCallback uses, which PocketHandler passes to saveKidId.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.PocketActivity;

import java.util.HashMap;

public final class PocketUserInfoRequest implements Runnable {
	final PocketActivity activity;
	private final String url;
	private final HashMap params;

	public PocketUserInfoRequest(PocketActivity activity, String url, HashMap params) {
		this.activity = activity;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		Response response = MyAppliction.getInstance().getHttpTools().requestToParseConnShort(url, params);
		// Every other outcome is dropped without any failure message.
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
