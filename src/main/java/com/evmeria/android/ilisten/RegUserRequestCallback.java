/*
 * Maps the reply to a registration request onto handler codes for RegUserHandler. Retcode "0"
 * gives 111, which starts the auto login. "-2001" gives 221, shown as username taken. Any other
 * code, or no data, gives 222. A transport error gives 333.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.ibook.RegUserActivity;

public final class RegUserRequestCallback extends HttpTools.RequestCallback {

	final RegUserActivity activity;

	public RegUserRequestCallback(final RegUserActivity regUserActivity) {
		activity = regUserActivity;
	}

	@Override
	public void error(final ResponseState err, final String msg) {
		activity.handler.sendEmptyMessage(333);
	}

	@Override
	public void success(Response response) {
		if (response.status == ResponseState.NORMAL) {
			if (response.isHasData()) {
				String retcode = null;
				// The "retcode" key is preferred, and "code" is read only when "retcode" is
				// absent.
				if (response.getMap().containKey("retcode")) {
					retcode = response.getMap().getStr("retcode");
				} else {
					retcode = response.getMap().getStr("code");
				}
				if ("0".equals(retcode)) {
					activity.handler.sendEmptyMessage(111);
				} else if("-2001".equals(retcode)){
					activity.handler.sendEmptyMessage(221);
				}else{
					activity.handler.sendEmptyMessage(222);
				}
			} else {
				activity.handler.sendEmptyMessage(222);
			}
		}
	}

}
