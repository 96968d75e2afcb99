package com.evmeria.android.ilisten;

final class ScrollResetRunnable implements Runnable {
    final HomeScrollHolder owner;

    ScrollResetRunnable(HomeScrollHolder synchronizeBookTaskServiceTask) {
        owner = synchronizeBookTaskServiceTask;
    }

    @Override
    public void run() {
        owner.indexView.scrollView.scrollTo(0, 0);
    }
}
