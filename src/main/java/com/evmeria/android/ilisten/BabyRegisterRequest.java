/*
 * Posts the baby registration form to url on whichever thread runs it, then reports the outcome to
 * BabyRegisterActivity's handler as a message code. Code 111 carries the response map. Code 222
 * means the server returned no data or a kid_id of "-1", and 333 means the request itself did not
 * come back normal.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.BabyRegisterActivity;

import java.util.Map;

/**
 * 宝宝注册提交
 *
 */
public final class BabyRegisterRequest implements Runnable {

	final BabyRegisterActivity activity;
	private final Map params;
	private final String url;

	public BabyRegisterRequest(BabyRegisterActivity activity, String url, Map params) {
		this.activity = activity;
		this.url = url;
		this.params = params;
	}

	@Override
	public final void run() {
		final MyAppliction mApp = MyAppliction.getInstance();
		final Response response = mApp.getHttpTools().requestToParseConnShort(url, params);
		if (response.status == ResponseState.NORMAL) {
			if (response.isHasData()) {
				if ("-1".equals(response.getMap().getStr("kid_id"))) {
					BabyRegisterActivity.getHandler(activity).sendEmptyMessage(222);
				}else {
					// The map travels in msg.obj so the handler can read the new record on its own
					// thread.
					final Message msg = new Message();
					msg.what = 111;
					msg.obj = response.getMap();
					BabyRegisterActivity.getHandler(activity).sendMessage(msg);
				}
			}else {
				BabyRegisterActivity.getHandler(activity).sendEmptyMessage(222);
			}
		} else {
			BabyRegisterActivity.getHandler(activity).sendEmptyMessage(333);
		}
	}
}
