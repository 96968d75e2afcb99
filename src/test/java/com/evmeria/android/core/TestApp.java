package com.evmeria.android.core;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.TestLifecycleApplication;

import android.os.Looper;
import backend.BackendServer;

import com.evmeria.android.common.Constant;

/** The app as the tests and the start run it: pointed at the backend stand-in on the loopback before it starts. */
public class TestApp extends MyAppliction implements TestLifecycleApplication {
	public static BackendServer backend;

	@Override
	public void onCreate() {
		// One server serves the whole JVM; onCreate runs again for every test and reuses it.
		if (backend == null)
			backend = BackendServer.start();
		// Set before super.onCreate, so the network layer it builds points at the loopback server.
		apiUrl = backend.apiUrl();
		apiUrlFallback = backend.apiUrl();
		webUrl = backend.baseUrl();
		delete(new File(Constant.CACHEDIR)); // each test starts with an empty cache
		super.onCreate();
	}

	/** Ends the process on a device; a test that gets here fails instead of killing the test JVM. */
	@Override
	public void exit() {
		throw new AssertionError("MyAppliction.exit() reached");
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	/** Lets the app's pooled work of a test end with the test, so that none of it lands in the next one. */
	@Override
	public void afterTest(Method method) {
		// One 5 s deadline covers both pools together, not each of them.
		long end = System.currentTimeMillis() + 5000;
		for (String name : new String[] { "threadPool", "executor" })
			try {
				// The names must match MyAppliction's private fields; a rename fails every test
				// here with an AssertionError.
				Field field = MyAppliction.class.getDeclaredField(name);
				field.setAccessible(true);
				ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(this);
				// A pool not yet created is skipped; past the deadline the wait gives up without
				// failing.
				while (pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end)
					Thread.sleep(20);
			} catch (ReflectiveOperationException | InterruptedException e) {
				throw new AssertionError(e);
			}
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file or a missing path, which ends the recursion;
		// failed deletes are ignored.
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	/** Runs the main looper until the app's worker threads have brought about what the test waits for. */
	public static void waitFor(BooleanSupplier done) {
		// Fails after 10 s; the condition is checked before the first sleep, so a met condition
		// returns at once.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Runs what the workers posted to the main thread, so their results become visible to
			// the condition.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
