/*
 * Request callback for saving the profile. On a NORMAL response with data and a non-empty user_id,
 * it stores "header_middle" and "nickname" as the "user_header" and "user_nick" preferences. Both
 * success and error then send 104, which makes UserInfoEditHandler complete setup.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.net.HttpTools.RequestCallback;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ibook.UserInfoEditActivity;

import java.util.HashMap;

public final class UserInfoSaveCallback extends RequestCallback {
	final UserInfoEditActivity activity;

	public UserInfoSaveCallback(UserInfoEditActivity host) {
		activity = host;
	}

	@Override
	public final void success(Response resp) {
		// No retcode is checked here; a non-empty user_id alone decides whether the preferences
		// are written.
		if (resp.status == ResponseState.NORMAL) {
			if (resp.isHasData()) {
				if (!StringUtils.isEmpty(resp.getMap().getStr("user_id"))) {
					final BaseBean bean = resp.getMap();
					if (bean != null) {
						final String headMiddle = bean.getStr("header_middle");
						HashMap<String, Object> values = new HashMap<String, Object>();
						System.out.println("header_middle = " + headMiddle);
						values.put("user_header", headMiddle);
						values.put("user_nick", bean.getStr("nickname"));
						PreferenceUtils.saveUserPrefs(values);
					}
				}
			}
		}
		// This is sent on every success path, so setup completes even when nothing was saved.
		UserInfoEditActivity.getHandler(activity).sendEmptyMessage(104);
	}

	@Override
	public final void error(ResponseState state, String msg) {
		UserInfoEditActivity.getHandler(activity).sendEmptyMessage(104);
	}
}
