package com.evmeria.android.core;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;
import backend.BackendServer;

/** The app as the tests and the start run it: pointed at the backend stand-in on the loopback before it starts. */
public class TestApp extends MyAppliction {
	public static BackendServer backend;

	@Override
	public void onCreate() {
		if (backend == null)
			backend = BackendServer.start();
		apiUrl = backend.apiUrl();
		apiUrlFallback = backend.apiUrl();
		webUrl = backend.baseUrl();
		super.onCreate();
	}

	/** Runs the main looper until the app's worker threads have brought about what the test waits for. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
