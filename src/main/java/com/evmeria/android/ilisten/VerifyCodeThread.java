/*
 * Background thread that asks the server for a mobile verification code and reports the outcome to
 * RegisterUserActivity's handler. The checks run in order: an existing registration
 * ("mobile_reg_exist" equal to "1") sends 423, retcode "0" sends 212, and any other retcode is
 * passed to sendResultMessage with 101. A missing retcode or no data sends 323, and a non-normal
 * status sends 434.
 */
package com.evmeria.android.ilisten;

import android.util.Log;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.RegisterUserActivity;

import java.util.TreeMap;

public final class VerifyCodeThread extends Thread {

	final RegisterUserActivity activity;

	private final String mobileNumber;

	public VerifyCodeThread(final RegisterUserActivity registerUserActivity,
			final String account) {
		activity = registerUserActivity;
		mobileNumber = account;
	}

	@Override
	public void run() {
		// A TreeMap keeps the request parameters ordered by key.
		TreeMap<String, String> reqparams = new TreeMap<String, String>();
		reqparams.put("mobile_number", this.mobileNumber);
		Response response = MyAppliction.getInstance().getHttpTools()
				.requestToParseConnShort(activity.getString(R.string.newgetsecurity), reqparams);
		if (response.status == ResponseState.NORMAL) {
			Log.d("网络正常", "获取验证码");
			if (response.isHasData()) {
				String mobile_reg_exist = response.getMap().getStr(
						"mobile_reg_exist");
				if (!StringUtils.isEmpty(mobile_reg_exist)
						&& "1".equals(mobile_reg_exist)) {
					// The existing-registration check comes first, so an already registered number
					// is reported even when retcode is "0".
					activity.handler.sendEmptyMessage(423);
				} else if (response.getMap().containKey("retcode")) {
					if ("0".equals(response.getMap().getStr("retcode"))) {
						activity.handler.sendEmptyMessage(212);
					} else {
						RegisterUserActivity.sendResultMessage(response, activity.handler,
								101);
					}
				} else {
					activity.handler.sendEmptyMessage(323);
				}
			} else {
				activity.handler.sendEmptyMessage(323);
			}
		} else {
			activity.handler.sendEmptyMessage(434);
		}
	}

}
