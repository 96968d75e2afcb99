/*
 * A TimerTask that, when it runs, toggles the soft keyboard for the registration activity through
 * the input method service, using HIDE_NOT_ALWAYS.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.evmeria.android.ibook.RegUserActivity;

import java.util.TimerTask;

public final class RegUserKeyboardTask extends TimerTask {

	final RegUserActivity activity;

	public RegUserKeyboardTask(RegUserActivity regUserActivity) {
		activity = regUserActivity;
	}

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
