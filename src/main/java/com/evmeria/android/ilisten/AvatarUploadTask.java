/*
 * Runnable that uploads the head image file, with the user token sent as "uid", and reports the
 * result to the edit activity's handler: 213 on success, 324 otherwise.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.Constant;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.UserInfoEditActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class AvatarUploadTask implements Runnable {
	final UserInfoEditActivity activity;
	private final String uploadUrl;

	public AvatarUploadTask(UserInfoEditActivity host, String uploadUrl) {
		activity = host;
		this.uploadUrl = uploadUrl;
	}

	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", MyAppliction.getInstance().getToken());
		int result = MyAppliction.getInstance()
				.getHttpTools()
				.sendFile(params,
						new File(UserInfoEditActivity.getHeadImagePath(activity)),
						uploadUrl);
		// Here, 0 from sendFile counts as success. The cached file for the old header is deleted
		// first; its name comes from CacheUtils applied to the stored "user_header" preference.
		// Message 213 then shows the new bitmap and fetches user info.
		if (result == 0) {
			String fileUid = CacheUtils.toCacheFileName(PreferenceUtils
					.getStringValue("user_header", ""));
			new File(Constant.CACHEDIR_IMG + fileUid).delete();
			UserInfoEditActivity.getHandler(activity).sendEmptyMessage(213);
		} else {
			UserInfoEditActivity.getHandler(activity).sendEmptyMessage(324);
		}
	}
}
