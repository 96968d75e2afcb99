/*
 * Posted by MarkAgeRequestTask when the reply is normal but has no data or has kid_id "-1". It
 * clears the submitting state, dismisses and drops any progress dialog, and goes to the main
 * screen.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.MarkAgeActivity;

final class MarkAgeEmptyTask implements Runnable {
    final MarkAgeRequestTask task;

    MarkAgeEmptyTask(final MarkAgeRequestTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        MarkAgeActivity.clearSubmitting(task.activity);
        if (MarkAgeActivity.getProgressDialog(task.activity) != null) {
            MarkAgeActivity.getProgressDialog(task.activity).dismiss();
            MarkAgeActivity.clearProgressDialog(task.activity);
        }
        MarkAgeActivity.navigateToMain(task.activity);
    }
}
