/*
 * When its timer fires, flips the soft keyboard's visibility through the input method service.
 * HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED in place when the toggle hides.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.evmeria.android.ibook.BaseActivity;

import java.util.TimerTask;

public final class ToggleSoftInputTimerTask extends TimerTask {
	private final BaseActivity activity;

	public ToggleSoftInputTimerTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
