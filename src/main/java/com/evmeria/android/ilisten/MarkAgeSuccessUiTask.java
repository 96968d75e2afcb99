/*
 * Final step of a successful age submission, reached through MarkAgeSuccessTask. It clears
 * submitting, dismisses and forgets any progress dialog, then navigates to the main screen.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.MarkAgeActivity;

final class MarkAgeSuccessUiTask implements Runnable {
    final MarkAgeSuccessTask task;

    MarkAgeSuccessUiTask(final MarkAgeSuccessTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        MarkAgeActivity.clearSubmitting(task.task.activity);
        // The null check covers the case where no progress dialog was shown.
        if (MarkAgeActivity.getProgressDialog(task.task.activity) != null) {
            MarkAgeActivity.getProgressDialog(task.task.activity).dismiss();
            MarkAgeActivity.clearProgressDialog(task.task.activity);
        }
        MarkAgeActivity.navigateToMain(task.task.activity);
    }
}
