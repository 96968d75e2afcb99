/*
 * Takes speech recognition results, strips punctuation, sets the speech flag and appends the text
 * to the search field. It then moves the cursor to the end of the field.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.RealSearchActivity;
import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

public final class VoiceRecognizerListener implements RecognizerDialogListener {
	final RealSearchActivity activity;
	
	public VoiceRecognizerListener(RealSearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		String text = RealSearchActivity.parseResult(results.getResultString());
		// Removes ASCII and full-width periods and commas, plus the literal "null". For example,
		// the result "book, one." becomes "book one".
		text = text.replace(".", "").replace("。", "").replace(",", "").replace("，", "").replace("null", "");
		RealSearchActivity.setSpeechActive(activity);
		RealSearchActivity.getSearchInput(activity).append(text);
		RealSearchActivity.getSearchInput(activity).setSelection(RealSearchActivity.getSearchInput(activity).length());
	}

	@Override
	public void onError(SpeechError error) {
	}
}
