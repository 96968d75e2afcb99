/*
 * TimerTask that toggles the soft keyboard through the activity's InputMethodManager.
 * toggleSoftInput shows the keyboard when hidden and hides it when shown, passing HIDE_NOT_ALWAYS
 * as the hide flag.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.evmeria.android.ibook.BaseActivity;

import java.util.TimerTask;

public final class ShowKeyboardTask extends TimerTask {
    private final BaseActivity activity;

    public ShowKeyboardTask(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
