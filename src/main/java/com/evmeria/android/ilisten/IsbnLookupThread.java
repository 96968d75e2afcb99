package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.CaptureActivity;

/**
 * Looks up its scan's ISBN off the main thread; failures are only printed.
 */
public final class IsbnLookupThread extends Thread {

	final CaptureActivity activity;
	private final int index;

	public IsbnLookupThread(final CaptureActivity activity) {
		this.activity = activity;
		index = CaptureActivity.getScanCount(activity);
	}

	@Override
	public final void run() {
		try {
			CaptureActivity.searchBookByIsbn(activity, CaptureActivity.getScanTexts(activity).get(index), index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
