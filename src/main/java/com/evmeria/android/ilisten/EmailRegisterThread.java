/*
 * Background thread that posts the email and password to the mobile register endpoint, with
 * "master_info" set to "email", and turns the response into one handler message. It sends 214 for
 * retcode "0", 325 when data or retcode is missing, and 436 when the status is not NORMAL. Any
 * other retcode goes to sendResultMessage with 103.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.RegisterUserActivity;

import java.util.TreeMap;

public final class EmailRegisterThread extends Thread {
	final RegisterUserActivity activity;
	private final String email;
	private final String password;

	public EmailRegisterThread(RegisterUserActivity host, String email,
			String password) {
		activity = host;
		this.email = email;
		this.password = password;
	}

	@Override
	public final void run() {
		super.run();
		// TreeMap keeps the request parameters sorted by key.
		TreeMap<String, String> paramMap = new TreeMap<String, String>();
		paramMap.put("email", email);
		paramMap.put("password", password);
		paramMap.put("master_info", "email");
		final String requestUrl = activity
				.getString(R.string.user_mobile_register);
		Response resp = MyAppliction.getInstance().getHttpTools()
				.requestToParse(requestUrl, paramMap);
		if (resp.status == ResponseState.NORMAL) {
			if (resp.isHasData()) {
				if (resp.getMap().containKey("retcode")) {
					String retcode = resp.getMap().getStr("retcode");
					// Success here checks no user_id and stores no user data; 214 is posted
					// straight away.
					if ("0".equals(retcode)) {
						activity.handler.sendEmptyMessage(214);
					} else {
						RegisterUserActivity.sendResultMessage(resp,
								activity.handler, 103);
					}
				} else {
					activity.handler.sendEmptyMessage(325);
				}
			} else {
				activity.handler.sendEmptyMessage(325);
			}
		} else {
			activity.handler.sendEmptyMessage(436);
		}
	}
}
