// Stand-in for the Umeng social SDK (com.umeng.socialize): third-party sign-in. No platform is reached; the
// sign-in reports the account that a test or try sets with setSignInAccount, and cancels when none is set.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	private static String accountUid;
	private static String accountName;
	private static String accountToken;

	private final SocializeConfig config = new SocializeConfig();

	/**
	 * Sets the account that the next sign-ins report (any platform); a null uid makes them cancel.
	 */
	public static synchronized void setSignInAccount(String uid, String screenName, String accessToken) {
		accountUid = uid;
		accountName = screenName;
		accountToken = accessToken;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/**
	 * Calls the listener before returning, unlike the Umeng SDK, which reports only after the user
	 * authorizes on the platform.
	 */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		if (accountUid == null) {
			listener.onCancel(platform);
			return;
		}
		Bundle values = new Bundle();
		values.putString("uid", accountUid);
		values.putString("access_token", accountToken);
		listener.onComplete(values, platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		if (accountUid == null) {
			listener.onComplete(-101, null);
			return;
		}
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("uid", accountUid);
		info.put("screen_name", accountName);
		info.put("access_token", accountToken);
		listener.onComplete(200, info);
	}
}
