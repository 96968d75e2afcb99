// Stand-in for the iflytek speech SDK's com.iflytek.cloud.speech.SpeechUser: login always succeeds at once.
package com.iflytek.cloud.speech;

import android.content.Context;

public class SpeechUser {
	private static final SpeechUser user = new SpeechUser();

	public static SpeechUser getUser() {
		return user;
	}

	public boolean login(Context context, String userName, String password, String params, SpeechListener listener) {
		if (listener != null) {
			listener.onCompleted(null);
		}
		return true;
	}
}
