/*
 * A TimerTask that, when its timer fires, toggles the soft keyboard through the activity's input
 * method service, using HIDE_NOT_ALWAYS.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.evmeria.android.ibook.BaseActivity;

import java.util.TimerTask;

public final class BaseKeyboardTask extends TimerTask {

	private final BaseActivity activity;

	public BaseKeyboardTask(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggling shows the keyboard if it is hidden and hides it if it is shown.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
