/*
 * Lets at most one call through per second: tryAcquire gives true and closes the gate, and a
 * ThrottleReset posted 1000 ms later opens it again. For example, calls at 0 ms and 400 ms give
 * true and false, and a call after the reset has run gives true.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;

/**
 * @description 限流：一秒内只放行一次
 */
public final class ThrottleGuard {
    private static ThrottleGuard guard;

    /**
     * Created lazily on first call; there is one shared gate for all callers.
     */
    public static ThrottleGuard getInstance() {
        if (guard == null)
            guard = new ThrottleGuard();
        return guard;
    }

    /**
     * Package-private so ThrottleReset can reopen the gate.
     */
    boolean ready = true;

    private ThrottleGuard() {

    }

    /**
     * 当前是否放行
     *
     * @return 放行时返回true
     */
    public final boolean tryAcquire() {
        if (ready) {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread with one, and the reset runs on that thread.
            ready = false;
            // 1秒后重新放行
            new Handler().postDelayed(new ThrottleReset(this), 1000);
            return true;
        }
        return false;
    }
}
