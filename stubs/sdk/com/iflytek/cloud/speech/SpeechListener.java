// Stand-in for the iflytek speech SDK's com.iflytek.cloud.speech.SpeechListener (login callback).
package com.iflytek.cloud.speech;

import android.os.Bundle;

public interface SpeechListener {
	void onEvent(int eventType, Bundle params);

	void onData(byte[] data);

	void onCompleted(SpeechError error);
}
