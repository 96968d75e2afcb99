/*
 * Background thread that sends the new nickname to the user-info set endpoint and posts one code
 * to UserInfoEditHandler. It sends 212 on retcode "0", 323 when data or retcode is missing, and
 * 434 when the status is not NORMAL; any other retcode goes to sendResultMessage with 101. Code
 * 212 moves on to saving the profile or fetching user info.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.UserInfoEditActivity;

import java.util.TreeMap;

public final class NicknameUpdateThread extends Thread {
	final UserInfoEditActivity activity;
	private final String nickname;

	public NicknameUpdateThread(UserInfoEditActivity host, String nickname) {
		activity = host;
		this.nickname = nickname;
	}

	@Override
	public final void run() {
		super.run();
		TreeMap<String, String> paramMap = new TreeMap<String, String>();
		paramMap.put("new_nickname", nickname);
		final String requestUrl = activity.getString(R.string.user_info_set);
		Response resp = MyAppliction.getInstance().getHttpTools()
				.requestToParse(requestUrl, paramMap);
		// Each branch ends in exactly one handler call, and that handler dismisses the progress
		// dialog after every message it gets.
		if (resp.status == ResponseState.NORMAL) {
			if (resp.isHasData()) {
				if (resp.getMap().containKey("retcode")) {
					String retcode = resp.getMap().getStr("retcode");
					if ("0".equals(retcode)) {
						UserInfoEditActivity.getHandler(activity)
								.sendEmptyMessage(212);
					} else {
						UserInfoEditActivity.sendResultMessage(resp,
								UserInfoEditActivity.getHandler(activity), 101);
					}
				} else {
					UserInfoEditActivity.getHandler(activity)
							.sendEmptyMessage(323);
				}
			} else {
				UserInfoEditActivity.getHandler(activity).sendEmptyMessage(323);
			}
		} else {
			UserInfoEditActivity.getHandler(activity).sendEmptyMessage(434);
		}
	}
}
