/*
 * A Runnable that asks the pocket screen to refresh its book count on whichever thread runs it.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.PocketActivity;

public final class PocketBookCountRunnable implements Runnable {
	final PocketActivity activity;

	public PocketBookCountRunnable(PocketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PocketActivity.refreshBookCount(activity);
	}
}
