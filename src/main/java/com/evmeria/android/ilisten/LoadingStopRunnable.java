package com.evmeria.android.ilisten;

/**
 * Stops the balance spinner of a finished LoadingTask.
 */
final class LoadingStopRunnable implements Runnable {
    final LoadingTask task;

    LoadingStopRunnable(LoadingTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.imageView.clearAnimation();
    }
}
