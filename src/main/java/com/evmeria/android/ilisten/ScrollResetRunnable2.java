package com.evmeria.android.ilisten;

final class ScrollResetRunnable2 implements Runnable {
    final HomeScrollHolder owner;

    ScrollResetRunnable2(HomeScrollHolder synchronizeBookTaskServiceTask) {
        owner = synchronizeBookTaskServiceTask;
    }

    @Override
    public void run() {
        owner.indexView.scrollView.scrollTo(0, 0);
    }
}
