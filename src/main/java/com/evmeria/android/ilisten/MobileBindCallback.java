/*
 * Request callback that turns the mobile-bind reply into message codes for
 * ValidateMobileActivity's handler. Retcode "0" sends 213, and any other retcode goes through
 * sendResultMessage with what 102. Missing data or a missing retcode sends 324, and a non-normal
 * status sends 435.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.HttpTools.RequestCallback;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.ibook.ValidateMobileActivity;

//注册回调 
public final class MobileBindCallback extends RequestCallback {
	final ValidateMobileActivity activity;

	public MobileBindCallback(ValidateMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void success(Response response) {
		if (response.status == ResponseState.NORMAL) {// 处理返回数据
			if (response.isHasData()) {
				if (response.getMap().containKey("retcode")) {
					if ("0".equals(response.getMap().getStr("retcode"))) {
						activity.handler.sendEmptyMessage(213);// 提示用户
					} else {
						ValidateMobileActivity.sendResultMessage(response,
								activity.handler, 102/* what0 */);// 请求失败提示用户
					}
				} else {
					activity.handler.sendEmptyMessage(324);// 请求失败提示用户
				}
			} else {
				activity.handler.sendEmptyMessage(324);// 请求失败提示用户
			}
		} else {
			activity.handler.sendEmptyMessage(435);
		}
	}

	@Override
	public final void error(ResponseState state, String msg) {
		// A request error sends the same 435 as a non-normal status, so the handler cannot tell
		// the two apart.
		activity.handler.sendEmptyMessage(435);
	}
}
