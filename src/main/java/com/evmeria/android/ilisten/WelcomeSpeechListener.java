/*
 * Speech listener for the welcome screen that only reports failure. When the completion error is
 * non-null, it shows the ttserror string as a short toast. Incoming data and events are ignored.
 */
package com.evmeria.android.ilisten;

import android.os.Bundle;
import android.widget.Toast;

import com.evmeria.android.ibook.WelcomeActivity;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

//语音读取内容
public final class WelcomeSpeechListener implements SpeechListener {
	final WelcomeActivity activity;

	public WelcomeSpeechListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	public final void onCompleted(SpeechError error) {
		if (error != null)
			Toast.makeText(activity, activity.getString(R.string.ttserror),
					Toast.LENGTH_SHORT).show();
	}

	public final void onData(byte[] data) {

	}

	public final void onEvent(int eventType, Bundle params) {

	}
}
