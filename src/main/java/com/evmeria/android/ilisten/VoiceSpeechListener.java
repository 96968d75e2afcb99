/*
 * A speech listener that reacts only to completion: a non-null error shows a short toast with the
 * speech_not_install string, and the event and data callbacks do nothing.
 */
package com.evmeria.android.ilisten;

import android.os.Bundle;
import android.widget.Toast;

import com.evmeria.android.ibook.RealSearchActivity;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

public final class VoiceSpeechListener implements SpeechListener {
	final RealSearchActivity activity;
	
	public VoiceSpeechListener(RealSearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onEvent(int eventType, Bundle params) {
	}
	
	@Override
	public void onData(byte[] data) {
	}
	
	@Override
	public void onCompleted(SpeechError error) {
		// A null error means completion without error, so no toast is shown.
		if(error != null)
		{
			Toast.makeText(activity, activity.getString(R.string.speech_not_install), Toast.LENGTH_SHORT).show();
		}
	}
}
