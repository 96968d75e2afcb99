/*
 * Background thread that asks the user-info endpoint for an avatar upload URL, sending the phone
 * as "username" and the user name as "token". It then posts one outcome to the edit handler: 214
 * once the URL is stored, 325 when data, retcode or user_id is missing, and 436 when the status is
 * not NORMAL. A nonzero retcode goes to sendResultMessage with code 103.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.UserInfoEditActivity;

import java.util.TreeMap;

public final class AvatarUrlThread extends Thread {
	final UserInfoEditActivity activity;

	public AvatarUrlThread(UserInfoEditActivity host) {
		activity = host;
	}

	@Override
	public final void run() {
		super.run();
		TreeMap<String, String> paramMap = new TreeMap<String, String>();
		paramMap.put(
				"username",
				((MyAppliction) activity.getApplication()).getUserPhone());
		paramMap.put("need", "upload_avatar_url");
		paramMap.put("token",
				((MyAppliction) activity.getApplication()).getUserName());
		final String requestUrl = activity.getString(R.string.user_info_get);
		Response resp = MyAppliction.getInstance().getHttpTools()
				.requestToParse(requestUrl, paramMap);
		// The checks are nested in order: status, data, the retcode key, retcode "0", then a
		// non-empty user_id. Only a response that passes all five stores the URL.
		if (resp.status == ResponseState.NORMAL) {
			if (resp.isHasData()) {
				if (resp.getMap().containKey("retcode")) {
					String retcode = resp.getMap().getStr("retcode");
					if ("0".equals(retcode)) {
						if (!StringUtils.isEmpty(resp.getMap().getStr("user_id"))) {
							final BaseBean bean = resp.getMap();
							if (bean != null) {
								// The 214 handler step passes the stored upload URL to uploadAvatar.
								UserInfoEditActivity.setAvatarUploadUrl(
										activity,
										bean.getStr("upload_avatar_url"));
							}
							UserInfoEditActivity.getHandler(activity)
									.sendEmptyMessage(214);
						} else {
							UserInfoEditActivity.getHandler(activity)
									.sendEmptyMessage(325);
						}
					} else {
						// A retcode other than "0" is passed with base code 103 to
						// sendResultMessage, which picks the message that is sent.
						UserInfoEditActivity.sendResultMessage(resp,
								UserInfoEditActivity.getHandler(activity), 103);
					}
				} else {
					UserInfoEditActivity.getHandler(activity)
							.sendEmptyMessage(325);
				}
			} else {
				UserInfoEditActivity.getHandler(activity).sendEmptyMessage(325);
			}
		} else {
			UserInfoEditActivity.getHandler(activity).sendEmptyMessage(436);
		}
	}
}
