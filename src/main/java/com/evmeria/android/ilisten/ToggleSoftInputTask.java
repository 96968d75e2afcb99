/*
 * A timer task that toggles the soft keyboard when it fires, on the timer's thread. Toggling shows
 * the keyboard when it is hidden and hides it when it is shown.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.evmeria.android.ibook.BaseActivity;

import java.util.TimerTask;

public final class ToggleSoftInputTask extends TimerTask {
	private final BaseActivity activity;

	public ToggleSoftInputTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
