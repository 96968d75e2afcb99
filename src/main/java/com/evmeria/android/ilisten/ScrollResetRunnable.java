/*
 * When run, scrolls the owning handler's index view back to offset (0, 0).
 */
package com.evmeria.android.ilisten;

final class ScrollResetRunnable implements Runnable {
    final IndexViewHandler owner;

    ScrollResetRunnable(IndexViewHandler handler) {
        owner = handler;
    }

    @Override
    public void run() {
        owner.indexView.scrollView.scrollTo(0, 0);
    }
}
