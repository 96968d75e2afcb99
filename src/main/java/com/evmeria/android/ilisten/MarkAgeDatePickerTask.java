/*
 * Runnable that opens MarkAgeActivity's date picker through its static showDatePicker, so the call
 * can be posted to a handler.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.MarkAgeActivity;

public final class MarkAgeDatePickerTask implements Runnable {
    final MarkAgeActivity activity;

    public MarkAgeDatePickerTask(final MarkAgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MarkAgeActivity.showDatePicker(activity);
    }
}
