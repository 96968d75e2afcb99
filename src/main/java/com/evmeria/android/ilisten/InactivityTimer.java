/*
 * Finishes the activity after 300 seconds unless resetTimer or cancelTimer is called first. Only
 * one timeout is pending at a time, on a single daemon scheduler thread.
 */
package com.evmeria.android.ilisten;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class InactivityTimer {

	public final ScheduledExecutorService executor;
	private final Activity activity;
	private ScheduledFuture<?> timeoutFuture = null;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
		// The countdown starts as soon as the timer is constructed.
		resetTimer();
	}

	public final void resetTimer() {
		// The pending timeout is cancelled before a new one is scheduled, so each reset restarts
		// the full 300 seconds.
		cancelTimer();
		timeoutFuture = executor.schedule(new ActivityFinisher(activity), 300, TimeUnit.SECONDS);
	}

	public final void cancelTimer() {
		if (timeoutFuture != null) {
			// cancel(true) also interrupts the finisher if it is already running; clearing the
			// field makes repeated cancels harmless.
			timeoutFuture.cancel(true);
			timeoutFuture = null;
		}
	}
}
