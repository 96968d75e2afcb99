/*
 * Runnable that logs in at the mobile login endpoint with the username, the password and an empty
 * token, then reports to the activity handler. It sends 215 after storing the user bean, 326 when
 * data, retcode or user_id is missing, and 437 when the status is not NORMAL. A nonzero retcode
 * goes to sendResultMessage with 104. In ValidateMobileHandler, 215 saves login info and opens
 * user info editing, while 326 and 437 both lead to baby registration.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.ValidateMobileActivity;

import java.util.TreeMap;

public final class MobileLoginTask implements Runnable {
	final ValidateMobileActivity activity;
	private final String password;
	private final String username;

	public MobileLoginTask(ValidateMobileActivity host, String username,
			String password) {
		activity = host;
		this.username = username;
		this.password = password;
	}

	@Override
	public final void run() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		params.put("token", "");
		final String requestUrl = activity.getString(R.string.user_login_mobile);
		Response resp = MyAppliction.getInstance().getHttpTools()
				.requestToParse(requestUrl, params);
		if (resp.status == ResponseState.NORMAL) {
			if (resp.isHasData()) {
				if (resp.getMap().containKey("retcode")) {
					String retcode = resp.getMap().getStr("retcode");
					// The user bean is stored before 215 is sent, because the handler reads it
					// back through getUserBean to save the login info.
					if ("0".equals(retcode)) {
						if (!StringUtils.isEmpty(resp.getMap().getStr("user_id"))) {
							ValidateMobileActivity.setUserBean(activity,
									resp.getMap());
							activity.handler.sendEmptyMessage(215);
						} else {
							activity.handler.sendEmptyMessage(326);
						}
					} else {
						ValidateMobileActivity.sendResultMessage(resp,
								activity.handler, 104);
					}
				} else {
					activity.handler.sendEmptyMessage(326);
				}
			} else {
				activity.handler.sendEmptyMessage(326);
			}
		} else {
			activity.handler.sendEmptyMessage(437);
		}
	}
}
