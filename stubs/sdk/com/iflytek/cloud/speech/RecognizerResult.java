// Stand-in for the iflytek speech SDK's com.iflytek.cloud.speech.RecognizerResult: the recognised text as the
// SDK's JSON ({"ws":[{"cw":[{"w":"..."}]}]}).
package com.iflytek.cloud.speech;

public class RecognizerResult {
	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
