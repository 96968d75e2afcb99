package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.CaptureActivity;

/**
 * Looks up the current scan's ISBN off the main thread; failures are only printed.
 */
public final class CaptureDecodeThread extends Thread {

	final CaptureActivity activity;

	public CaptureDecodeThread(final CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			CaptureActivity.searchBookByIsbn(activity, (String) CaptureActivity.getScanTexts(activity).get(CaptureActivity.getScanCount(activity)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
