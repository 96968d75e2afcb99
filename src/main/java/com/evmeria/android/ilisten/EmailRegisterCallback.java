/*
 * Request callback for a registration call. error always sends 437. success walks the status,
 * data, retcode and user_id checks, storing the user bean and sending 215 when all pass and 326
 * when data is missing. A nonzero retcode goes to sendResultMessage with 104.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.HttpTools.RequestCallback;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ibook.RegisterUserActivity;

public final class EmailRegisterCallback extends RequestCallback {
	final RegisterUserActivity activity;

	public EmailRegisterCallback(RegisterUserActivity host) {
		activity = host;
	}

	@Override
	public final void error(ResponseState status, String msg) {
		activity.handler.sendEmptyMessage(437);
	}

	@Override
	public final void success(Response resp) {
		// When the status is not NORMAL, success sends no message at all.
		if (resp.status == ResponseState.NORMAL) {
			if (resp.isHasData()) {
				if (resp.getMap().containKey("retcode")) {
					String retcode = resp.getMap().getStr("retcode");
					if ("0".equals(retcode)) {
						if (!StringUtils.isEmpty(resp.getMap().getStr("user_id"))) {
							// The bean is stored on the activity before message 215 is posted.
							RegisterUserActivity.setUser(activity, resp.getMap());
							activity.handler.sendEmptyMessage(215);
						} else {
							activity.handler.sendEmptyMessage(326);
						}
					} else {
						RegisterUserActivity.sendResultMessage(resp,
								activity.handler, 104);
					}
				} else {
					activity.handler.sendEmptyMessage(326);
				}
			} else {
				activity.handler.sendEmptyMessage(326);
			}
		}
	}
}
