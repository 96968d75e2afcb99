/*
 * Runnable that re-enables clicking on MarkAgeActivity by calling its static setClickEnabled.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.MarkAgeActivity;

public final class MarkAgeClickResetTask implements Runnable {
    final MarkAgeActivity activity;

    public MarkAgeClickResetTask(final MarkAgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MarkAgeActivity.setClickEnabled(activity);
    }
}
