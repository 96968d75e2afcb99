/*
 * Posted by MarkAgeRequestTask when the reply status is not normal. It ends the same way as the
 * empty and success paths: it clears submitting, closes any progress dialog and navigates to the
 * main screen.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.MarkAgeActivity;

final class MarkAgeErrorTask implements Runnable {
    final MarkAgeRequestTask task;

    MarkAgeErrorTask(final MarkAgeRequestTask task) {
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
