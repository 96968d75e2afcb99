/*
 * Posts MarkAgeSuccessUiTask to the same handler again, so the finishing work runs on a later turn
 * of that handler's queue.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.MarkAgeActivity;

final class MarkAgeSuccessTask implements Runnable {
    final MarkAgeRequestTask task;

    MarkAgeSuccessTask(final MarkAgeRequestTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        MarkAgeActivity.getHandler(task.activity).post(new MarkAgeSuccessUiTask(this));
    }
}
