/*
 * Creates daemon threads, so threads made by this factory never keep the process from exiting.
 */
package com.evmeria.android.ilisten;

import java.util.concurrent.ThreadFactory;

final class DaemonThreadFactory implements ThreadFactory {

	@Override
	public final Thread newThread(final Runnable r) {
		final Thread thread = new Thread(r);
		thread.setDaemon(true);
		return thread;
	}
}
