/*
 * Runnable posted by ThrottleGuard that reopens its gate when the delay has passed.
 */
package com.evmeria.android.ilisten;

/**
 * <p> 类名： ThrottleReset
 * Runnable
 */
final class ThrottleReset implements Runnable {
    final ThrottleGuard guard;

    ThrottleReset(ThrottleGuard guard) {
        this.guard = guard;
    }

    @Override
    public final void run() {
        guard.ready = true;
    }
}
