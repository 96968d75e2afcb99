/*
 * Sends the login request that follows a registration, using the given method and params, and
 * posts the outcome to the activity's handler. A non-empty user_id sends code 113 with the
 * response map attached. Code "-2001", or no data, sends 224. Anything else sends 335.
 * RegUserHandler treats 224 and 335 as registration success without a stored login.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.RegUserActivity;

import java.util.Map;

public final class RegUserRequestRunnable implements Runnable {

	private final Map params;

	final RegUserActivity activity;

	private final String method;

	public RegUserRequestRunnable(RegUserActivity regUserActivity,
			final String method, final Map params) {
		activity = regUserActivity;
		this.method = method;
		this.params = params;
	}

	@Override
	public void run() {
		// requestToParse returns its Response directly, and the result is posted through the
		// handler.
		Response response = MyAppliction.getInstance().getHttpTools()
				.requestToParse(method, params);
		if (response.status == ResponseState.NORMAL) {
			if (response.isHasData()) {
				if (!StringUtils.isEmpty(response.getMap().getStr("user_id"))) {
					Message msg = new Message();
					msg.what = 113;
					msg.obj = response.getMap();
					activity.handler.sendMessage(msg);
				} else if ("-2001".equals(response.getMap().getStr("code"))) {
					activity.handler.sendEmptyMessage(224);
				} else {
					activity.handler.sendEmptyMessage(335);
				}
			} else {
				activity.handler.sendEmptyMessage(224);
			}
		} else {
			activity.handler.sendEmptyMessage(335);
		}
	}

}
